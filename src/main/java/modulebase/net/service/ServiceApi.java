/*
 * Declares the Retrofit POST calls used by the request classes here. Each posts its request object
 * as the JSON body with caller-supplied headers to the relative path "./", so all three share one
 * endpoint and differ only in body and response type.
 */
package modulebase.net.service;

import java.util.Map;

import modulebase.net.req.CheckPrivateUrlReq;
import modulebase.net.req.DocCallPhoneReq;
import modulebase.net.res.CallPhoneRes;
import modulebase.net.res.CheckPrivateUrlRes;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.ServiceCountRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ServiceApi {

    @POST("./")
    Call<CheckPrivateUrlRes> checkPrivateUrl(@HeaderMap Map<String, String> headers, @Body CheckPrivateUrlReq request);

    //绑定电话
    @POST("./")
    Call<CallPhoneRes> bindPhone(@HeaderMap Map<String, String> headers, @Body DocCallPhoneReq request);

    //服务数量请求接口
    @POST("./")
    Call<MBaseResultObject<ServiceCountRes>> queryServiceCount(@HeaderMap Map<String, String> headers, @Body DocCallPhoneReq request);
}
