/*
 * Paged request body for one patient's medical records, keyed by patId.
 */
package mpat.net.req.records;

import modulebase.net.req.MBasePageReq;

/**
 * 分页查询病历
 */
public class RecordReq extends MBasePageReq {
    public String service = "smarthos.medical.history.list";
    public String patId;
}
