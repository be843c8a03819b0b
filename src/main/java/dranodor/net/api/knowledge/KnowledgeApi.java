/*
 * Retrofit interface for knowledge clips. Each method returns a Call that posts the body with the
 * given headers and parses the reply. getKnowledgePage and getKnowledgeModules take the same
 * MBasePageReq type, so the service set on the body decides which list comes back.
 */
package dranodor.net.api.knowledge;

import java.util.Map;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.knowledge.KnowDetailsReq;
import dranodor.net.req.knowledge.KnowEditReq;
import dranodor.net.req.knowledge.KnowledgeMarkReq;
import dranodor.net.res.know.DocKnowDateRes;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.net.res.know.DocKnowRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 名医知道: pages, detail, plates, edits and marks of knowledge clips; the body's service picks the
 * operation.
 */
public interface KnowledgeApi {

    @POST("./")
    Call<MBaseResultObject<DocKnowRes>> getKnowledgePage(@HeaderMap Map<String, String> head, @Body MBasePageReq req);

    @POST("./")
    Call<MBaseResultObject<DocKnowRes>> getKnowledgeDetail(@HeaderMap Map<String, String> head, @Body KnowDetailsReq req);

    @POST("./")
    Call<MBaseResultObject<DocKnowPlateRes>> getKnowledgeModules(@HeaderMap Map<String, String> head, @Body MBasePageReq req);

    @POST("./")
    Call<MBaseResultObject<DocKnowDateRes>> editKnowledge(@HeaderMap Map<String, String> head, @Body KnowEditReq req);

    /**
     * The reply is a plain MBaseResult with no typed object, so only the outcome can be read.
     */
    @POST("./")
    Call<MBaseResult> markKnowledge(@HeaderMap Map<String, String> head, @Body KnowledgeMarkReq req);
}
