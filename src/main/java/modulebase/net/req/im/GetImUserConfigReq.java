/*
 * Request for a user's IM configuration, where userType starts as DOC and userId starts null.
 */
package modulebase.net.req.im;

import modulebase.net.req.MBaseReq;

public class GetImUserConfigReq extends MBaseReq {
    public String userType = "DOC";
    public String userId;
}
