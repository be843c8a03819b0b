package dranodor.net.req;

import modulebase.net.req.MBasePageReq;

/**
 * Paged message box list; messageType "SYS" asks for the system messages only.
 */
public class MsgBoxReq extends MBasePageReq {
    /**
     * The service name the server dispatches on; it is a public, writable field.
     */
    public String service = "smarthos.sys.messagebox.list";
    public String messageType;
}
