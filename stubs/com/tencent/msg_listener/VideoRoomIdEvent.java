package com.tencent.msg_listener;

/** Stand-in for the TRTC call event VideoRoomIdEvent: the call screen entered room roomNum. */
public class VideoRoomIdEvent {
    public int roomNum;

    public VideoRoomIdEvent(int roomNum) {
        this.roomNum = roomNum;
    }
}
