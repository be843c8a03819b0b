package brirolin.net.req.drug_video;

import modulebase.net.req.MBaseReq;

/**
 * describe：视频问诊  接诊
 */

public class ReceiveDepReq extends MBaseReq {

    //医院id
    public String hosid;

    //接诊医生id
    public String docid;

    //咨询单号
    public String paymentid;

}
