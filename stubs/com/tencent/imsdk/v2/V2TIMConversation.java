package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's V2TIMConversation: a one-to-one or group conversation with its
 * messages, unread count and @ mentions, kept in memory by V2TIMManager.
 */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final String peerID;
    final int type;
    final List<V2TIMMessage> messages = new ArrayList<>();
    final List<V2TIMGroupAtInfo> atInfoList = new ArrayList<>();
    int unreadCount;

    V2TIMConversation(String peerID, int type) {
        this.peerID = peerID;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getConversationID() {
        return (type == V2TIM_GROUP ? "group_" : "c2c_") + peerID;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        // This stub records no mentions, so the list is empty; the SDK lists a group's unread @
        // mentions.
        return new ArrayList<>(atInfoList);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** The messages of the conversation, oldest first. */
    public List<V2TIMMessage> getMessages() {
        return new ArrayList<>(messages);
    }
}
