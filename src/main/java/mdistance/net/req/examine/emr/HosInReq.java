package mdistance.net.req.examine.emr;

import modulebase.net.req.MBaseReq;

/**
 * Inpatient record query: the record type is chosen by service.
 */
public class HosInReq extends MBaseReq {
    /**
     * acceId and idCard are both sent; service chooses the record type.
     */
    public String acceId; //住院号
    public String idCard;
}
