/*
 * Adds all the listed photos to the doctor's album in one request.
 */
package dranodor.net.req.photos;

import java.util.List;

import modulebase.net.req.MBaseReq;

public class MDocPhotoAddReq extends MBaseReq {
    public String service = "smarthos.user.doc.album.add";
    public List<PhotoBean> albumList;
}
