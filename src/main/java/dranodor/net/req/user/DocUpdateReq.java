package dranodor.net.req.user;

import modulebase.net.req.MBaseReq;

/**
 * Updates the doctor's avatar, skill, resume and outpatient time.
 */
public class DocUpdateReq extends MBaseReq {
    public String service = "smarthos.user.doc.infomation.modify";
    public String docAvatar;
    public String docSkill;
    public String docResume;
    /**
     * Free text like the other fields; no format is checked here.
     */
    public String outpatientTime;
}
