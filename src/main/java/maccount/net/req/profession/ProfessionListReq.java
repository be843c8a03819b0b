/*
 * Carries only the doctor id whose review list is asked for.
 */
package maccount.net.req.profession;

import modulebase.net.req.MBaseReq;

/**
 * 专业审核列表
 */
public class ProfessionListReq extends MBaseReq {
    public String docId;
}
