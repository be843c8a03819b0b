/*
 * Retrofit declaration for registering a device's push identifiers. It posts to the base path with
 * caller-supplied headers and returns a plain MBaseResult.
 */
package modulebase.net.push;

import java.util.Map;

import modulebase.net.req.push.PushIdReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PushIdApi {
    @POST("./")
    Call<MBaseResult> registerPushId(@HeaderMap Map<String, String> map, @Body PushIdReq req);
}
