package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

/** Stand-in for the Tencent IM SDK's (v1 API) TIMManager: the login state and the offline-push settings. */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private TIMOfflinePushSettings offlinePushSettings;

    public static TIMManager getInstance() {
        return instance;
    }

    /** 1 logged in, 3 logged out, as the SDK numbers them. */
    public int getLoginStatus() {
        return V2TIMManager.getInstance().getLoginStatus();
    }

    public synchronized void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }
}
