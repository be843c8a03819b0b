/*
 * Has no service field of its own; each call fills the fields it needs, and faceStatus stays false
 * when it is not set.
 */
package maccount.net.req.face;

import modulebase.net.req.MBaseReq;

/**
 * 人脸登录、人脸开关及其状态查询；service 由各请求设置
 */
public class FaceReq extends MBaseReq {
    //人脸图片 base64
    public String imageBase64;
    public String docMobile;
    //护士手机号
    public String phone;
    public String nurseId;
    public boolean faceStatus;
}
