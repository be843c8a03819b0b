/*
 * Declares the single Retrofit call for uploads. It posts an Upload7NReq with caller headers to
 * the base URL and returns an Upload7NRes wrapped in a result object.
 */
package dranodor.net.api.upload;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.loading.Upload7NReq;
import dranodor.net.res.loading.Upload7NRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface UploadApi {

    @POST("./")
    Call<MBaseResultObject<Upload7NRes>> upload(@HeaderMap Map<String, String> head, @Body Upload7NReq req);
}
