/*
 * Retrofit interface for the doctor list. It posts a DeptDocReq body with caller headers to the
 * base URL and returns a result wrapper typed on YyghYyysVo.
 */
package mhos.net.doctor;

import java.util.Map;

import mhos.net.req.doc.DeptDocReq;
import mhos.net.res.doc.YyghYyysVo;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DeptDocApi {

    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> listDoctors(@HeaderMap Map<String, String> header, @Body DeptDocReq docReq);

}
