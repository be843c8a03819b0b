/*
 * Paged address book search by department name, with the page size defaulting to the string "20".
 */
package dranodor.net.req.to_duty;

import modulebase.net.req.MBaseReq;

public class GetAddressBookReq extends MBaseReq{
    public String deptName;	//科室名称
    public String pageSize="20";	//每页条数
    public String pageNo;	//页码
}
