package dranodor.net.req.knowledge;

import modulebase.net.req.MBaseReq;

/**
 * Insert, modify or delete of one knowledge clip; the service is set by the request.
 */
public class KnowEditReq extends MBaseReq {
    public String id;
    public String knowUrl;
    /**
     * Same field name as moduleId in DocKnowDateRes, the plate of the clip.
     */
    public String moduleId;
    public String knowTitle;
    public String description;
}
