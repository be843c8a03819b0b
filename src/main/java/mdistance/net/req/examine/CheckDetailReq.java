/*
 * Request body for one examination's detail, selected by assayno and sent under a fixed service
 * name.
 */
package mdistance.net.req.examine;

import modulebase.net.req.MBaseReq;

public class CheckDetailReq extends MBaseReq {
    public String hosid;
    public String service = "smarthos.yygh.apiQueryInspectionService.selectExamInfo";
    public String orgid;

    public String assayno; //收据号 收据号，ID卡号，化验单号，体检条形码
}
