/*
 * Body of the department-list request: a default service name, the hospital id and the sfSsPb
 * flag, on top of the MBaseReq fields.
 */
package mhos.net.req.dept;

import modulebase.net.req.MBaseReq;

public class HospitalOrderDeptsReq extends MBaseReq{

    public String service = "smarthos.yygh.ApiDepartmentService.oneClassDepartmentList.all";
    public String hosId;// 医院id

    public String sfSsPb;
}
