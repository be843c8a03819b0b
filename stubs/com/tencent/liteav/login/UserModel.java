package com.tencent.liteav.login;

import java.io.Serializable;

/** Stand-in for the TRTC call kit's UserModel: one person of a call, and what the app attaches to them. */
public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String userAvatar;
    public String userSig;
    public String phone;
    public String order_doc_id;
    public String fh_follow_up_id;
}
