package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.PdfEvent;
import com.tencent.qcloud.tim.uikit.VideoTencentEvent;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for TUIKit's MessageLayout: the chat's message list. Position 0 is the list's header
 * (where older messages would load), message i stands at position i + 1. Tapping a PDF file
 * message posts PdfEvent, a video message VideoTencentEvent, a voice message plays it; a long
 * press or an avatar tap goes to the app's OnItemClickListener.
 */
public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        /**
         * Nothing in this stub calls onUserIconClick, since its rows show no avatar; TUIKit calls
         * it when a sender's icon is tapped.
         */
        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private ChatManagerKit chatManager;
    private OnItemClickListener onItemClickListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setChatManager(ChatManagerKit chatManager) {
        this.chatManager = chatManager;
        chatManager.setChangeListener(new Runnable() {
            @Override
            public void run() {
                getAdapter().notifyDataSetChanged();
                scrollToPosition(getAdapter().getItemCount() - 1);
            }
        });
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The menu of one message (its index in the chat): copy its text. */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        // This stub offers only copying, and only for text messages; TUIKit's menu also offers
        // deleting the message.
        if (messageInfo == null || messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("复制").setOnMenuItemClickListener(item -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getTimMessage().getTextElem().getText()));
            return true;
        });
        menu.show();
    }

    static String describe(MessageInfo info) {
        V2TIMMessage message = info.getTimMessage();
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return message.getTextElem().getText();
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return "[图片]";
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return "[语音]";
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                return "[视频]";
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                return "[文件] " + new java.io.File(info.getDataPath()).getName();
            default:
                return "";
        }
    }

    private void onMessageClick(MessageInfo info) {
        String path = info.getDataPath();
        switch (info.getTimMessage().getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                if (path != null && path.toLowerCase().endsWith(".pdf")) {
                    EventBus.getDefault().post(new PdfEvent(path));
                }
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                EventBus.getDefault().post(new VideoTencentEvent(path));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                AudioPlayer.getInstance().startPlay(path);
                break;
            default:
                break;
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return chatManager == null ? 1 : chatManager.getMessages().size() + 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            if (position == 0) {
                view.setText("");
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                return;
            }
            final MessageInfo info = chatManager.getMessages().get(position - 1);
            view.setText((info.isSelf() ? "" : info.getFromUser() + ": ") + describe(info));
            view.setOnClickListener(v -> onMessageClick(info));
            view.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, holder.getAdapterPosition(), info);
                }
                return true;
            });
        }
    }
}
