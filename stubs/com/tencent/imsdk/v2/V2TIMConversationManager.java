package com.tencent.imsdk.v2;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's V2TIMConversationManager: reads the conversations V2TIMManager keeps. */
public class V2TIMConversationManager {
    static final V2TIMConversationManager instance = new V2TIMConversationManager();

    /** Told whenever the total unread count changes. */
    public interface UnreadListener {
        void onTotalUnreadMessageCountChanged(long totalUnreadCount);
    }

    final List<UnreadListener> unreadListeners = new CopyOnWriteArrayList<>();

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMConversation conversation = V2TIMManager.getInstance().findConversation(conversationID);
        if (conversation == null) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "conversation not found: " + conversationID);
            return;
        }
        callback.onSuccess(conversation);
    }

    /**
     * This returns the sum at once, while the SDK's getTotalUnreadMessageCount answers through a
     * V2TIMValueCallback<Long>.
     */
    public long getTotalUnreadMessageCount() {
        long total = 0;
        for (V2TIMConversation conversation : V2TIMManager.getInstance().conversationList()) {
            total += conversation.unreadCount;
        }
        return total;
    }

    /** Marks a conversation read, as opening it in a chat does. */
    public void markRead(String conversationID) {
        V2TIMConversation conversation = V2TIMManager.getInstance().findConversation(conversationID);
        if (conversation != null && conversation.unreadCount != 0) {
            conversation.unreadCount = 0;
            notifyUnread();
        }
    }

    public void addUnreadListener(UnreadListener listener) {
        unreadListeners.add(listener);
    }

    public void removeUnreadListener(UnreadListener listener) {
        unreadListeners.remove(listener);
    }

    void notifyUnread() {
        long total = getTotalUnreadMessageCount();
        for (UnreadListener listener : unreadListeners) {
            listener.onTotalUnreadMessageCountChanged(total);
        }
    }
}
