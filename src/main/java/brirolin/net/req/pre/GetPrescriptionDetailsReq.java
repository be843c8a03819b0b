/*
 * Identifies one prescription within a consult for a detail query.
 */
package brirolin.net.req.pre;

import modulebase.net.req.MBasePageReq;

//处方明细
public class GetPrescriptionDetailsReq extends MBasePageReq {
    public String consultInfoId;
    public String prescriptionId;
}
