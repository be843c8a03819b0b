/*
 * Request body that changes a patient's display name and VIP status, keyed by followDocpatId.
 */
package mpat.net.req.pat.details;

import modulebase.net.req.MBaseReq;

/**
 * 更新患者备注名、vip状态
 */
public class PatUpdateReq extends MBaseReq {
    public String service = "smarthos.follow.docpat.modify";
    public String followDocpatId;
    public String vipStatus;
    public String patDisplayname;
}
