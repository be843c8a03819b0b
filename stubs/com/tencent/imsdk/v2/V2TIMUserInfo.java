package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMUserInfo: the sender of a one-to-one message. */
public class V2TIMUserInfo {
    String userID;

    V2TIMUserInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
