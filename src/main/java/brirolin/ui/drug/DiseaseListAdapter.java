/*
 * Shows visit records as cards carrying a patient line, visit time, ID number, department and
 * diagnosis, with actions that depend on the record's isSign value. onBindViewHolder fills each
 * card and sends taps on details, delete and sign to one OnDiseaseActionListener, each with the
 * card's position. setLoading adds or removes a footer by changing the loading flag and refreshing
 * the list. getItemCount and getItemViewType read the same flags, so the footer always takes the
 * position just after the last record.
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
import brirolin.net.res.pre_clinic.DiseaseListRes;
import modulebase.util.CommonUtil;

public class DiseaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor points this at the caller's list object, so additions made by the caller
     * appear once the adapter is notified.
     */
    private ArrayList<DiseaseListRes.DiseaseListObj> diseases = new ArrayList<>();
    private OnDiseaseActionListener clickListener;
    private int selectedIndex = 0;

    private Context context;
    Resources resources;

    public DiseaseListAdapter(ArrayList<DiseaseListRes.DiseaseListObj> diseases, Resources resources, Context context) {
        this.diseases = diseases;
        this.context = context;
        this.resources = resources;
    }

    /**
     * loading is set through setLoading. Either flag being true adds one footer position after the
     * records.
     */
    private boolean loading = false;
    private boolean noMore = false;

    @Override
    public int getItemViewType(int position) {
        if (loading) {
            if (position < diseases.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < diseases.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 111 and 112 come from getItemViewType, so the null branch is not reached for this
        // adapter's positions.
        if (viewType == 111) {
            return new DiseaseViewHolder(View.inflate(context, R.layout.item_pre_disease, null));
        } else if (viewType == 112) {
            return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof DiseaseViewHolder) {
            DiseaseListRes.DiseaseListObj list = diseases.get(position);
            // TextUtils.equals tolerates null, so only the exact value M picks the first label.
            // Any other value, including null or lowercase m, picks the second.
            String sex = TextUtils.equals("M", list.commonPatSex) ? "男" : "女";
            DiseaseViewHolder viewHolder = (DiseaseViewHolder) holder;


            // String concatenation shows any null field as the text null rather than failing, and
            // the same holds for the lines below.
            viewHolder.nameView.setText(list.commonPatName + " " + sex + " " + list.commonPatAge + "岁");
            // The creation time goes through CommonUtil.formatDate before display, prefixed by a
            // fixed label.
            viewHolder.timeView.setText("就诊时间：" + CommonUtil.formatDate(list.createTime));
            viewHolder.typeView.setText("身份证号：" + list.commonPatIdcard);
            viewHolder.docView.setText("就诊科室：" + list.deptName);
            viewHolder.diagnoseView.setText("医生诊断：" + list.diagnose);
            // An isSign value of exactly 0 shows all three actions and gives the details button
            // the edit label. Any other value, including null, hides sign and delete and relabels
            // details for the record view. Both branches set every visibility, because recycled
            // holders keep the previous card's state.
            if (TextUtils.equals("0",list.isSign)){
                viewHolder.signView.setVisibility(View.VISIBLE);
                viewHolder.deleteView.setVisibility(View.VISIBLE);
                viewHolder.detailsView.setVisibility(View.VISIBLE);
                viewHolder.detailsView.setText("编辑");
            }else {
                viewHolder.signView.setVisibility(View.GONE);
                viewHolder.deleteView.setVisibility(View.GONE);//去掉删除按钮
                viewHolder.detailsView.setVisibility(View.VISIBLE);
                viewHolder.detailsView.setText("电子病历");
            }





            // All three listeners capture this bind's position. Each one checks for a listener, so
            // taps are ignored until setItemClickListener has been called.
            viewHolder.detailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDetailsClick(position);
                    }
                }
            });
            // The delete handler stays attached even while the view is hidden, but a hidden view
            // receives no taps.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDeleteClick(position);
                    }
                }
            });
            viewHolder.signView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onSignClick(position);
                    }
                }
            });

        } else if (holder instanceof LoadMoreViewHolder) {
            // Footer state is written through this adapter's views from the footer being bound.
            loadingText = ((LoadMoreViewHolder) holder).loadingText;
            // The fields read here always hold the most recently bound footer's views, which
            // setLoading uses to stop the spinner.
            loadingView = ((LoadMoreViewHolder) holder).loadingView;
            if (loading) {
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }


    }

    @Override
    public int getItemCount() {
        // One extra item is counted for the footer only while loading or noMore is set: 10 records
        // give 10, or 11 with the footer.
        if (!loading && !noMore) {
            return diseases.size();
        } else {
            return diseases.size() + 1;
        }
    }

    /**
     * The three callbacks match the details, delete and sign buttons, and each receives the
     * adapter position of the card.
     */
    public interface OnDiseaseActionListener {
        void onDetailsClick(int position);

        void onDeleteClick(int position);
        void onSignClick(int position);
    }

    public void setItemClickListener(OnDiseaseActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * When loading turns off, the spinner of the last bound footer stops animating, if a footer
     * has been bound. notifyDataSetChanged then rebinds everything, so getItemCount adds or drops
     * the footer position to match the new flag.
     */
    public void setLoading(boolean isLoading) {
        loading = isLoading;
        if (!loading && loadingView != null) {
            loadingView.clearAnimation();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the footer views; the adapter takes them over when the footer is bound.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView loadingText;
        private final View loadingView;

        public LoadMoreViewHolder(View view) {
            super(view);
            loadingText = view.findViewById(R.id.tv_bottom);
            loadingView = view.findViewById(R.id.iv_loading);
        }

    }


    /**
     * Footer views last bound by this DiseaseListAdapter.
     */
    private View loadingView;
    private TextView loadingText;

    /**
     * Holds the eight text views of one card. Three of them (details, delete and sign) act as
     * buttons.
     */
    public static class DiseaseViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView typeView;
        private final TextView docView;
        private final TextView diagnoseView;
        private final TextView timeView;
        private final TextView detailsView;
        private final TextView deleteView;
        private final TextView signView;

        public DiseaseViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            typeView = view.findViewById(R.id.tv_type);
            docView = view.findViewById(R.id.tv_doc);
            diagnoseView = view.findViewById(R.id.tv_diagnose);
            timeView = view.findViewById(R.id.tv_time);
            detailsView = view.findViewById(R.id.tv_details);
            deleteView = view.findViewById(R.id.tv_delete);
            signView = view.findViewById(R.id.tv_sign);
        }
    }


}
