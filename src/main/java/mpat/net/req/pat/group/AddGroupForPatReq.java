/*
 * Request body that sets which groups one patient, identified by patId, belongs to.
 */
package mpat.net.req.pat.group;

import modulebase.net.req.MBaseReq;

/**
 * 设置一个患者所在的组
 */
public class AddGroupForPatReq extends MBaseReq {
    public String service = "smarthos.doc.pat.group.relation.pat.add";
    public String patId;
    /**
     * 组id，逗号分隔
     */
    public String groupIds;
}
