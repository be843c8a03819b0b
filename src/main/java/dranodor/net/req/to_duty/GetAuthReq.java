/*
 * Request carrying only a mobile number.
 */
package dranodor.net.req.to_duty;

import modulebase.net.req.MBaseReq;

public class GetAuthReq extends MBaseReq{
    public String mobile;//手机号
}
