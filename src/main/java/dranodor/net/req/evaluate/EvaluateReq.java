package dranodor.net.req.evaluate;

import modulebase.net.req.MBasePageReq;

/**
 * Paged evaluations of one doctor (the commentee).
 */
public class EvaluateReq extends MBasePageReq {
    public String service = "smarthos.comment.doc.list.page";
    /**
     * Id of the doctor whose evaluations are listed.
     */
    public String commenteeId;
}
