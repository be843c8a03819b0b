package dranodor.net.req.to_duty;

import modulebase.net.req.MBaseReq;

public class GetDutyComplainReq extends MBaseReq {
    /**
     * Defaults to status "0" and pages of "20"; the time and name filters stay null unless set.
     */
    public String status="0";	//状态
    public String pageSize="20";	//每页几条数据
    public String pageNo;	//第几页
    public String startTime;	//开始时间
    public String endTime;	//结束时间
    public String complaintName;	//投诉人姓名
    public String mobile;	//投诉人手机号
}
