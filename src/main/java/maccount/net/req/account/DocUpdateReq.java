/*
 * Names the doctor update service and carries only the avatar value.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 修改医生资料
 */
public class DocUpdateReq extends MBaseReq {
    public String service = "smarthos.user.doc.infomation.modify";
    public String docAvatar;
}
