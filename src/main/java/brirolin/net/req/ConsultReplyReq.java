/*
 * Request body for a doctor's reply to a consultation, including the reply content and voice
 * duration.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * describe：问诊回复req
 */

public class ConsultReplyReq extends MBaseReq {

    /**
     * Defaults to the first-doctor-reply push business type.
     */
    public String businessType="firstDocReplyPushMini";

    //拉起页
    public String pageMini="pages/index/index";

    //问诊单号
    public String consultId;

    //回复内容
    public String replyContent;

    //回复内容类型
    public String replyContentType;

    //语音时长
    public String duration;

    /**
     * Has no default, so the caller sets the service name.
     */
    public String service;
}
