/*
 * Shows a patient's clinic visit records in a RecyclerView, one row per DiseaseHistoryClinic, with
 * an optional footer row after them. getItemCount and getItemViewType both read the loading and
 * noMore flags: when either is true, one position past the list is added and typed 112, while
 * every other position is a row of type 111. onCreateViewHolder builds the holder for a type, and
 * onBindViewHolder either writes visit fields into the row's text views or sets the footer's text
 * and spinner. Video and alarm taps on a row go, with its position, to the listener given to
 * setClickListener.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.DiseaseHistoryClinic;
import modulebase.util.CommonUtil;

public class DiseaseHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this with the caller's list, which the adapter then reads directly,
     * so a null argument would make getItemCount throw.
     */
    private ArrayList<DiseaseHistoryClinic> clinics = new ArrayList<>();
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean noMore = false;
    public int pageSize = 3;
    Resources resources;

    public DiseaseHistoryAdapter(ArrayList<DiseaseHistoryClinic> clinics, Resources resources, Context context) {
        this.clinics = clinics;
        this.context = context;
        this.resources = resources;
    }

    /**
     * 是否需要多放置一个item布局
     */
    @Override
    public int getItemViewType(int position) {
        // Both flags give the same split: with 4 clinics, positions 0 to 3 are rows and position
        // 4, the extra one getItemCount adds, is the footer. With neither flag set, every position
        // is a row.
        if (loading) {
            if (position < clinics.size()) {
                return 111;// item
            } else {
                return 112;// bottom
            }
        } else if (noMore) {
            if (position < clinics.size()) {
                return 111;// item
            } else {
                return 112;// bottom
            }
        }
        return 111;
    }

    //单项绑定布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns 111 or 112, so one of these branches builds the holder.
        // View.inflate with a null parent does not apply the root's layout_* attributes from the
        // XML.
        if (viewType == 111) {
            return new DiseaseHistoryViewHolder(View.inflate(context, R.layout.item_patient_record_list, null));
        } else if (viewType == 112) {
            // item以外的布局直接构造方法new出来即可
            return new DiseaseLoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof DiseaseHistoryViewHolder) {
            DiseaseHistoryClinic disClinic = clinics.get(position);
            // Only an ampm of "1" gives 上午 (morning); any other value, null included, keeps 下午
            // (afternoon).
            String ampmh = "下午";
            if (TextUtils.equals("1", disClinic.ampm)) {
                ampmh = "上午";
            }
            final DiseaseHistoryViewHolder holder = (DiseaseHistoryViewHolder) viewHolder;
            // For ampm "1", numno "5" and numtime "09:30", the text after the date and a space
            // reads "上午 5号 09:30".
            holder.dateView.setText(disClinic.numdate + " " + ampmh + " " + disClinic.numno + "号 " + disClinic.numtime);

            // This is cleared on each bind, so a reused holder keeps no status text from an
            // earlier row.
            holder.statusView.setText("");
            // The "" prefix makes a String of patname whatever its type; a null name shows as
            // "null".
            holder.nameView.setText(""+disClinic.patname);
            holder.descView.setText("￥" + disClinic.regfee);
            holder.numView.setText("就诊卡号："+disClinic.patientid);
            // TextUtils.isEmpty treats null and "" alike, so a record without a doctor shows only
            // the department under 接诊科室.
            if (TextUtils.isEmpty(disClinic.docname)) {
                holder.docView.setText("接诊科室：" + disClinic.deptname);
            } else {
                holder.docView.setText("接诊医生：" + disClinic.deptname + " " + disClinic.docname);
            }

            // The listener is looked up at click time, so one set after binding still receives
            // clicks. The position is the one captured at bind time.
            holder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onVideoClick(position);
                    }
                }
            });
            // Each bind sets new listener objects, replacing those from the holder's previous row.
            holder.alarmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAlarmClick(position);
                    }
                }
            });

        } else if (viewHolder instanceof DiseaseLoadMoreHolder) {
            // These adapter fields are overwritten on every footer bind, so they refer to the
            // footer bound most recently.
            loadMoreText = ((DiseaseLoadMoreHolder) viewHolder).loadMoreText;
            loadingView = ((DiseaseLoadMoreHolder) viewHolder).loadingView;
            // loading is checked first, so with both flags set the footer shows the loading text
            // and spinner.
            if (loading) {
                // Footer views come from the footer holder being bound.
                loadMoreText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                // Clears any animation that an earlier loading bind started on this view before
                // hiding it.
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }
    }

    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private TextView loadMoreText;
    private View loadingView;

    public static class DiseaseLoadMoreHolder extends RecyclerView.ViewHolder {
        private final TextView loadMoreText;
        private final View loadingView;

        public DiseaseLoadMoreHolder(View injectView) {
            super(injectView);
            loadMoreText = injectView.findViewById(R.id.tv_bottom);
            loadingView = injectView.findViewById(R.id.iv_loading);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position is added for the footer while either flag is set: 4 clinics give 5.
        if (loading || noMore) {
            return clinics.size() + 1;
        } else {
            return clinics.size();
        }
    }

    public static class DiseaseHistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateView;
        private final TextView statusView;
        private final TextView nameView;
        private final TextView descView;
        private final TextView numView;
        private final TextView docView;
        private final TextView receiveDepView;
        private final TextView alarmView;
        private final TextView drugView;
        private final TextView endView;
        private final TextView videoView;
        private final RelativeLayout stateLayout;

        public DiseaseHistoryViewHolder(View itemView) {
            super(itemView);
            dateView= itemView.findViewById(R.id.tv_date);
            statusView= itemView.findViewById(R.id.tv_status);
            nameView= itemView.findViewById(R.id.tv_name);
            descView= itemView.findViewById(R.id.tv_des);
            numView= itemView.findViewById(R.id.tv_num);
            docView= itemView.findViewById(R.id.tv_doc);

            alarmView= itemView.findViewById(R.id.tv_alarm);
            videoView= itemView.findViewById(R.id.tv_video);

            endView= itemView.findViewById(R.id.tv_end);
            receiveDepView= itemView.findViewById(R.id.tv_receive_dep);
            drugView= itemView.findViewById(R.id.tv_drug);
            stateLayout= itemView.findViewById(R.id.rl_state);


        }
    }

    /**
     * This is null until setClickListener is called; the null checks in the row listeners drop
     * taps made before then.
     */
    private DiseaseClickListener clickListener;

    public void setClickListener(DiseaseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks get the bind-time position. Since rows start at 0, it equals the record's index in
     * the constructor's list.
     */
    public interface DiseaseClickListener {
        public void onVideoClick(int position);

        public void onAlarmClick(int position);
    }
}
