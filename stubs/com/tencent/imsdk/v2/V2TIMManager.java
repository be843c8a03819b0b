package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's V2TIMManager. Nothing leaves the process: the SDK's state (the
 * logged-in user, conversations with their messages, groups with their members, the listeners the
 * app registers) is kept here in memory. A message whose receiver is the logged-in user, or a group
 * the user belongs to, is handed to the registered listeners as a received message.
 */
public class V2TIMManager {
    public static final String GROUP_TYPE_MEETING = "Meeting";

    /** Login states as the SDK numbers them. */
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** Error codes as the SDK gives them. */
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_USER_SIG_EXPIRED = 70001;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_GROUP_ID_IN_USE = 10025;

    private static final V2TIMManager instance = new V2TIMManager();

    private int sdkAppID;
    private String loginUser;
    private final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    final Map<String, V2TIMGroupInfo> groups = new HashMap<>();
    final Map<String, List<String>> groupMembers = new HashMap<>();
    final List<V2TIMSimpleMsgListener> simpleListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMAdvancedMsgListener> advancedListeners = new CopyOnWriteArrayList<>();
    private int msgSeq;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.instance;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.instance;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return V2TIMOfflinePushManager.instance;
    }

    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.sdkAppID = sdkAppID;
        return sdkAppID != 0;
    }

    /** Logs the user in; an empty signature is refused as the SDK refuses an expired one. */
    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID == 0) {
            callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        if (userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_USER_SIG_EXPIRED, "userSig is empty or expired");
            return;
        }
        if (!userID.equals(loginUser)) {
            conversations.clear();
        }
        loginUser = userID;
        // The callback runs before login returns, with this object locked; the SDK answers only
        // after a server round trip.
        callback.onSuccess();
    }

    public synchronized void logout(V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        loginUser = null;
        callback.onSuccess();
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized int getLoginStatus() {
        // This is never 2 (logging in) here, since login finishes within the call; the SDK reports
        // 2 while a login is under way.
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (!simpleListeners.contains(listener)) {
            simpleListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleListeners.remove(listener);
    }

    synchronized String nextMsgID() {
        return loginUser + "-" + (++msgSeq);
    }

    synchronized V2TIMConversation conversation(String peerID, int type, boolean create) {
        String key = (type == V2TIMConversation.V2TIM_GROUP ? "group_" : "c2c_") + peerID;
        V2TIMConversation conversation = conversations.get(key);
        if (conversation == null && create) {
            conversation = new V2TIMConversation(peerID, type);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Looks a conversation up by its id ("c2c_…", "group_…") or by the bare user or group id. */
    synchronized V2TIMConversation findConversation(String id) {
        if (id == null) {
            return null;
        }
        V2TIMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = conversations.get("c2c_" + id);
        }
        if (conversation == null) {
            conversation = conversations.get("group_" + id);
        }
        return conversation;
    }

    synchronized List<V2TIMConversation> conversationList() {
        return new ArrayList<>(conversations.values());
    }
}
