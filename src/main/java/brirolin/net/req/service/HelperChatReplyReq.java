/*
 * Carries one reply to a consult together with the consulter's id card, name and mobile number.
 * service, businessType and pageMini come preset, so each new instance targets the same service,
 * push type and page unless a caller reassigns them.
 */
package brirolin.net.req.service;

import modulebase.net.req.MBasePageReq;

public class HelperChatReplyReq extends MBasePageReq {
    public String service="smarthos.consult.coustomer.pic.reply";

    public String businessType="firstDocReplyPushMini";

    public String consulterIdcard;
    public String consulterName;
    public String consulterMobile;
    public String consultId;
    public String replyContent;
    public String replyContentType;
    public String duration;//		string	时长(会话)
    public String pageMini="pages/index/index";
}
