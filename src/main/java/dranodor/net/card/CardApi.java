/*
 * Declares two Retrofit calls for doctor cards. Both post a DocCardReq with headers to the base
 * URL and expect an MBaseResultObject wrapping DocCardRes; they differ only in the service string
 * the caller sets.
 */
package dranodor.net.card;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.card.DocCardReq;
import dranodor.net.res.card.DocCardRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CardApi {

    @POST("./")
    Call<MBaseResultObject<DocCardRes>> getCard(@HeaderMap Map<String, String> header, @Body DocCardReq baseReq);

    @POST("./")
    Call<MBaseResultObject<DocCardRes>> chooseCard(@HeaderMap Map<String, String> header, @Body DocCardReq baseReq);
}
