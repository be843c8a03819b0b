/*
 * Paged knowledge search by question text, with twenty items per page by default.
 */
package dranodor.net.req.to_duty;

import modulebase.net.req.MBaseReq;

public class GetDutyKnowledgeReq extends MBaseReq {
    public String pageSize="20";	//每页几条数据
    public String question;
    public String pageNo;	//第几页
}
