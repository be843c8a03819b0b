package com.tencent.qcloud.tim.uikit;

/** Stand-in for TUIKit's VideoTencentEvent: posted on EventBus when a video message in a chat is tapped. */
public class VideoTencentEvent {
    public String dataUrl;

    public VideoTencentEvent(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
