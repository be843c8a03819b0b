package com.tencent.msg_listener;

/** Stand-in for the TUIKit event VideoRoomMultiEvent: the doctor started a group video call in a group chat; roomNum is its room. */
public class VideoRoomMultiEvent {
    public int roomNum;

    public VideoRoomMultiEvent(int roomNum) {
        this.roomNum = roomNum;
    }
}
