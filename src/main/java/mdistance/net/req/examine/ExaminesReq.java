package mdistance.net.req.examine;

import modulebase.net.req.MBaseReq;

/**
 * Report list query (check, test or physical examination, chosen by service) over a date range.
 */
public class ExaminesReq extends MBaseReq {
    public String hosid;
    public String orgid;
    public String idcard;
    /**
     * bdate starts the date range and edate ends it.
     */
    public String bdate;
    public String edate;
}
