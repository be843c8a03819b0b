/*
 * Retrofit interface for the four common-phrase calls, each a POST to the base URL itself with
 * caller headers and a typed body. Since all share the "./" path, the calls differ only by body
 * type and, for adds and edits, by the service string DocPhrasesAddRequest writes into it.
 */
package mpat.net.docphrase;

import java.util.Map;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.language.SysDocPhrases;

import mpat.net.req.language.DocPhrasesAddReq;
import mpat.net.req.language.DocPhrasesDeleteReq;
import mpat.net.req.language.DocPhrasesListReq;
import mpat.net.req.language.DocPhrasesSortReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DocPhrasesApi {

    /**
     * List and add share the MBaseResultObject wrapper: list readers take its list, add readers
     * its obj.
     */
    @POST("./")
    Call<MBaseResultObject<SysDocPhrases>> listPhrases(@HeaderMap Map<String, String> header, @Body DocPhrasesListReq params);

    @POST("./")
    Call<MBaseResultObject<SysDocPhrases>> addPhrase(@HeaderMap Map<String, String> header, @Body DocPhrasesAddReq params);

    /**
     * Delete and sort return only the base result, with no payload.
     */
    @POST("./")
    Call<MBaseResult> deletePhrase(@HeaderMap Map<String, String> header, @Body DocPhrasesDeleteReq params);

    @POST("./")
    Call<MBaseResult> sortPhrases(@HeaderMap Map<String, String> header, @Body DocPhrasesSortReq params);
}
