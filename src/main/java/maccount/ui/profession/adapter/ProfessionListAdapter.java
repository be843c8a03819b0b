/*
 * RecyclerView adapter that lists application entries with their creation date and a colored
 * status, plus an optional footer row for paging. The loading and noMore flags decide both the
 * item count and the view type: when either is set, one extra row follows the entries and is bound
 * as the footer. Tapping an entry opens ProfessionSubmitActivity with that entry. The constructor
 * keeps the list it is given rather than a copy, so changes to that list show after the adapter is
 * notified.
 */
package maccount.ui.profession.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

import maccount.R;
import maccount.net.res.profession.ProfessionListRes;
import maccount.ui.activity.profession.ProfessionSubmitActivity;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;

/**
 * 申请审核状态
 */
public class ProfessionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Resources resources;
    private ArrayList<ProfessionListRes.ProfessionListObj> items = new ArrayList<>();
    private Context context;

    private int pageIndex = 0;
    /**
     * These view type ids only need to differ from each other; onCreateViewHolder picks the layout
     * from them.
     */
    private static final int TYPE_ITEM = 111;
    private static final int TYPE_FOOTER = 112;
    //加载中...
    private boolean loading = false;
    //没有数据了
    private boolean noMore = false;

    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private TextView loadMoreText;
    private View loadingView;
    private int position = 0;

    public ProfessionListAdapter(ArrayList<ProfessionListRes.ProfessionListObj> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Positions below items.size() are entries, and the one position past the end is the footer.
     * That position exists only while loading or noMore is set; for example, with 10 entries and
     * loading set, getItemCount is 11 and position 10 maps to TYPE_FOOTER.
     */
    @Override
    public int getItemViewType(int position) {
        if (loading) {
            if (position < items.size()) {
                return TYPE_ITEM;
            } else {
                return TYPE_FOOTER;
            }
        } else if (noMore) {
            if (position < items.size()) {
                return TYPE_ITEM;
            } else {
                return TYPE_FOOTER;
            }
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ProfessionHolder(View.inflate(context, R.layout.item_profession_list, null));
        } else if (viewType == TYPE_FOOTER) {
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parentViewHolder, int position) {
        if (parentViewHolder instanceof ProfessionHolder) {
            // Entry rows come first, so the adapter position indexes items directly.
            ProfessionListRes.ProfessionListObj res = items.get(position);

            ProfessionHolder holder = (ProfessionHolder) parentViewHolder;
            holder.dateTv.setText("申请时间："+ CommonUtil.formatDate(res.createTime));

            String status = res.status;

            // Status codes map to labels and colors: "0" is pending in dark grey, "1" passed in
            // green, "2" rejected in red; any other value leaves the text and color the recycled
            // view already had.
            if (TextUtils.equals("0",status)){
                holder.statusTv.setTextColor(Color.parseColor("#333333"));
                holder.statusTv.setText("待审核");
            }else if (TextUtils.equals("1",status)){
                holder.statusTv.setTextColor(Color.parseColor("#59B29C"));
                holder.statusTv.setText("通过");
            }else if (TextUtils.equals("2",status)){
                holder.statusTv.setTextColor(Color.parseColor("#EF2727"));
                holder.statusTv.setText("拒绝");
            }

            //跳转详情
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is cast to Serializable to travel as the activity argument, which
                    // ProfessionListObj allows.
                    ActivityNavigator.startActivity(ProfessionSubmitActivity.class, (Serializable) items.get(position));
                }
            });

        } else if (parentViewHolder instanceof LoadMoreHolder) {
            // Only the most recently bound footer's views are kept in the adapter fields.
            loadMoreText = ((LoadMoreHolder) parentViewHolder).loadMoreText;
            loadingView = ((LoadMoreHolder) parentViewHolder).loadingView;
            if (loading) {
                loadMoreText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                // Stops the animation started in the loading branch before hiding the spinner.
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer while loading or after the last page; otherwise only the
        // entries.
        if (loading || noMore) {
            return items.size() + 1;
        }
        return items.size();
    }

    /**
     * Caches the entry row's views so binding skips repeated lookups.
     */
    public static class ProfessionHolder extends RecyclerView.ViewHolder {
        private final TextView dateTv;
        private final TextView statusTv;
        private final ImageView iconIv;
        private final View contentLayout;

        public ProfessionHolder(View convertView) {
            super(convertView);

            dateTv = convertView.findViewById(R.id.tv_date);
            statusTv = convertView.findViewById(R.id.tv_status);
            iconIv = convertView.findViewById(R.id.iv);
            contentLayout = convertView.findViewById(R.id.rl_content);
        }
    }

    public static class LoadMoreHolder extends RecyclerView.ViewHolder {
        private final TextView loadMoreText;
        private final View loadingView;

        /**
         * Keeps this footer's own views.
         */
        public LoadMoreHolder(View view) {
            super(view);
            loadMoreText = view.findViewById(R.id.tv_bottom);
            loadingView = view.findViewById(R.id.iv_loading);
        }
    }

}
