/*
 * Request whose only own field fixes the service name for the notice list call.
 */
package dranodor.net.req.notice;

import modulebase.net.req.MBaseReq;

public class PlatformNoticeReq extends MBaseReq {
    public String service="smarthos.information.news.hosnotice.list";
}
