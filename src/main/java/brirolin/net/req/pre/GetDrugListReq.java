package brirolin.net.req.pre;

import modulebase.net.req.MBasePageReq;

//查询药品列表
public class GetDrugListReq extends MBasePageReq {
    /**
     * The page number is kept as a String alongside whatever paging the base page request carries.
     */
    public String classificationId;
    public String qKey;//	否	string	  首拼
    public String pageNum;//	否	string	  页码
}
