package dranodor.net.req.setting;

import modulebase.net.req.MBaseReq;

/**
 * Changes one service of the doctor (moduleId), the silent time or the reply limit.
 */
public class DocSettingReq extends MBaseReq {
    public String moduleId;
    public String servePrice;
    /**
     * These are Strings rather than booleans or numbers, so any value not set stays null.
     */
    public String isUsed;
    public String isSilentUsed;
    public String silentStarttime;
    public String silentEndtime;
    public String consultCanReplyNumber;
}
