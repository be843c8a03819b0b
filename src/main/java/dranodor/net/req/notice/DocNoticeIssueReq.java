/*
 * Notice issued through DocApi.issueDocNotice, with its text, type, start and end dates and push
 * flag.
 */
package dranodor.net.req.notice;

import modulebase.net.req.MBaseReq;

public class DocNoticeIssueReq extends MBaseReq {
    public String content;
    public String noticeType;
    public String noticeStartDate;
    public String noticeEndDate;
    public boolean isPush;
}
