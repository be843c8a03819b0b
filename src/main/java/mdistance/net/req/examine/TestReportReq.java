/*
 * Request body for listing test reports over a date range, with patient, card and type filters;
 * service defaults to a fixed list query.
 */
package mdistance.net.req.examine;

import modulebase.net.req.MBaseReq;

public class TestReportReq extends MBaseReq {
    public String service = "smarthos.yygh.apiQueryInspectionService.selectCheckList";
    public String hosid;
    public String orgid;

    public String bdate;//开始时间 格式：YYYY-MM-DD
    public String edate;//结束时间 格式：YYYY-MM-DD
    public String medcardno; // 查询条件
    public String idcard; //ID卡号 身份证和就诊卡不能同时为空
    public String patientid; //患者编号
    public String inspcettype;
    public String medcardsource;

}
