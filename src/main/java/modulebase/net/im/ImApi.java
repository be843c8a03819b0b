/*
 * Retrofit declarations for three JSON POST calls that all go to the base URL itself; the server
 * tells them apart by the service field each request object carries, and headers are supplied per
 * call.
 */
package modulebase.net.im;

import java.util.Map;

import modulebase.net.req.im.DocAssSignReq;
import modulebase.net.req.im.GetImUserConfigReq;
import modulebase.net.req.im.ImMixVideoReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.im.DocAssSignRes;
import modulebase.net.res.im.GetImConfigRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ImApi {

    /**
     * Returns the raw DocAssSignRes rather than a wrapped result.
     */
    @POST("./")
    Call<DocAssSignRes> postDocAssSign(@HeaderMap Map<String, String> headers,
                                       @Body DocAssSignReq param);

    @POST("./")
    Call<MBaseResultObject<GetImConfigRes>> postUserConfig(@HeaderMap Map<String, String> headers, @Body GetImUserConfigReq param);

    @POST("./")
    Call<MBaseResultObject<MBaseResult>> postMixVideo(@HeaderMap Map<String, String> headers, @Body ImMixVideoReq param);
}
