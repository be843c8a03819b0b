/*
 * Request body that adds a userType field, defaulting to DOC, to MBaseReq.
 */
package modulebase.net.req;

public class CheckPrivateUrlReq extends MBaseReq {
    public String userType = "DOC";
}
