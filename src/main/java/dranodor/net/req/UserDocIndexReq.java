package dranodor.net.req;

import modulebase.net.req.MBaseReq;

/**
 * The doctor's home page index: counts, service states, banners and news.
 */
public class UserDocIndexReq extends MBaseReq {
    /**
     * Only the service is set here; everything else comes from MBaseReq.
     */
    public String service = "smarthos.user.doc.index";
}
