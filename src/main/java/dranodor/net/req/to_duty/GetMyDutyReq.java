package dranodor.net.req.to_duty;

import modulebase.net.req.MBaseReq;

public class GetMyDutyReq extends MBaseReq {
    public String dutyCode;	//值班类别
    /**
     * dailyStatus defaults to "0" and pageSize to "20"; every other filter stays null unless set.
     */
    public String dailyStatus="0";	//处理状态
    public String startTime;	//开始时间
    public String endTime;	//结束时间
    public String content;	//问题内容
    public String mobile;	//反馈人手机号
    public String id;	//主键
    public String pageSize = "20";	//每页几条数据
    public String pageNo;	//第几页
}
