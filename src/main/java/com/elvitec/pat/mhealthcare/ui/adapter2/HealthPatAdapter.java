/*
 * Shows patient service orders as RecyclerView rows, one per detail object, with an optional
 * footer row that runs a loading animation. getItemCount and getItemViewType both read the loading
 * and loadMoreEnabled flags, so they agree on whether a footer follows the last detail. setLoading
 * changes the flag and calls notifyDataSetChanged so the list asks for both again. The footer
 * holder stores its views in the adapter's loadingText and loadingView fields, which binding and
 * setLoading then use. A tap on a row's content view reports that row's position to the
 * OnItemClickListener.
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
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthPatRes;

import java.util.ArrayList;

import modulebase.util.CommonUtil;

/**
 * 健康管理 患者服务列表
 * */
public class HealthPatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list by reference, so changes the caller
     * makes to that list show up here once the adapter is notified.
     */
    private ArrayList<GetHealthPatRes.GetHealthPatDetail> details = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private int pageIndex = 0;
    /**
     * While true, a footer row follows the data rows and binding that footer starts the loading
     * animation.
     */
    private boolean loading = false;
    private boolean loadMoreEnabled = false;
    /**
     * Filled by LoadMoreHolder's constructor, not by the adapter, and null until a footer has been
     * created; this is why setLoading checks loadingView for null.
     */
    private TextView loadingText;
    private View loadingView;
    Resources resources;
    private Context context;

    public HealthPatAdapter(ArrayList<GetHealthPatRes.GetHealthPatDetail> details, Resources resources, Context context) {
        this.details = details;
        this.context = context;
        this.resources = resources;
    }

    // 111: 数据条目, 112: 底部加载更多
    @Override
    public int getItemViewType(int position) {
        // A position at or past details.size() can only be the footer. For example, with 5 details
        // and loading true, positions 0 to 4 give 111 and position 5 gives 112.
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
            // With neither flag set, getItemCount equals details.size(), so every position is a
            // data row.
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = View.inflate(context, R.layout.item_get_health_pat, null);
            return new PatViewHolder(view);
        } else if (viewType == 112) {
            View view = View.inflate(context, R.layout.item_load_more_bottom, null);
            return new LoadMoreHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PatViewHolder) {
            // PatViewHolder is created only for type 111, so position here is always below
            // details.size().
            GetHealthPatRes.GetHealthPatDetail bean = details.get(position);
            String visitDocName = bean.docName;
            String orderNumber = bean.orderNumber;// 订单号
            String changeStatus = bean.changeStatus;// 状态

            PatViewHolder patViewHolder = (PatViewHolder) holder;
            setTextOrEmpty(patViewHolder.docText, visitDocName);
            setTextOrEmpty(patViewHolder.orderNumberText, orderNumber);
            setTextOrEmpty(patViewHolder.statusText, changeStatus);
            setTextOrEmpty(patViewHolder.nameText, bean.serviceName);
            // The parts are joined with no separator, and the result is cleared only when every
            // part is an empty string.
            setTextOrEmpty(patViewHolder.patInfoText, bean.memberName + "" + bean.changeMemberSex + "" + bean.memberPhone);
            setTextOrEmpty(patViewHolder.institutionText, bean.hosName);
            setTextOrEmpty(patViewHolder.serviceCountText, "" + bean.familyDocNumber + "" + bean.serviceNumber + "" + bean.surplusNumber + "");
            setTextOrEmpty(patViewHolder.serviceTimeText, CommonUtil.formatTime(bean.startTime) + "" + CommonUtil.formatTime(bean.endTime));

            // Each bind sets a new listener, replacing the one from the row's earlier use. The
            // listener reports the position captured at bind time.
            patViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(position);
                }
            });
        } else if (holder instanceof LoadMoreHolder) {
            // This works on the adapter fields, so it changes the views of the footer holder
            // created most recently.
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
     * TextUtils.isEmpty is true for both null and "", so either one clears the view instead of
     * leaving text from a recycled row.
     */
    private void setTextOrEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) textView.setText(text);
        else textView.setText("");
    }

    @Override
    public int getItemCount() {
        // This adds one slot for the footer when either flag is set, which must match the rule in
        // getItemViewType.
        if (!loading && !loadMoreEnabled) return details.size();
        else return details.size() + 1;
    }

    public static class PatViewHolder extends RecyclerView.ViewHolder {
        private final TextView docText;
        private final TextView orderNumberText;
        private final TextView statusText;
        private final TextView nameText;
        private final TextView patInfoText;
        private final TextView institutionText;
        private final TextView serviceCountText;
        private final TextView serviceTimeText;
        private final View contentView;

        public PatViewHolder(View itemView) {
            super(itemView);
            orderNumberText = itemView.findViewById(R.id.tv_order_number);
            statusText = itemView.findViewById(R.id.tv_status);
            nameText = itemView.findViewById(R.id.tv_name);
            patInfoText = itemView.findViewById(R.id.tv_pat_info);
            institutionText = itemView.findViewById(R.id.tv_institution);
            docText = itemView.findViewById(R.id.tv_doc);
            serviceTimeText = itemView.findViewById(R.id.tv_service_time);
            serviceCountText = itemView.findViewById(R.id.tv_service_count);
            contentView = itemView.findViewById(R.id.ll_content);
        }
    }

    /**
     * Not static, because its constructor writes the footer's views into the enclosing adapter's
     * fields.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Turning loading off stops the animation on the current footer view. notifyDataSetChanged is
     * needed because the item count changes by one.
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

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
