package com.tencent.msg_listener;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Stand-in for the TUIKit hook QqImMsgSuccessListener: told of each chat message that was sent. */
public interface QqImMsgSuccessListener {
    void sendMsgSuccess(MessageInfo messageInfo);
}
