package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMAdvancedMsgListener: told of every message that reaches the logged-in user. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
