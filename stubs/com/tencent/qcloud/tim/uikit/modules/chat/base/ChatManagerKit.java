package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.msg_listener.QqImMsgSuccessListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIKit's ChatManagerKit: the messages of the open chat. It loads them from the IM
 * SDK stand-in, sends new ones there, adds the ones that arrive for this chat, and tells the chat
 * list (and the app's QqImMsgSuccessListener) of each change.
 */
public class ChatManagerKit {
    private static final String MODULE = "ChatManagerKit";

    private ChatInfo chatInfo;
    private final List<MessageInfo> messages = new ArrayList<>();
    private QqImMsgSuccessListener msgSuccessListener;
    private Runnable changeListener;
    private final V2TIMAdvancedMsgListener receiver = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (chatInfo == null || !belongsHere(msg)) {
                return;
            }
            messages.add(MessageInfoUtil.convertTIMMessage(msg));
            V2TIMManager.getConversationManager().markRead(chatInfo.getId());
            changed();
        }
    };

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        messages.clear();
        loadMessages(null);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(receiver);
        V2TIMManager.getConversationManager().markRead(chatInfo.getId());
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    public void setMsgSuccessListener(QqImMsgSuccessListener listener) {
        this.msgSuccessListener = listener;
    }

    /** Told (by the chat list) whenever the messages change. */
    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    /** Loads the chat's messages again, so the one at the @ mention's position can be shown. */
    public void getAtInfoChatMessages(long atInfoMsgSeq, V2TIMMessage lastMessage, IUIKitCallBack callBack) {
        // Both atInfoMsgSeq and lastMessage are ignored here, so the whole conversation is
        // reloaded; TUIKit loads the messages from the mention's sequence number instead.
        loadMessages(callBack);
    }

    private void loadMessages(final IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().getConversation(chatInfo.getId(), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation conversation) {
                messages.clear();
                for (V2TIMMessage message : conversation.getMessages()) {
                    messages.add(MessageInfoUtil.convertTIMMessage(message));
                }
                changed();
                if (callBack != null) callBack.onSuccess(messages);
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError(MODULE, code, desc);
            }
        });
    }

    /**
     * retry is ignored in this stub, and the message joins the list only once the send succeeds;
     * TUIKit adds a new message at once as sending and marks it failed on error.
     */
    public void sendMessage(final MessageInfo message, boolean retry, final IUIKitCallBack callBack) {
        if (chatInfo == null) {
            if (callBack != null) callBack.onError(MODULE, -1, "no chat");
            return;
        }
        boolean group = chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), group ? null : chatInfo.getId(),
                group ? chatInfo.getId() : null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        if (!messages.contains(message)) {
                            messages.add(message);
                        }
                        changed();
                        if (msgSuccessListener != null) msgSuccessListener.sendMsgSuccess(message);
                        if (callBack != null) callBack.onSuccess(message);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callBack != null) callBack.onError(MODULE, code, desc);
                    }
                });
    }

    public void destroyChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(receiver);
        if (chatInfo != null) {
            V2TIMManager.getConversationManager().markRead(chatInfo.getId());
        }
    }

    private boolean belongsHere(V2TIMMessage msg) {
        if (chatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            return chatInfo.getId().equals(msg.getGroupID());
        }
        return msg.getGroupID() == null && chatInfo.getId().equals(msg.getSender()) && !containsMsg(msg);
    }

    private boolean containsMsg(V2TIMMessage msg) {
        for (MessageInfo info : messages) {
            if (info.getTimMessage() == msg) return true;
        }
        return false;
    }

    private void changed() {
        if (changeListener != null) changeListener.run();
    }
}
