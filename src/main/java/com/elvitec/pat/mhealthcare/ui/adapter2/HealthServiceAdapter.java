/*
 * Lists health service visits as RecyclerView rows, with an optional footer row that shows a
 * loading animation. getItemCount and getItemViewType use the same loading and loadMoreEnabled
 * test, so a footer slot is added only when one of them is set. setLoading updates the flag and
 * calls notifyDataSetChanged so the count is read again. The footer holder writes its views into
 * the adapter's loadingText and loadingView fields, and binding and setLoading reach the footer
 * through them. The isVisit field picks a red or blue look for each row's status and check button.
 * A tap on the check button reports the row position to the ServiceItemClickListener.
 */
package com.elvitec.pat.mhealthcare.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthServiceListRes;

import java.util.ArrayList;

import modulebase.util.CommonUtil;

/**
 * 健康服务
 * */
public class HealthServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The constructor assigns the caller's list by reference, so the rows read whatever that list
     * holds at bind time.
     */
    private ArrayList<GetHealthServiceListRes.GetHealthServiceDetail> details = new ArrayList<>();
    /**
     * This may stay null, and taps are ignored while it is.
     */
    private ServiceItemClickListener itemClickListener;
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean loadMoreEnabled = false;
    private TextView loadingText;
    /**
     * This is null until a ServiceLoadMoreHolder has been constructed, so setLoading guards it
     * against null.
     */
    private View loadingView;
    Resources resources;
    private Context context;

    public HealthServiceAdapter(ArrayList<GetHealthServiceListRes.GetHealthServiceDetail> details, Resources resources, Context context) {
        this.details = details;
        this.context = context;
        this.resources = resources;
    }

    // 111: 数据条目, 112: 底部加载更多
    @Override
    public int getItemViewType(int position) {
        // Positions below details.size() are data rows and the single position after them is the
        // footer. For example, with 3 details and loading true, position 3 gives 112.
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
            // With no flag set there is no footer slot, so type 111 covers every position.
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflated with no parent, so the layout root's own layout attributes are not applied
            // as layout params.
            View view = View.inflate(context, R.layout.item_get_health_service_info, null);
            return new ServiceViewHolder(view);
        } else if (viewType == 112) {
            View view = View.inflate(context, R.layout.item_load_more_bottom, null);
            return new ServiceLoadMoreHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceViewHolder) {
            // Only type 111 positions, which are all below details.size(), create a
            // ServiceViewHolder, so this index is in range.
            GetHealthServiceListRes.GetHealthServiceDetail bean = details.get(position);

            ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
            setTextOrEmpty(serviceViewHolder.docText, bean.visitDocName);
            setTextOrEmpty(serviceViewHolder.visitPersonText, bean.visitName);

            // TextUtils.equals returns false for a null isVisit, so "0" takes the red branch while
            // null or any other value takes the blue one. Both the text color and the button
            // background are set in each branch, so a recycled row never keeps the other row's
            // look.
            if (TextUtils.equals("0", bean.isVisit)) {
                setTextOrEmpty(serviceViewHolder.statusText, "");
                serviceViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.red));
                serviceViewHolder.checkText.setText("");
                serviceViewHolder.checkText.setBackgroundResource(R.drawable.shape_coner_10_red0f);
            } else {
                setTextOrEmpty(serviceViewHolder.statusText, "");
                serviceViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.blue0f));
                serviceViewHolder.checkText.setText("");
                serviceViewHolder.checkText.setBackgroundResource(R.drawable.shape_coner_10_blue0f);
            }

            setTextOrEmpty(serviceViewHolder.nameText, bean.packageName);
            // The name and age are joined with a space and the age and phone with no separator.
            // The result is cleared only if all three parts are empty strings.
            setTextOrEmpty(serviceViewHolder.patInfoText, bean.patName + " " + bean.age + "" + bean.phone);
            setTextOrEmpty(serviceViewHolder.planTimeText, bean.changePlanTime);
            setTextOrEmpty(serviceViewHolder.visitTypeText, bean.changeType);
            setTextOrEmpty(serviceViewHolder.revisitTimeText, bean.changeVisitTime);

            // The listener is on the check button, not the whole row, and it reports the position
            // captured when the row was bound.
            serviceViewHolder.checkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(position);
                }
            });
        } else if (holder instanceof ServiceLoadMoreHolder) {
            // This uses the footer views stored by the most recently created
            // ServiceLoadMoreHolder.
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
     * Null and "" both become an empty text, which clears content left over from a recycled row.
     */
    private void setTextOrEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) textView.setText(text);
        else textView.setText("");
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, and it must agree with getItemViewType or a position would
        // map to a missing row.
        if (!loading && !loadMoreEnabled) return details.size();
        else return details.size() + 1;
    }

    /**
     * Static, so it holds only the views it looks up and no reference to the adapter.
     */
    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        private final TextView checkText;
        private final TextView planTimeText;
        private final TextView statusText;
        private final TextView nameText;
        private final TextView patInfoText;
        private final TextView visitTypeText;
        private final TextView docText;
        private final TextView visitPersonText;
        private final TextView revisitTimeText;
        private final View contentView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            checkText = itemView.findViewById(R.id.tv_check);
            planTimeText = itemView.findViewById(R.id.tv_plan_time);
            statusText = itemView.findViewById(R.id.tv_status);
            nameText = itemView.findViewById(R.id.tv_name);
            patInfoText = itemView.findViewById(R.id.tv_pat_info);
            visitTypeText = itemView.findViewById(R.id.tv_visit_type);
            docText = itemView.findViewById(R.id.tv_doc);
            visitPersonText = itemView.findViewById(R.id.tv_visit_person);
            revisitTimeText = itemView.findViewById(R.id.tv_revisit_time);
            contentView = itemView.findViewById(R.id.ll_content);
        }
    }

    /**
     * Inner rather than static, so its constructor can store the footer's views in the adapter's
     * fields.
     */
    public class ServiceLoadMoreHolder extends RecyclerView.ViewHolder {
        public ServiceLoadMoreHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    public void setOnItemClickListener(ServiceItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stopping loading clears the footer animation before the refresh. notifyDataSetChanged is
     * needed because the footer slot appears or disappears.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (!this.loading) {
            if (loadingView != null) {
                loadingView.clearAnimation();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position, which for data rows is also the index into the details list.
     */
    public interface ServiceItemClickListener {
        void onItemClick(int position);
    }
}
