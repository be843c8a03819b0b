/*
 * Declares the single Retrofit call for evaluations. It posts an EvaluateReq body with
 * caller-supplied headers to the base URL and returns a paged evaluation result.
 */
package dranodor.net.api.evaluate;

import java.util.Map;

import dranodor.net.req.evaluate.EvaluateReq;
import dranodor.net.res.evaluate.EvaluateRes;
import dranodor.net.res.evaluate.EvaluateResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface EvaluateApi {

    @POST("./")
    Call<EvaluateResultObject<EvaluateRes>> evaluate(@HeaderMap Map<String, String> head, @Body EvaluateReq req);

}
