/*
 * Declares the single Retrofit call for platform notices. It posts a PlatformNoticeReq with
 * caller-supplied headers to the base URL and returns InformationNews results.
 */
package dranodor.net.api.notice;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.notice.PlatformNoticeReq;
import dranodor.net.res.InformationNews;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface NoticeApi {

    @POST("./")
    Call<MBaseResultObject<InformationNews>> fetchPlatformNotices(@HeaderMap Map<String, String> head, @Body PlatformNoticeReq req);

}
