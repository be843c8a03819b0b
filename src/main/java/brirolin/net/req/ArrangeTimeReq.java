/*
 * Request body for scheduling a follow-up time on a consultation.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 功能:安排跟进时间
 */

public class ArrangeTimeReq extends MBaseReq {

    /**
     * Defaults to the scheduled-time push business type.
     */
    public String businessType="scheduleTimePushMini";

    /**
     * The page the push opens.
     */
    public String pageMini="pages/index/index";

    public String isGroupChat;

    public String consultId;

    public String consultTime;
}
