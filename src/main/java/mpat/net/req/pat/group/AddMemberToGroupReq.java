package mpat.net.req.pat.group;

import modulebase.net.req.MBaseReq;

/**
 * 组添加/移除组员；service 由 GroupMemberApi 选定
 */
public class AddMemberToGroupReq extends MBaseReq {
    /**
     * One group and many patients per call; the same body serves both add and remove.
     */
    public String groupId;
    /**
     * 患者id，逗号分隔
     */
    public String patIds;
}
