package com.tencent.service;

/** Stand-in for the TRTC call event BackToVideoEvent: the user went back from the floating window to the call of userId. */
public class BackToVideoEvent {
    public String userId;
}
