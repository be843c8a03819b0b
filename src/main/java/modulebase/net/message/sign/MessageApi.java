/*
 * Retrofit declarations for two calls: one saves a signature and one fetches a message list. Both
 * post to the same relative path with caller-supplied headers, so they differ only in body and
 * response type.
 */
package modulebase.net.message.sign;

import java.util.Map;

import modulebase.net.req.SaveSignNameReq;
import modulebase.net.req.message.PatMessageReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.message.PatMessageRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface MessageApi {
    @POST("./")
    Call<MBaseResultObject<String>> saveSignName(@HeaderMap Map<String, String> map, @Body SaveSignNameReq req);

    @POST("./")
    Call<PatMessageRes> getPatMessageList(@HeaderMap Map<String, String> map, @Body PatMessageReq req);

}
