/*
 * Paged request body that adds the current user's doctor id and a search type. toString prints
 * only these two fields and no inherited ones.
 */
package mpat.net.req.hos;

import modulebase.net.req.MBasePageReq;

public class GetHosListReq extends MBasePageReq {
    /**
     * 当前用户的 userId
     */
    public String userDocId;
    /**
     * 搜索类型
     */
    public String type;

    @Override
    public String toString() {
        return "GetHosListReq{" +
                "userDocId='" + userDocId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
