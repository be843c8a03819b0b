package com.tencent.msg_listener;

/** Stand-in for the TRTC call event VideoRoomEndEvent: the call screen left its room. */
public class VideoRoomEndEvent {
}
