package com.tencent.service;

import com.tencent.liteav.trtcvideocalldemo.ui.videolayout.TRTCVideoLayout;

/** Stand-in for the TRTC call event FloatShowEvent: the call was shrunk to a floating window showing trtcVideoLayout. */
public class FloatShowEvent {
    public String userId;
    public TRTCVideoLayout trtcVideoLayout;

    public FloatShowEvent(String userId, TRTCVideoLayout trtcVideoLayout) {
        this.userId = userId;
        this.trtcVideoLayout = trtcVideoLayout;
    }
}
