/*
 * Names the doctor login service; deviceId is sent along with the account fields.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 医生登录
 */
public class UserLoginReq extends MBaseReq {
    public String service = "smarthos.user.doc.login";
    public String docMobile;
    //MD5
    public String docPassword;
    //推送id
    public String deviceId;
}
