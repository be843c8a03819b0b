/*
 * Names the password check service and carries the password to check.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 验证登录密码
 */
public class PasswordVerificationReq extends MBaseReq {
    public String service = "smarthos.user.doc.password.verify";
    public String docPassword;
}
