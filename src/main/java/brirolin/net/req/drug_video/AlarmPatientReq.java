package brirolin.net.req.drug_video;

import modulebase.net.req.MBaseReq;

/**
 * describe：视频问诊  关于咨询单
 */

public class AlarmPatientReq extends MBaseReq {

    //咨询单号
    public String id;



}
