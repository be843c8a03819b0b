package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMMessage;

/** Stand-in for TUIKit's MessageInfo: one chat message as the chat list shows it, around its V2TIMMessage. */
public class MessageInfo {
    private final V2TIMMessage timMessage;
    private final String dataPath;
    private final transient Uri dataUri;

    MessageInfo(V2TIMMessage timMessage, String dataPath) {
        this.timMessage = timMessage;
        this.dataPath = dataPath;
        this.dataUri = dataPath == null ? null : Uri.fromFile(new java.io.File(dataPath));
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    /** The local file of an image, sound, video or file message. */
    public String getDataPath() {
        return dataPath;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public String getFromUser() {
        return timMessage.getSender();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }
}
