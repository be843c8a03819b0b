package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * describe：未处理问诊数req
 */

public class ConsultsUnreadReq extends MBaseReq {

    //问诊类型 ONE2ONEPIC VIDEO TELEMEDICINE TELEPHONE MEDICATION
    public String consultInfoType;
}
