package mplus.net.req.plus;

import modulebase.net.req.MBaseReq;

/**
 * 同意加号
 */
public class PlusAgreeReq extends MBaseReq {
    /**
     * The endpoint reads this name to choose the agree operation.
     */
    public String service = "smarthos.appointment.outpatient.agree";
    public String id;
    public String arrangeTime;//安排日期
    public String ampm;//AM 上午 PM 下午
    public String remark;
}
