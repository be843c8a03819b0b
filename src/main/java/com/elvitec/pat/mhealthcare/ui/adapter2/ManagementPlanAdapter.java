/*
 * Lists health management plans as RecyclerView rows, with the same footer-row mechanism as the
 * other list adapters. getItemCount and getItemViewType both check the loading and loadMoreEnabled
 * flags, so a footer slot exists only when one is set, and it always comes after the last detail.
 * Each plan row shows the creation date, patient name and sex, and several assessment texts. The
 * footer holder puts its views into the adapter's loadingText and loadingView fields for binding
 * to use. A tap on a row's manager text reports the row position to the PlanItemClickListener.
 */
package com.elvitec.pat.mhealthcare.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetManagementPlanRes;

import java.util.ArrayList;

import modulebase.util.CommonUtil;

/**
 * 健康管理 健康计划
 * */
public class ManagementPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, held by reference.
     */
    private ArrayList<GetManagementPlanRes.GetManagementPlanDetail> details = new ArrayList<>();
    /**
     * Null means taps on the manager text do nothing.
     */
    private PlanItemClickListener itemClickListener;
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean loadMoreEnabled = false;
    /**
     * Set by PlanLoadMoreHolder's constructor, so it stays null until a footer row has been
     * created.
     */
    private TextView loadingText;
    private View loadingView;
    Resources resources;
    private Context context;

    public ManagementPlanAdapter(ArrayList<GetManagementPlanRes.GetManagementPlanDetail> details, Resources resources, Context context) {
        this.details = details;
        this.context = context;
        this.resources = resources;
    }

    // 111: 数据条目, 112: 底部加载更多
    @Override
    public int getItemViewType(int position) {
        // The footer is the single position equal to details.size(). For example, with 4 details
        // and a flag set, the count is 5 and position 4 gives 112.
        if (loading) {
            if (position < details.size())
                return 111;
            else
                return 112;
        } else if (loadMoreEnabled) {
            if (position < details.size())
                return 111;
            else
                return 112;
        } else {
            // No footer slot exists in this case, because getItemCount returns details.size().
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflated without a parent, so the layout root's own layout attributes are not used
            // as layout params.
            View view = View.inflate(context, R.layout.item_get_health_plan, null);
            return new PlanViewHolder(view);
        } else if (viewType == 112) {
            View view = View.inflate(context, R.layout.item_load_more_bottom, null);
            return new PlanLoadMoreHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlanViewHolder) {
            // A PlanViewHolder is only created for positions below details.size(), so this get
            // stays in range.
            GetManagementPlanRes.GetManagementPlanDetail bean = details.get(position);

            PlanViewHolder planViewHolder = (PlanViewHolder) holder;
            setTextOrEmpty(planViewHolder.createTimeText, CommonUtil.formatDate(bean.createTime));
            setTextOrEmpty(planViewHolder.nutritionalAssessmentText, bean.nutritionalAssessment);
            setTextOrEmpty(planViewHolder.sportAssessmentText, bean.sportsAssessment);
            // Name and sex are joined by a space, so this text is cleared only when both are empty
            // strings.
            setTextOrEmpty(planViewHolder.patInfoText, bean.name + " " + bean.changeSex);
            setTextOrEmpty(planViewHolder.otherAssessmentText, bean.otherAssessments);
            setTextOrEmpty(planViewHolder.mentalAssessmentText, bean.psychologicalAssessment);
            setTextOrEmpty(planViewHolder.comprehensiveAssessmentText, bean.comprehensiveAssessments);
            setTextOrEmpty(planViewHolder.managementPlanText, bean.managementPlan);

            // The listener is set on the manager text rather than the whole row. It is replaced on
            // each bind and carries the position from that bind.
            planViewHolder.managerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(position);
                }
            });
        } else if (holder instanceof PlanLoadMoreHolder) {
            // This reaches the footer through the adapter fields, which point at the most recently
            // created footer's views.
            if (loading) {
                loadingText.setText("");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (loadMoreEnabled) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("");
            }
        }
    }

    /**
     * TextUtils.isEmpty covers null and "", and both give an empty text so that no recycled
     * content remains.
     */
    private void setTextOrEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) textView.setText(text);
        else textView.setText("");
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer when either flag is set, mirroring
        // getItemViewType.
        if (!loading && !loadMoreEnabled) return details.size();
        else return details.size() + 1;
    }

    /**
     * Static, so it keeps only the views found in its own layout.
     */
    public static class PlanViewHolder extends RecyclerView.ViewHolder {
        private final TextView patInfoText;
        private final TextView createTimeText;
        private final TextView managerText;
        private final View contentView;
        private final TextView nutritionalAssessmentText;
        private final TextView otherAssessmentText;
        private final TextView sportAssessmentText;
        private final TextView mentalAssessmentText;
        private final TextView comprehensiveAssessmentText;
        private final TextView managementPlanText;

        public PlanViewHolder(View itemView) {
            super(itemView);
            patInfoText = itemView.findViewById(R.id.tv_pat_info);
            nutritionalAssessmentText = itemView.findViewById(R.id.tv_nutritional_assessment);
            otherAssessmentText = itemView.findViewById(R.id.tv_other_assessment);
            sportAssessmentText = itemView.findViewById(R.id.tv_sport_assessment);
            mentalAssessmentText = itemView.findViewById(R.id.tv_mental_assessment);
            comprehensiveAssessmentText = itemView.findViewById(R.id.tv_comprehensive_assessment);
            managementPlanText = itemView.findViewById(R.id.tv_management_plan);
            createTimeText = itemView.findViewById(R.id.tv_create_time);
            managerText = itemView.findViewById(R.id.tv_manager);
            contentView = itemView.findViewById(R.id.ll_content);
        }
    }

    /**
     * Not static, because it stores the footer's views in the enclosing adapter's fields.
     */
    public class PlanLoadMoreHolder extends RecyclerView.ViewHolder {
        public PlanLoadMoreHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    public void setOnItemClickListener(PlanItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the adapter position of the row whose manager text was tapped, which is also its
     * index in the details list.
     */
    public interface PlanItemClickListener {
        void onItemClick(int position);
    }
}
