/*
 * Request body that modifies a patient's four history sections, sent together with the patId that
 * says whose history changes.
 */
package mpat.net.req.records;

import modulebase.net.req.MBaseReq;

/**
 * 更新病史
 */
public class RecordHistoryUpdateReq extends MBaseReq {
    public String service = "smarthos.pat.health.record.modify";
    public String patId;
    public String presentingComplaint;//现病史
    public String pastHistory;//既往史
    public String familyHistory;//家族史
    public String allergyHistory;//过敏史
}
