/*
 * Non-paged dictionary query whose service and dictionary name are both preset.
 */
package mpat.net.req.referral;

import modulebase.net.req.MBaseReq;

/**
 * 转诊目的字典请求体
 */
public class ReferralTagReq extends MBaseReq {

    public String service="smarthos.system.dict.nohos.list";
    /**
     * 字典名称：转诊目的
     */
    public String dicName="转诊目的";
}
