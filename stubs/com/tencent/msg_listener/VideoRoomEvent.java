package com.tencent.msg_listener;

/** Stand-in for the TUIKit event VideoRoomEvent: the doctor started a one-to-one video call in a chat; roomNum is its room. */
public class VideoRoomEvent {
    public int roomNum;

    public VideoRoomEvent(int roomNum) {
        this.roomNum = roomNum;
    }
}
