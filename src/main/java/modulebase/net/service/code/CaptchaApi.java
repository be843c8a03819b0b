package modulebase.net.service.code;

import java.util.Map;

import modulebase.net.req.code.CodeRestReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Sends and checks SMS codes; the service of the request says which.
 */
public interface CaptchaApi {

    /**
     * Posts to the base URL. The header map is sent as given with each call.
     */
    @POST("./")
    Call<MBaseResultObject<CaptchaVo>> requestCaptcha(@HeaderMap Map<String, String> map, @Body CodeRestReq req);
}
