package brirolin.net.req;

import modulebase.net.req.MBasePageReq;

/**
 * describe：问诊消息记录req
 */

public class ConsultReplyHistoryReq extends MBasePageReq {

    //问诊id
    public String consultId;
}
