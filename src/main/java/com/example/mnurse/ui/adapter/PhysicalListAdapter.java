/*
 * Shows a paged list of physical examination orders, with an optional footer row that reports
 * loading or the end of data, and forwards taps on four controls to a ListClickListener by
 * position. Content rows use view type 111 and the footer uses 112. getItemViewType and
 * getItemCount both add the footer only while loadingMore or noMore is set, so the two must stay
 * in step. setLoading flips loadingMore and redraws the whole list with notifyDataSetChanged,
 * which inserts or removes the footer. The footer's views are written into adapter fields when a
 * FooterViewHolder is created, and binding reads them from there.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.PhysicalListRes;

import modulebase.util.CommonUtil;

import java.util.ArrayList;

public class PhysicalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PhysicalListRes.ListDetails> items = new ArrayList<>();
    private int lastPosition = 0;
    private boolean loadingMore = false;
    private boolean noMore = false;
    private ListClickListener listener;
    private int unusedCount = 0;
    private Context context;
    Resources resources;

    private View loadingView;
    private TextView loadingText;

    public PhysicalListAdapter(ArrayList<PhysicalListRes.ListDetails> items, Resources resources,
                               Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // While loading or when nothing more is left, one footer row follows the list
        if (loadingMore) {
            // Positions inside the data list are content rows, and the single extra position
            // counted by getItemCount is the footer: with 5 items and loadingMore set,
            // getItemCount is 6 and position 5 gets 112.
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        }
        // With neither flag set every position is a content row and the count equals the list
        // size.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 111 builds a list row and 112 builds the shared load-more footer layout.
        if (viewType == 111) {
            return new ListViewHolder(
                    View.inflate(context, R.layout.item_physical_list, null));
        } else if (viewType == 112) {
            return new FooterViewHolder(
                    View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ListViewHolder) {
            // Only content positions produce a ListViewHolder, so position here is always below
            // items.size().
            PhysicalListRes.ListDetails listDetails = items.get(position);
            String createTime = listDetails.getCreateTime();
            // The raw create time is passed through CommonUtil.formatDate with this pattern before
            // it is shown.
            createTime = CommonUtil.formatDate(createTime, "yyyy-MM-dd HH:mm:ss");
            ((ListViewHolder) holder).timeView.setText(createTime);
            // The order details are used without a null check, so every list entry must carry
            // them.
            PhysicalListRes.OrderDetails orderDetails = listDetails.getExaminationOrderVo();
            ((ListViewHolder) holder).contentView.setText(
                    orderDetails.getName() + "  " + orderDetails.getOrderTitle());
            ((ListViewHolder) holder).typeView.setText(orderDetails.getChangeStatus());
            ((ListViewHolder) holder).contentLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The listener gets the position captured at bind time, not one
                                // looked up when the tap happens.
                                listener.onItemClick(position);
                            }
                        }
                    });

            // Only an isComplete value of exactly "0" shows the check button and the end block;
            // any other value, null included, hides both.
            boolean equals = TextUtils.equals("0", listDetails.getIsComplete());
            if (equals) {
                ((ListViewHolder) holder).checkView.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).endLayout.setVisibility(View.VISIBLE);
                ((ListViewHolder) holder).checkView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onCheckClick(position);
                                }
                            }
                        });
            } else {
                ((ListViewHolder) holder).checkView.setVisibility(View.GONE);
                ((ListViewHolder) holder).endLayout.setVisibility(View.GONE);
            }
            ((ListViewHolder) holder).endView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onEndClick(position);
                            }
                        }
                    });
            ((ListViewHolder) holder).contactView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onContactClick(position);
                            }
                        }
                    });

        } else if (holder instanceof FooterViewHolder) {
            // loadingMore is tested first, so with both flags set the footer shows the loading
            // state.
            if (loadingMore) {
                // loadingText and loadingView are adapter fields filled by the most recently
                // created FooterViewHolder, so they refer to that footer's views.
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                // The animation is cleared before the view is hidden, so the end state shows only
                // the text.
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the footer while either flag is set, matching the 112 case
        // in getItemViewType.
        if (loadingMore || noMore) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    public void setOnItemClickListener(ListClickListener listener) {
        this.listener = listener;
    }

    /**
     * Turning loading off also clears the footer animation, but only once a footer has been
     * created, since loadingView is null until then. notifyDataSetChanged then rebinds everything,
     * which removes the footer row unless noMore is set.
     */
    public void setLoading(boolean loadingMore) {
        this.loadingMore = loadingMore;
        if (!this.loadingMore) {
            if (null != loadingView) {
                loadingView.clearAnimation();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Each of the four callbacks receives the bind-time position of the row whose control was
     * tapped.
     */
    public interface ListClickListener {
        public void onItemClick(int position);

        public void onCheckClick(int position);

        public void onEndClick(int position);

        public void onContactClick(int position);
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private TextView typeView;
        private final TextView endView;
        private final TextView checkView;
        private final TextView contactView;
        private View contentLayout;
        private View endLayout;

        public ListViewHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.tv_time);
            titleView = view.findViewById(R.id.tv_title);
            contentView = view.findViewById(R.id.tv_content);
            typeView = view.findViewById(R.id.tv_type);
            endView = view.findViewById(R.id.tv_end);
            checkView = view.findViewById(R.id.tv_check);
            contactView = view.findViewById(R.id.tv_contact_pat);
            contentLayout = view.findViewById(R.id.ll_content);
            endLayout = view.findViewById(R.id.rv_end);
        }
    }

    /**
     * Its constructor stores the views in the adapter's fields instead of holder fields.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Being an inner class lets the constructor assign the outer adapter's loadingText and
         * loadingView, and each newly created footer replaces the references left by the previous
         * one.
         */
        public FooterViewHolder(View view) {
            super(view);
            loadingText = view.findViewById(R.id.tv_bottom);
            loadingView = view.findViewById(R.id.iv_loading);
        }
    }

}
