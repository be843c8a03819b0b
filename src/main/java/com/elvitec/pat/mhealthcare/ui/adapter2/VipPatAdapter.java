/*
 * Lists VIP patient records as RecyclerView rows, followed by a footer row with a loading
 * animation while a flag asks for one. getItemCount and getItemViewType share the same loading and
 * loadMoreEnabled test, so they agree on the footer slot. setLoading changes that flag and
 * refreshes the whole list. The footer holder hands its views to the adapter through the
 * loadingText and loadingView fields. A tap on a row's manager text reports the row position to
 * the VipItemClickListener.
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
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthPatVipRes;

import java.util.ArrayList;

import modulebase.util.CommonUtil;

/**
 * 健康管理 vip患者
 * */
public class VipPatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so rows reflect that list as it is at
     * bind time.
     */
    private ArrayList<GetHealthPatVipRes.GetHealthPatVipDetail> details = new ArrayList<>();
    /**
     * Taps are dropped while this is null.
     */
    private VipItemClickListener itemClickListener;
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean loadMoreEnabled = false;
    /**
     * Filled only by VipLoadMoreHolder's constructor, so it is null before the first footer row is
     * created.
     */
    private TextView loadingText;
    private View loadingView;
    Resources resources;
    private Context context;

    public VipPatAdapter(ArrayList<GetHealthPatVipRes.GetHealthPatVipDetail> details, Resources resources, Context context) {
        this.details = details;
        this.context = context;
        this.resources = resources;
    }

    // 111: 数据条目, 112: 底部加载更多
    @Override
    public int getItemViewType(int position) {
        // The footer sits at position details.size(). For example, with 2 details and loading
        // true, positions 0 and 1 give 111 and position 2 gives 112.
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
            // With no flag set, the count equals details.size(), so only data rows exist.
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflated with no parent, so the layout root's layout attributes are not turned into
            // layout params.
            View view = View.inflate(context, R.layout.item_get_health_pat_vip, null);
            return new VipPatViewHolder(view);
        } else if (viewType == 112) {
            View view = View.inflate(context, R.layout.item_load_more_bottom, null);
            return new VipLoadMoreHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VipPatViewHolder) {
            // Reached only for type 111, whose positions are all below details.size().
            GetHealthPatVipRes.GetHealthPatVipDetail bean = details.get(position);
            String orderId = bean.orderNumber;// 订单号

            VipPatViewHolder vipPatViewHolder = (VipPatViewHolder) holder;
            setTextOrEmpty(vipPatViewHolder.createTimeText, CommonUtil.formatTime(bean.createTime));
            setTextOrEmpty(vipPatViewHolder.orderNumberText, orderId);
            setTextOrEmpty(vipPatViewHolder.healthNumberText, bean.healthCard);
            // Name and sex are joined by a space, so this is cleared only when both are empty
            // strings.
            setTextOrEmpty(vipPatViewHolder.patInfoText, bean.memberName + " " + bean.changeSex);
            setTextOrEmpty(vipPatViewHolder.diagnoseText, bean.changeDiagnosis);
            setTextOrEmpty(vipPatViewHolder.phoneText, bean.linkPhone);

            // The click goes on the manager text and reports the position captured at this bind.
            // Rebinding replaces the listener.
            vipPatViewHolder.managerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(position);
                }
            });
        } else if (holder instanceof VipLoadMoreHolder) {
            // This acts on the adapter fields, so it changes the views of the footer created most
            // recently.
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
     * Null and "" both clear the view, so no text from a recycled row stays behind.
     */
    private void setTextOrEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) textView.setText(text);
        else textView.setText("");
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer when either flag is set, matching
        // getItemViewType.
        if (!loading && !loadMoreEnabled) return details.size();
        else return details.size() + 1;
    }

    public static class VipPatViewHolder extends RecyclerView.ViewHolder {
        private final TextView createTimeText;
        private final TextView orderNumberText;
        private final TextView statusText;
        private final TextView healthNumberText;
        private final TextView patInfoText;
        private final TextView diagnoseText;
        private final TextView phoneText;
        private final View contentView;
        private final TextView managerText;

        public VipPatViewHolder(View itemView) {
            super(itemView);
            orderNumberText = itemView.findViewById(R.id.tv_order_number);
            statusText = itemView.findViewById(R.id.tv_status);
            healthNumberText = itemView.findViewById(R.id.tv_health_number);
            patInfoText = itemView.findViewById(R.id.tv_pat_info);
            diagnoseText = itemView.findViewById(R.id.tv_diagnose);
            createTimeText = itemView.findViewById(R.id.tv_create_time);
            managerText = itemView.findViewById(R.id.tv_manager);
            phoneText = itemView.findViewById(R.id.tv_phone);
            contentView = itemView.findViewById(R.id.ll_content);
        }
    }

    /**
     * Not static, because its constructor writes into the adapter's loadingText and loadingView.
     */
    public class VipLoadMoreHolder extends RecyclerView.ViewHolder {
        public VipLoadMoreHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    public void setOnItemClickListener(VipItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Ending loading stops the footer animation if a footer exists. notifyDataSetChanged then
     * makes the list re-read a count that changed by one.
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
     * Receives the adapter position, which for data rows is the index into the details list.
     */
    public interface VipItemClickListener {
        void onItemClick(int position);
    }
}
