package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

/** Stand-in for TUIKit's MessageInfoUtil: builds the MessageInfo of a new or a received message. */
public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        return new MessageInfo(V2TIMManager.getMessageManager().createTextMessage(text), null);
    }

    public static MessageInfo buildFileMessage(String path) {
        return new MessageInfo(V2TIMManager.getMessageManager().createFileMessage(path), path);
    }

    public static MessageInfo convertTIMMessage(V2TIMMessage message) {
        return new MessageInfo(message, message.getPath());
    }
}
