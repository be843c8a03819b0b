package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * describe：赠送回复次数req
 */

public class ConsultGiveRelpyReq extends MBaseReq {

    /**
     * Set by default, as GiveReplyRequest sets no service of its own.
     */
    public String service = "smarthos.consult.give.reply.number";

    //问诊id
    public String consultId;

    //赠送条数
    public int giveReplyNumber;
}
