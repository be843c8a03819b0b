package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMGroupMemberInfo: the sender of a group message. */
public class V2TIMGroupMemberInfo extends V2TIMUserInfo {
    V2TIMGroupMemberInfo(String userID) {
        super(userID);
    }
}
