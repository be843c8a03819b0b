/*
 * Request body that searches patients by display name, with a fixed service name.
 */
package mpat.net.req.pat.details;

import modulebase.net.req.MBaseReq;

/**
 * 按姓名搜索患者
 */
public class SearchPatReq extends MBaseReq {
    public String service = "smarthos.follow.docpat.search";
    public String patDisplayname;
}
