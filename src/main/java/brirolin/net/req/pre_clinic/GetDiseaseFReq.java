package brirolin.net.req.pre_clinic;

import modulebase.net.req.MBasePageReq;

//血液透析 获取透析单
public class GetDiseaseFReq extends MBasePageReq {
    /**
     * The bookId field is described as a doctor id, not a booking id.
     */
    public String commonPatId;//血液透析人ID
    public String bookOrderNumber;//血液透析订单号
    public String bookId;//血液透析医生ID
}
