/*
 * Request body asking for one appointment, chosen by its id.
 */
package mplus.net.req.plus;

import modulebase.net.req.MBaseReq;

/**
 * 加号详情
 */
public class PlusDetailReq extends MBaseReq {
    public String service = "smarthos.appointment.outpatient.detail";
    public String id;
}
