package brirolin.net.req.drug_video;

import modulebase.net.req.MBaseReq;

/**
 * describe：视频问诊  关于咨询单
 * 功能：获取咨询单列表
 */

public class GetPatientListReq extends MBaseReq {

    //医生ID
    public String docId;

    //开始日期
    public String bdate;

    //结束日期
    public String edate;

    //页码
    public int page=1;

    //分页大小
    public int pageSize=200;

}
