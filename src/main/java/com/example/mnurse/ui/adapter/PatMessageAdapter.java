/*
 * Lists patient messages, each with its time, title, content and a read or unread label. An
 * optional footer row follows the last message. The footer exists while loadingMore or noMore is
 * true: getItemCount adds one row and getItemViewType gives that last position the footer type.
 * setLoading switches the loading state and rebinds the whole list. Taps on a message row are
 * passed to a MessageClickListener by position.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;

import java.util.ArrayList;

import modulebase.net.res.message.PatMessageRes;
import modulebase.util.CommonUtil;

public class PatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PatMessageRes.PatMessageDetails> messages = new ArrayList<>();
    private int lastPosition = 0;
    private MessageClickListener listener;

    /**
     * Either flag being true adds the footer row. loadingMore is checked first, so the loading
     * text wins when both are set.
     */
    private boolean loadingMore = false;
    private boolean noMore = false;
    private int unusedCounter = 0;
    /**
     * 加载更多页面的控件
     */
    private TextView loadingText;
    /**
     * Points to the footer's indicator from its most recent bind. setLoading uses it to stop the
     * animation after loading ends.
     */
    private View loadingView;

    Resources resources;
    private Context context;

    public PatMessageAdapter(ArrayList<PatMessageRes.PatMessageDetails> messages, Resources resources, Context context) {
        this.messages = messages;
        this.context = context;
        this.resources = resources;
    }

    /**
     * For example, with 10 messages and loadingMore true, positions 0 to 9 are messages (111) and
     * position 10 is the footer (112). With both flags false, every position is a message.
     */
    @Override
    public int getItemViewType(int position) {
        if (loadingMore) {
            if (position < messages.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < messages.size()) {
                return 111;
            } else {
                return 112;
            }
        }
        return 111;
    }

    /**
     * Only types 111 and 112 come from getItemViewType, so the null return is not reached for rows
     * this adapter produces.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 111) {
            return new MessageViewHolder(View.inflate(context, R.layout.item_pat_message_list, null));
        } else if (viewType == 112) {
            return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            PatMessageRes.PatMessageDetails message = messages.get(position);
            String data = message.getCreateTime();
            // Passes the raw creation time and a pattern to CommonUtil.formatDate, and shows
            // whatever string it returns.
            data = CommonUtil.formatDate(data, "yyyy-MM-dd HH:mm:ss");

            ((MessageViewHolder) holder).timeText.setText(data);
            ((MessageViewHolder) holder).titleText.setText(message.getTitle());
            ((MessageViewHolder) holder).contentText.setText(message.getPushContent());
            // The read flag picks both the label text and its color, so a rebound holder always
            // replaces the previous row's state.
            if (message.isReadFlag()) {
                ((MessageViewHolder) holder).typeText.setText("已读");
                ((MessageViewHolder) holder).typeText.setTextColor(Color.parseColor("#888888"));
            } else {
                ((MessageViewHolder) holder).typeText.setText("未读");
                ((MessageViewHolder) holder).typeText.setTextColor(Color.parseColor("#2894EE"));
            }

            ((MessageViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the position captured at bind time.
                        listener.onItemClick(position);
                    }
                }
            });
        } else if (holder instanceof LoadMoreViewHolder) {
            // Keeps the footer views in adapter fields so that setLoading can reach the animation
            // without a rebind.
            loadingText = ((LoadMoreViewHolder) holder).loadingText;
            loadingView = ((LoadMoreViewHolder) holder).loadingView;
            if (loadingMore) {
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }

    }

    @Override
    public int getItemCount() {

        // The extra row is the footer. Its index equals messages.size(), which getItemViewType
        // also uses to pick the footer type.
        return (loadingMore || noMore) ? messages.size() + 1 : messages.size();
    }

    public void setListener(MessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * 返回接口
     */
    public interface MessageClickListener {
        void onItemClick(int position);
    }

    /**
     * 设置正在加载中刷新
     */
    public void setLoading(boolean loadingMore) {
        this.loadingMore = loadingMore;
        if (!this.loadingMore && loadingView != null) {
            loadingView.clearAnimation();
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多中
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView loadingText;
        private View loadingView;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    /**
     * Message
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView contentText;
        private TextView typeText;
        private TextView timeText;
        private View contentLayout;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(R.id.tv_time);
            this.titleText = itemView.findViewById(R.id.tv_title);
            this.contentText = itemView.findViewById(R.id.tv_content);
            this.typeText = itemView.findViewById(R.id.tv_type);
            this.contentLayout = itemView.findViewById(R.id.ll_content);
        }
    }

}
