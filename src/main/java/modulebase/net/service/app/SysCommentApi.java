package modulebase.net.service.app;

import java.util.Map;

import modulebase.net.req.SysCommentReq;
import modulebase.net.req.app.AppUpdateReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.app.AppRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * System settings and the app version; both post to the base URL, told apart by service.
 */
public interface SysCommentApi {

    /**
     * "./" resolves to the base URL itself. Only the request body decides what the server does, so
     * the body type must match the call.
     */
    @POST("./")
    Call<MBaseResultObject<String>> querySysConstant(@HeaderMap Map<String, String> map, @Body SysCommentReq req);

    @POST("./")
    Call<MBaseResultObject<AppRes>> checkAppVersion(@HeaderMap Map<String, String> map, @Body AppUpdateReq req);
}
