/*
 * Declares the Retrofit calls for consultations: a paged list of picture consultations and the
 * details of one consultation. Both are posted with headers to the base URL and answered with an
 * MBaseResultObject wrapping ConsultsRes.
 */
package dranodor.net.consult;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import brirolin.net.req.ConsultDetailsReq;
import dranodor.net.req.consult.ServiceReq22;
import brirolin.net.res.consult1.ConsultsRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ConsultApi {
    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> listCustomerPics(@HeaderMap Map<String, String> header, @Body ServiceReq22 baseReq);

    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> getConsultDetail(@HeaderMap Map<String, String> header, @Body ConsultDetailsReq baseReq);
}
