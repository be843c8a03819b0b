/*
 * Names the phone change service; cid pairs with captcha and newCid with newCaptcha.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 修改绑定手机：原手机的验证码及id，新手机的验证码及id，新手机号
 */
public class PhoneBindingReq extends MBaseReq {
    public String service = "smarthos.user.doc.mobile.modify";
    public String cid;
    public String captcha;
    public String newCid;
    public String newCaptcha;
    public String patMobile;
}
