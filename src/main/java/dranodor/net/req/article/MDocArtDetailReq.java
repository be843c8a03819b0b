package dranodor.net.req.article;

import modulebase.net.req.MBaseReq;

/**
 * Detail, delete and grade change of one article; the service is set by the request.
 */
public class MDocArtDetailReq extends MBaseReq {
    public String id;
    /**
     * These are boxed Booleans, so null means the caller set no flag.
     */
    public Boolean isRead;
    public Boolean isGrade;
}
