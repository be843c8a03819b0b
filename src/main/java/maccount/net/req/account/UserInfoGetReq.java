/*
 * Carries only the service name, with no fields of its own.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 获取登录医生的信息（按token）
 */
public class UserInfoGetReq extends MBaseReq {
    public String service = "smarthos.user.doc.info";
}
