/*
 * Names the reset service; the caller fills the other three fields before sending.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 重置密码：新密码、验证码及验证码id
 */
public class PasswordForgetReq extends MBaseReq {
    public String service = "smarthos.user.doc.password.reset";
    public String docPassword;
    public String captcha;
    public String cid;
}
