/*
 * Request body that fetches one patient's medical history by patId.
 */
package mpat.net.req.records;

import modulebase.net.req.MBaseReq;

/**
 * 获取病史
 */
public class RecordHistoryReq extends MBaseReq {
    public String service = "smarthos.pat.health.record.get";
    public String patId;
}
