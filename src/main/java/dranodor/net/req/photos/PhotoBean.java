package dranodor.net.req.photos;

import java.io.Serializable;
import java.util.Date;

/**
 * One photo to add to the album.
 */
public class PhotoBean implements Serializable {
    /**
     * An address, not a file: this bean carries no local path.
     */
    public String url;
    public String description;
    public Date createTime;
}
