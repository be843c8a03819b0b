package com.tencent.msg_listener;

/** Stand-in for the TRTC call event VideoGroupIdEvent: the IM group the running call belongs to. */
public class VideoGroupIdEvent {
    public String groupId;

    public VideoGroupIdEvent(String groupId) {
        this.groupId = groupId;
    }
}
