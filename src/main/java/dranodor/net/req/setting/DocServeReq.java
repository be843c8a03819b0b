/*
 * Request that fixes the doctor serve-list service name and carries doctor and nurse id fields.
 */
package dranodor.net.req.setting;

import modulebase.net.req.MBaseReq;

public class DocServeReq extends MBaseReq {
    public String  service= "smarthos.user.doc.serve.list";
    public String docId;
    public String nurseId;
}
