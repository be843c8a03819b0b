package com.tencent.qcloud.tim.uikit.config;

/** Stand-in for TUIKit's GeneralConfig: general switches, and the user and signature of the last login. */
public class GeneralConfig {
    /** Whether the chat input offers audio and video calls. */
    public boolean isSupportAVCall;
    private String userId;
    private String userSig;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
