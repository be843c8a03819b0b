/*
 * Request body for looking up hospitals and doctors when changing the doctor.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 功能:获取医院和医生
 */

public class GetChangeDocReq extends MBaseReq {
    /**
     * Both fields start with fixed values that are sent unless the caller overwrites them.
     */
    public String isChangeDoc = "1";
    public String consultChangeHosId = "1200000000";
    public String docId;
    public String consultId;
    public String keyWord;

}
