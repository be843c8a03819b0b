/*
 * Retrofit interface for a single POST call that sends a doctor update request body with
 * caller-supplied headers and returns an MBaseResult.
 */
package dranodor.net.doctor;

import java.util.Map;

import modulebase.net.res.MBaseResult;

import dranodor.net.req.user.DocUpdateReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DocUpdateApi {
    @POST("./")
    Call<MBaseResult> updateDoc(@HeaderMap Map<String,String> head, @Body DocUpdateReq req);
}
