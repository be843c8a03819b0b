/*
 * Request that records a handling status and result for one daily record, chosen by id.
 */
package dranodor.net.req.to_duty;

import modulebase.net.req.MBaseReq;

public class DealDailyReq extends MBaseReq {
    public String dailyStatus;//处理状态
    public String result;	//处理结果
    public String id;
    public String statusStr;	//状态描述
}
