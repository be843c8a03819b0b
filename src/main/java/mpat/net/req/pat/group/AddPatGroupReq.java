/*
 * Shared request body for creating, modifying, deleting and sorting groups: one group's id and
 * name, or a list of group ids.
 */
package mpat.net.req.pat.group;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 组的创建、修改、删除、排序；service 由 PatGroupManageApi 选定
 */
public class AddPatGroupReq extends MBaseReq {
    public String groupId;
    public String groupName;
    public List<String> groupIdList;
}
