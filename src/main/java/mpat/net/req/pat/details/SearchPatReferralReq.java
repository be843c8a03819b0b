/*
 * Request body for a referral patient search: preset service name, search text and hospital id.
 */
package mpat.net.req.pat.details;

import modulebase.net.req.MBaseReq;

/**
 * 搜索转诊病人
 */
public class SearchPatReferralReq extends MBaseReq {
    public String service="smarhos.referral.patient.list";
    public String search;
    public String bookHosId;
}
