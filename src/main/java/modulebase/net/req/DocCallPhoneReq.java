/*
 * Request body carrying consultId, telA, telB and businessType as strings on top of MBaseReq.
 */
package modulebase.net.req;

/**
 * @类说明：开始通话
 */


public class DocCallPhoneReq extends MBaseReq {
    public String consultId;
    public String telA;
    public String telB;
    public String businessType;
}
