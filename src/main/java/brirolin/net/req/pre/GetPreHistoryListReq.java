package brirolin.net.req.pre;

import modulebase.net.req.MBasePageReq;

//历史处方
public class GetPreHistoryListReq extends MBasePageReq {
    /**
     * The status field picks whose prescriptions come back: "1" for the doctor's own, "2" for
     * those of others.
     */
    public String docId;
    public String status;//1:自己开出的处方，2:别人处方
    public String pharmacistId;//, 是	string	药师账号
}
