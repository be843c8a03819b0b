/*
 * Body of the doctor-list request: service name, hospital and department ids, isPb fixed at "0",
 * an optional compact date and the isSspb filter.
 */
package mhos.net.req.doc;

import modulebase.net.req.MBaseReq;

public class DeptDocReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiDoctorService.pblist";
    public String hosId;
    public String deptId;

    public String isPb = "0";

    public String date;

    public String isSspb;

}
