/*
 * Carries a pharmacist's verdict on one prescription within a consult, with a reason when it
 * fails.
 */
package brirolin.net.req.pre;

import modulebase.net.req.MBasePageReq;

//审方不通过
public class CheckPreReq extends MBasePageReq {
    public String prescriptionId;
    public String consultInfoId;
    public String pharmacistId;
    public String result; //0:不通过，1:通过
    public String reason;//不通过原因
}
