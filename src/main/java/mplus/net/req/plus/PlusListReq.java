/*
 * Request body for the doctor's appointment list, filtered by numStatus.
 */
package mplus.net.req.plus;

import modulebase.net.req.MBaseReq;

/**
 * 医生的加号列表
 */
public class PlusListReq extends MBaseReq {
    public String service = "smarthos.appointment.outpatient.doc.list";
    /**
     * APPLYING 待处理，AGREED 已同意，REFUSED 已拒绝
     */
    public String numStatus;
}
