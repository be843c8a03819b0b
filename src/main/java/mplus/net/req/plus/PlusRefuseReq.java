/*
 * Request body that refuses the appointment with the given id and sends the reason text.
 */
package mplus.net.req.plus;

import modulebase.net.req.MBaseReq;

/**
 * 拒绝加号
 */
public class PlusRefuseReq extends MBaseReq {
    public String service = "smarthos.appointment.outpatient.refuse";
    public String id;
    public String refuseReason;
}
