/*
 * Request body for listing examination reports in a date range, filtered by card number or ID card
 * under a fixed service name.
 */
package mdistance.net.req.examine;

import modulebase.net.req.MBaseReq;

public class CheckReportReq extends MBaseReq {
    public String service = "smarthos.yygh.apiQueryInspectionService.selectExamList";
    public String hosid;
    public String orgid;

    public String bdate;//开始时间 格式：YYYY-MM-DD
    public String edate;//结束时间 格式：YYYY-MM-DD
    public String medcardno; // 查询条件
    public String idcard;
}
