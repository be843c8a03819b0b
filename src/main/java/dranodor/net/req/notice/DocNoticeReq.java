package dranodor.net.req.notice;

import modulebase.net.req.MBaseReq;

/**
 * The doctor's current notices (common and rest).
 */
public class DocNoticeReq extends MBaseReq {
    public String service = "smarthos.user.doc.notice.get";
    /**
     * Doctor whose notices come back as a DocNoticeRes.
     */
    public String docId;
}
