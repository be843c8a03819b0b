/*
 * Retrofit binding for the hospital list: one POST to the base URL with caller headers and a
 * GetHosListReq body, parsed straight into GetHosListRes rather than a shared result wrapper.
 */
package mpat.net.hospital;

import java.util.Map;

import mpat.net.req.hos.GetHosListReq;
import mpat.net.res.hos.GetHosListRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HospitalListApi {
    @POST("./")
    Call<GetHosListRes> getHosList(@HeaderMap Map<String, String> header, @Body GetHosListReq params);
}
