package mdistance.net.req.examine;

import modulebase.net.req.MBaseReq;

/**
 * Report result query for one patient, keyed by id card.
 */
public class ExaminesDetailsReq extends MBaseReq {
    /**
     * hosid and orgid choose the hospital; idcard chooses the patient.
     */
    public String hosid;
    public String orgid;
    public String idcard;
}
