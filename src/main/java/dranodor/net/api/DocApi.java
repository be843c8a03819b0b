/*
 * Retrofit interface whose methods each build a POST Call that carries the caller's header map and
 * a request body. The reply is parsed as MBaseResultObject of the method's result type. Nothing is
 * sent until the returned Call is executed or enqueued.
 */
package dranodor.net.api;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.MsgBoxReq;
import dranodor.net.req.UserDocIndexReq;
import dranodor.net.req.notice.DocNoticeIssueReq;
import dranodor.net.req.notice.DocNoticeReq;
import dranodor.net.req.setting.DocServeReq;
import dranodor.net.req.setting.DocSettingReq;
import dranodor.net.res.SysMessagebox;
import dranodor.net.res.UserDocIndexVO;
import dranodor.net.res.doc.DocNoticeDetails;
import dranodor.net.res.doc.DocNoticeRes;
import dranodor.net.res.setting.SettingDocServe;
import dranodor.net.res.setting.SettingServeState;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The doctor's own services: home index, message box, notices and settings. All post to the base
 * URL; the body's service picks the operation.
 */
public interface DocApi {

    @POST("./")
    Call<MBaseResultObject<SysMessagebox>> getMsgBoxList(@HeaderMap Map<String, String> head, @Body MsgBoxReq req);

    /**
     * UserDocIndexReq's service names the home index; the reply comes back as UserDocIndexVO.
     */
    @POST("./")
    Call<MBaseResultObject<UserDocIndexVO>> getUserDocIndex(@HeaderMap Map<String, String> head, @Body UserDocIndexReq req);

    /**
     * DocNoticeReq's service asks for the current notices of docId, and both of them arrive in
     * DocNoticeRes.
     */
    @POST("./")
    Call<MBaseResultObject<DocNoticeRes>> fetchDocNotice(@HeaderMap Map<String, String> head, @Body DocNoticeReq req);

    /**
     * The reply carries the issued notice as DocNoticeDetails.
     */
    @POST("./")
    Call<MBaseResultObject<DocNoticeDetails>> issueDocNotice(@HeaderMap Map<String, String> head, @Body DocNoticeIssueReq req);

    @POST("./")
    Call<MBaseResultObject<SettingDocServe>> docServe(@HeaderMap Map<String, String> head, @Body DocServeReq req);

    @POST("./")
    Call<MBaseResultObject<SettingServeState>> docSetting(@HeaderMap Map<String, String> head, @Body DocSettingReq req);
}
