/*
 * Lists news articles in a RecyclerView, with an optional footer row showing loading progress or
 * an end-of-list message. The isLoadingMore and noMoreData flags drive getItemCount and
 * getItemViewType together, adding a footer at index newsItems.size() when either is set.
 * setLoading changes the first flag and calls notifyDataSetChanged so the footer appears or
 * disappears and is rebound. Taps on an article row are forwarded by position to an optional
 * DocNewsClickListener.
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
import com.example.mnurse.net.res.nurse.DocNews;
import modulebase.util.CommonUtil;

import java.util.ArrayList;

public class DocNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Resources resources;
    /**
     * Caches the row's text views, the divider line and the clickable content area.
     */
    public static class DocNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;
        private TextView titleView;
        private TextView messageView;
        private TextView readCountView;
        private final View contentView;
        private View lineView;
        public DocNewsViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.new_tag_tv);
            titleView = itemView.findViewById(R.id.new_title_tv);
            messageView = itemView.findViewById(R.id.new_msg_tv);
            readCountView = itemView.findViewById(R.id.new_read_tv);
            lineView = itemView.findViewById(R.id.line);
            contentView = itemView.findViewById(R.id.ll_content);
        }
    }
    public static class DocNewsLoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView loadingText;
        private View loadingView;
        public DocNewsLoadMoreViewHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    private ArrayList<DocNews> newsItems = new ArrayList<>();
    private int pageNo = 0;
    private boolean isLoadingMore = false;
    private boolean noMoreData = false;
    private int loadedCount = 0;
    private Context context;
    /**
     * Optional. Taps do nothing while it is null.
     */
    private DocNewsClickListener itemClickListener;
    /**
     * These belong to this adapter; they hold whichever footer was bound last.
     */
    private View loadingView;
    private TextView loadingText;

    /**
     * Holds the caller's list itself, so items the caller adds appear after a notify call such as
     * the one in setLoading.
     */
    public DocNewsAdapter(ArrayList<DocNews> newsItems, Resources resources, Context context) {
        this.newsItems = newsItems;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 20 articles and loading on, positions 0 to 19 are article rows and
        // position 20 is the footer.
        if(isLoadingMore){
            if(position < newsItems.size()){
                return 111;
            }else{
                return 112;
            }
        }else if(noMoreData){
            if(position < newsItems.size()){
                return 111;
            }else{
                return 112;
            }
        }else {
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 111:
                return new DocNewsViewHolder(View.inflate(context, R.layout.item_artical_new,null));
            case 112:
                return new DocNewsLoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom,null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof DocNewsViewHolder){
            DocNews news = newsItems.get(position);
            ((DocNewsViewHolder)viewHolder).titleView.setText(news.title);
            ((DocNewsViewHolder)viewHolder).tagView.setText(news.tagName);
            // A row with no tag name hides the tag but keeps its space (INVISIBLE, not GONE). The
            // value is set on every bind because holders are reused.
            int visibility = TextUtils.isEmpty(news.tagName) ? View.INVISIBLE : View.VISIBLE;
            ((DocNewsViewHolder)viewHolder).tagView.setVisibility(visibility);
            ((DocNewsViewHolder)viewHolder).readCountView.setText(news.viewCount+"阅读");
            ((DocNewsViewHolder)viewHolder).messageView.setText(news.getSourceName());

            // The divider is hidden under the last article. With 3 articles, positions 0 and 1
            // show it and position 2 does not.
            int lineVisibility = position != newsItems.size() - 1 ? View.VISIBLE : View.GONE;
            ((DocNewsViewHolder)viewHolder).lineView.setVisibility(lineVisibility);

            ((DocNewsViewHolder)viewHolder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound.
                    if(itemClickListener != null){
                        itemClickListener.onNewsClick(position);
                    }
                }
            });

        }else if(viewHolder instanceof DocNewsLoadMoreViewHolder){
            // Stores this footer's views so setLoading can later stop the animation on it.
            loadingText = ((DocNewsLoadMoreViewHolder)viewHolder).loadingText;
            loadingView = ((DocNewsLoadMoreViewHolder)viewHolder).loadingView;
            // The loading message wins over the end message when both flags are set.
            if(isLoadingMore){
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            }else if(noMoreData){
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds the footer slot when either flag is set, matching getItemViewType.
        return (isLoadingMore || noMoreData)? newsItems.size() + 1 : newsItems.size();
    }

    public void setOnNewsClickListener(DocNewsClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Turning loading off first stops the animation on the last-bound footer, then
     * notifyDataSetChanged recomputes the count and view types. For example, with 20 items,
     * setLoading(true) gives 21 with a footer at 20, and setLoading(false) drops back to 20 unless
     * noMoreData is set.
     */
    public void setLoading(boolean loading) {
        this.isLoadingMore = loading;
        if(!isLoadingMore && loadingView != null){
            loadingView.clearAnimation();
        }
        notifyDataSetChanged();
    }

    /**
     * 点击事件接口
     */
    public interface DocNewsClickListener {
        /**
         * Receives the tapped row's adapter position, which indexes newsItems.
         */
        void onNewsClick(int position);
    }

}
