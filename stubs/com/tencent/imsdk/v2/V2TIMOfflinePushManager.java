package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMOfflinePushManager: tells the server whether the app is in
 * the foreground (and the badge count on going to the background). No server here: the call is
 * refused while nobody is logged in and answered otherwise.
 */
public class V2TIMOfflinePushManager {
    static final V2TIMOfflinePushManager instance = new V2TIMOfflinePushManager();

    public void doForeground(V2TIMCallback callback) {
        answer(callback);
    }

    /**
     * The count is ignored here; the SDK passes it on as the badge number.
     */
    public void doBackground(int unreadCount, V2TIMCallback callback) {
        answer(callback);
    }

    private void answer(V2TIMCallback callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        callback.onSuccess();
    }
}
