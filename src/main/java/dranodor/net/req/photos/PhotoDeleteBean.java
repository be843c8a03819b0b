/*
 * One photo to delete, given by id, inside MDocPhotoUpdateReq.albumList.
 */
package dranodor.net.req.photos;

import java.io.Serializable;

public class PhotoDeleteBean implements Serializable {
    public String id;
}
