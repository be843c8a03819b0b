/*
 * Request body for actions on a consultation's details, such as disagreeing with a reason.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * describe：问诊详情req
 */

public class ConsultDetailsReq extends MBaseReq {

    //业务类型
    public String businessType;

    //问诊id
    public String consultId;

    //拒绝原因
    public String disagreeReason;

    //疾病名称
    public String illnessName;

    /**
     * The page a push would open.
     */
    public String pageMini;
}
