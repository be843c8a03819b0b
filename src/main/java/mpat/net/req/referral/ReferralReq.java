/*
 * Paged body for listing referral records, carrying a patient ID card number.
 */
package mpat.net.req.referral;

import modulebase.net.req.MBasePageReq;

/**
 * 转诊记录列表请求体
 */
public class ReferralReq extends MBasePageReq {
    public String service="smarthos.referral.record.list";
    public String patIdcard;
}
