/*
 * Request that records a handling result and status for one complaint, chosen by id.
 */
package dranodor.net.req.to_duty;

import modulebase.net.req.MBaseReq;

public class DealComplainReq extends MBaseReq {
    public String resultContent;//处理结果
    public String id;//主键
    public String status;//状态
    public String statusStr;//状态描述
}
