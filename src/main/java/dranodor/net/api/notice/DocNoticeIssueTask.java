/*
 * Publishes a notice of one of two kinds through DocApi.issueDocNotice. init creates an empty
 * DocNoticeIssueReq, and the caller then picks the kind by calling publishDocNotice or
 * publishRestNotice. Those methods set the service name, notice type and content, and request
 * should run only after one of them. The callback returns the created notice details from the
 * response body's obj field.
 */
package dranodor.net.api.notice;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.api.DocApi;
import dranodor.net.req.notice.DocNoticeIssueReq;
import dranodor.net.res.doc.DocNoticeDetails;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DocNoticeIssueTask extends BaseRequest {
    private DocNoticeIssueReq req;

    public DocNoticeIssueTask(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new DocNoticeIssueReq();
        setBaseReq(req);
    }

    /**
     * 发布行医通知
     * @param content 内容
     *
     */
    public void publishDocNotice(String content) {
        // Only the service, content and type are written here. The dates and the push flag keep
        // whatever earlier calls on this same request set.
        req.service = "smarthos.user.doc.commnotice.insert";
        req.content = content;
        req.noticeType = "DOC_NOT";
    }
    /**
     * 发布休息通知
     * @param restNoticeContent 内容
     * @param noticeStartDate   开始时间
     * @param noticeEndDate     结束时间
     * @param isPush            是否推送
     */
    public void publishRestNotice(String restNoticeContent, String noticeStartDate, String noticeEndDate, boolean isPush) {
        // Overwrites every field the plain notice sets, and also sets the rest period bounds and
        // the push flag.
        req.service = "smarthos.user.doc.restnotice.insert";
        req.content=restNoticeContent;
        req.noticeType = "REST_NOT";
        req.noticeStartDate =noticeStartDate;
        req.noticeEndDate = noticeEndDate;
        req.isPush =isPush;
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(DocApi.class).issueDocNotice(getHeadMap(), req)
                .enqueue(new ResultCallback<MBaseResultObject<DocNoticeDetails>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocNoticeDetails>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Success is reported as 609.
                        return super.errorCode(609);
                    }

                    // Replaces any incoming code with 608 while passing the server message on.
                    @Override
                    public int errorCode(int code, String msg) {
                        return super.errorCode(608, msg);
                    }
                });
    }
}
