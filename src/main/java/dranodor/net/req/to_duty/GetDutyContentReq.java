/*
 * Request carrying one dictionary category code.
 */
package dranodor.net.req.to_duty;

import modulebase.net.req.MBaseReq;

public class GetDutyContentReq extends MBaseReq {
    public String dictCode;	//类别
}
