/*
 * Request body for the patient group list, with a flag about group members.
 */
package mpat.net.req.pat.group;

import modulebase.net.req.MBaseReq;

/**
 * 患者组列表（含组员）
 */
public class PatGroupListReq extends MBaseReq {
    public String service = "smarthos.doc.pat.group.list";
    public boolean isGroupMember;
}
