/*
 * Shows a doctor's prescriptions in a RecyclerView, one PreListClinic per row with patient, time,
 * type, doctor, diagnosis and a review status. onBindViewHolder maps the status string to a label,
 * a color and the visibility of the delete and sign buttons. It also hooks the details, delete and
 * sign buttons to the PreListClickListener given to setClickListener, passing the row position.
 * The loading and noMore flags make getItemCount add one footer position, which getItemViewType
 * types 112 and which is bound to loading or end-of-list text.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.PreListClinic;
import modulebase.util.CommonUtil;

public class PreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this with the caller's list; positions passed to the listener index
     * into it.
     */
    private ArrayList<PreListClinic> lists = new ArrayList<>();
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean noMore = false;
    Resources resources;

    public PreListAdapter(ArrayList<PreListClinic> lists, Resources resources, Context context) {
        this.lists = lists;
        this.context = context;
        this.resources = resources;
    }

    /**
     * 是否需要多放置一个item布局
     */
    @Override
    public int getItemViewType(int position) {
        // With 6 prescriptions and a flag set, positions 0 to 5 are rows and 6 is the footer. With
        // no flag set, all 6 are rows.
        if (loading) {
            if (position < lists.size()) {
                return 111;// item
            } else {
                return 112;// bottom
            }
        } else if (noMore) {
            if (position < lists.size()) {
                return 111;// item
            } else {
                return 112;// bottom
            }
        }
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 111) {
            // View.inflate with a null parent does not apply the row root's layout_* attributes
            // from the XML.
            return new PreListViewHolder(View.inflate(context, R.layout.item_pre_list, null));
        } else if (viewType == 112) {
            // item以外的布局直接构造方法new出来即可
            return new PreListLoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PreListViewHolder) {
            PreListClinic preClinic = lists.get(position);
            // Only "M" gives 男; any other value, null included, shows 女.
            String gender = "女";
            if (TextUtils.equals("M", preClinic.compatGender)) {
                gender = "男";
            }

            final PreListViewHolder holder = (PreListViewHolder) viewHolder;
            // For gender "M" and age 30, the name is followed by " 男 30岁".
            holder.nameView.setText(preClinic.compatName + " " + gender + " " + preClinic.compatAge + "岁");
            holder.timeView.setText("开方时间：" + CommonUtil.formatTime(preClinic.createTime));
            // An orderType of WESTERN_RECIPE keeps 西药方 through the empty branch; any other value
            // gives 中药方. The trailing space plus the " " below put two spaces before orderNo.
            String buyType = "西药方 ";
            if (TextUtils.equals("WESTERN_RECIPE", preClinic.orderType)) {
            } else {
                buyType = "中药方 ";
            }
            holder.typeView.setText("处方类型：" + buyType + " " + preClinic.orderNo);
            holder.docView.setText("开方医生：" + preClinic.docName);
            // The diagnosis and allergy lines are always shown, as "null" for a null field. The
            // refusal reason line is added only when reason is non-empty.
            String diagnoseStr = "诊断：" + preClinic.diagnosis
                    + "\n过敏史：" + preClinic.allergy;
            if (!TextUtils.isEmpty(preClinic.reason) && preClinic.reason != null) {
                diagnoseStr += "\n拒绝原因：" + preClinic.reason;
            }
            holder.diagnoseView.setText(diagnoseStr);

            String status = preClinic.status;
            // Five statuses are handled. REBACK (待发布) shows delete and sign, CANCEL (已废弃) shows
            // delete only, and ISSUE (待审核), AUDIT (审核通过) and REFUSE (审核拒绝) hide both. A status
            // outside these five leaves the label, color and button visibility as this holder's
            // last bind set them.
            if (TextUtils.equals("REBACK", status)) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.signView.setVisibility(View.VISIBLE);
                holder.statusView.setText("待发布");
                holder.statusView.setTextColor(resources.getColor(R.color.black33));
            } else if (TextUtils.equals("ISSUE", status)) {
                holder.deleteView.setVisibility(View.GONE);
                holder.signView.setVisibility(View.GONE);
                holder.statusView.setText("待审核");
                holder.statusView.setTextColor(resources.getColor(R.color.read_dot_bg));
            } else if (TextUtils.equals("AUDIT", status)) {
                holder.deleteView.setVisibility(View.GONE);
                holder.signView.setVisibility(View.GONE);
                holder.statusView.setText("审核通过");
                holder.statusView.setTextColor(resources.getColor(R.color.green_00));
            } else if (TextUtils.equals("CANCEL", status)) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.signView.setVisibility(View.GONE);
                holder.statusView.setText("已废弃");
                holder.statusView.setTextColor(resources.getColor(R.color.black33));
            } else if (TextUtils.equals("REFUSE", status)) {
                holder.deleteView.setVisibility(View.GONE);
                holder.signView.setVisibility(View.GONE);
                holder.statusView.setText("审核拒绝");
                holder.statusView.setTextColor(resources.getColor(R.color.black33));
            }

            // Listeners are looked up at click time and receive the position captured at bind
            // time.
            holder.detailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDetailsClick(position);
                    }
                }
            });
            // Listeners are replaced on each bind. Delete and sign can only be tapped on rows
            // where the status branch above left them visible.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDeleteClick(position);
                    }
                }
            });
            holder.signView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onSignClick(position);
                    }
                }
            });

        } else if (viewHolder instanceof PreListLoadMoreHolder) {
            // These are overwritten on each footer bind, so they point at the last footer bound.
            loadMoreText = ((PreListLoadMoreHolder) viewHolder).loadMoreText;
            loadingView = ((PreListLoadMoreHolder) viewHolder).loadingView;
            // loading is checked first, so with both flags set the footer shows the loading text
            // and spinner.
            if (loading) {
                // Footer views come from the footer holder being bound.
                loadMoreText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                // Clears any animation started by an earlier loading bind of this holder before
                // hiding the view.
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

    public static class PreListLoadMoreHolder extends RecyclerView.ViewHolder {
        private final TextView loadMoreText;
        private final View loadingView;

        public PreListLoadMoreHolder(View injectView) {
            super(injectView);
            loadMoreText = injectView.findViewById(R.id.tv_bottom);
            loadingView = injectView.findViewById(R.id.iv_loading);
        }
    }

    @Override
    public int getItemCount() {
        // One footer position is added while either flag is set: 6 prescriptions give 7.
        if (loading || noMore) {
            return lists.size() + 1;
        } else {
            return lists.size();
        }
    }

    public static class PreListViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView typeView;
        private final TextView docView;
        private final TextView diagnoseView;
        private final TextView timeView;
        private final TextView detailsView;
        private final TextView deleteView;
        private final TextView signView;
        private final TextView statusView;// 发布状态

        /**
         * Views are found once per holder; statusView receives the status label and color chosen
         * in bind.
         */
        public PreListViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            typeView = itemView.findViewById(R.id.tv_type);
            docView = itemView.findViewById(R.id.tv_doc);
            diagnoseView = itemView.findViewById(R.id.tv_diagnose);
            timeView = itemView.findViewById(R.id.tv_time);
            detailsView = itemView.findViewById(R.id.tv_details);
            deleteView = itemView.findViewById(R.id.tv_delete);
            signView = itemView.findViewById(R.id.tv_sign);
            statusView = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * This is null until setClickListener is called; the null checks in the row listeners ignore
     * taps made before then.
     */
    private PreListClickListener clickListener;

    public void setClickListener(PreListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Each callback receives the bind-time position, equal to the index of the row's PreListClinic
     * in the list given to the constructor.
     */
    public interface PreListClickListener {
        public void onDetailsClick(int position);

        public void onDeleteClick(int position);

        public void onSignClick(int position);
    }

}
