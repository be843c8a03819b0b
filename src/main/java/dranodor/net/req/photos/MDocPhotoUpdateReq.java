package dranodor.net.req.photos;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * Modifies one photo or deletes several; the service is set by the request.
 */
public class MDocPhotoUpdateReq extends MBaseReq {
    public String id;
    public String url;
    public String description;
    public String sort;
    /**
     * For a delete, one entry per photo. The single fields above modify one photo.
     */
    public List<PhotoDeleteBean> albumList;
}
