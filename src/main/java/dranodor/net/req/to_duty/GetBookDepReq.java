/*
 * Department list request with fixed default values for the async flag and the parent department
 * code.
 */
package dranodor.net.req.to_duty;

import modulebase.net.req.MBaseReq;

public class GetBookDepReq extends MBaseReq{
    public String async="0";
    public String pcode="B03";	//父科室ID
}
