/*
 * Request body that holds only the service name and asks for the arrangeable dates.
 */
package mplus.net.req.plus;

import modulebase.net.req.MBaseReq;

/**
 * 可安排加号的日期
 */
public class PlusAgreeTimeReq extends MBaseReq {
    public String service = "smarthos.appointment.outpatient.arrange.date.list";
}
