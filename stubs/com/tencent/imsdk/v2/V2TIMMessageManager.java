package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's V2TIMMessageManager: builds messages and sends them into the
 * conversations V2TIMManager keeps. A message to the logged-in user (or to a group the user is in,
 * from someone else) is also received: it counts as unread and goes to the registered listeners.
 */
public class V2TIMMessageManager {
    static final V2TIMMessageManager instance = new V2TIMMessageManager();

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        message.path = imagePath;
        return message;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        message.soundElem = new V2TIMSoundElem(soundPath, duration);
        message.path = soundPath;
        return message;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO);
        message.path = videoFilePath;
        return message;
    }

    public V2TIMMessage createFileMessage(String filePath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        message.path = filePath;
        return message;
    }

    /**
     * Sends to one user (receiver) or to a group (groupID). The offline push info and priority only
     * matter to a real server and are not kept.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String me = manager.getLoginUser();
        if (me == null) {
            if (callback != null) callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (!toGroup && (receiver == null || receiver.isEmpty())) {
            if (callback != null) callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no receiver");
            return null;
        }
        if (toGroup && !manager.groups.containsKey(groupID)) {
            if (callback != null) callback.onError(V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found: " + groupID);
            return null;
        }
        message.msgID = manager.nextMsgID();
        message.sender = me;
        message.userID = toGroup ? null : receiver;
        message.groupID = toGroup ? groupID : null;
        message.timestamp = System.currentTimeMillis() / 1000;
        V2TIMConversation conversation = toGroup
                ? manager.conversation(groupID, V2TIMConversation.V2TIM_GROUP, true)
                : manager.conversation(receiver, V2TIMConversation.V2TIM_C2C, true);
        // onlineUserOnly is ignored, so the message is always kept; the SDK keeps no history of a
        // message sent with it set.
        synchronized (manager) {
            conversation.messages.add(message);
        }
        if (callback != null) {
            callback.onProgress(100);
            callback.onSuccess(message);
        }
        if (!toGroup && receiver.equals(me)) {
            receive(message);
        }
        return message.msgID;
    }

    /**
     * The IM service's side of the stand-in (what the real SDK gets from Tencent's servers): a
     * message another user sent to the logged-in user arrives and is received.
     */
    public void receiveFrom(String sender, V2TIMMessage message) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String me = manager.getLoginUser();
        if (me == null) {
            return;
        }
        message.msgID = manager.nextMsgID();
        message.sender = sender;
        message.userID = me;
        message.timestamp = System.currentTimeMillis() / 1000;
        receive(message);
    }

    /** A message that reached the logged-in user: counted unread and handed to the listeners. */
    void receive(V2TIMMessage message) {
        V2TIMManager manager = V2TIMManager.getInstance();
        V2TIMConversation conversation = message.groupID != null
                ? manager.conversation(message.groupID, V2TIMConversation.V2TIM_GROUP, true)
                : manager.conversation(message.sender, V2TIMConversation.V2TIM_C2C, true);
        synchronized (manager) {
            if (!conversation.messages.contains(message)) {
                conversation.messages.add(message);
            }
            conversation.unreadCount++;
        }
        V2TIMConversationManager.instance.notifyUnread();
        for (V2TIMAdvancedMsgListener listener : manager.advancedListeners) {
            listener.onRecvNewMessage(message);
        }
        // Only text messages reach the simple listeners here; the SDK also passes custom messages
        // to their custom callbacks.
        if (message.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return;
        }
        String text = message.textElem.getText();
        for (V2TIMSimpleMsgListener listener : manager.simpleListeners) {
            if (message.groupID != null) {
                listener.onRecvGroupTextMessage(message.msgID, message.groupID, new V2TIMGroupMemberInfo(message.sender), text);
            } else {
                listener.onRecvC2CTextMessage(message.msgID, new V2TIMUserInfo(message.sender), text);
            }
        }
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        List<V2TIMAdvancedMsgListener> listeners = V2TIMManager.getInstance().advancedListeners;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().advancedListeners.remove(listener);
    }
}
