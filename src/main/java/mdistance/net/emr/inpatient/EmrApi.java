/*
 * Declares the Retrofit call that posts an inpatient record query body with caller-supplied
 * headers and returns a wrapped Emr3VGpBrryjl result.
 */
package mdistance.net.emr.inpatient;

import java.util.Map;

import mdistance.net.req.examine.emr.HosInReq;
import mdistance.net.res.examine.emr.Emr3VGpBrryjl;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface EmrApi {
    /**
     * The relative path "./" resolves against the Retrofit base URL that the caller configured.
     */
    @POST("./")
    Call<MBaseResultObject<Emr3VGpBrryjl>> queryEmr(@HeaderMap Map<String, String> headerMap, @Body HosInReq hosInReq);
}
