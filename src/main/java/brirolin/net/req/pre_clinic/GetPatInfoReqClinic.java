/*
 * Holds the order, patient, clinic and hospital identifiers plus a status for the automatic intake
 * request.
 */
package brirolin.net.req.pre_clinic;

import modulebase.net.req.MBasePageReq;

//自动接诊
public class GetPatInfoReqClinic extends MBasePageReq {

    public String orderId;
    public String patientId;

    public String commonPatIdcard;
    /**
     * patientId, patientid and patId are three distinct fields, so setting one leaves the other
     * two at null.
     */
    public String patientid;
    public String patId;
    public String id;
    public String clinicNumber;
    public String hosid;
    public String status;
}
