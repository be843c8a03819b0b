/*
 * Holds the user id and classification id for a query on drug categories.
 */
package brirolin.net.req.pre;

import modulebase.net.req.MBasePageReq;

//查询药品分类
public class GetDrugTypeListReq extends MBasePageReq {
    public String loginUserId;
    public String classificationId;
}
