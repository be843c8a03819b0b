/*
 * Request that sends a push token and a device id under a fixed service name.
 */
package modulebase.net.req.push;

import modulebase.net.req.MBaseReq;

public class PushIdReq extends MBaseReq {
    public String service = "smarthos.user.tokenstore.deviceid.modify";
    public String tpnsToken;
    public String deviceId;

}
