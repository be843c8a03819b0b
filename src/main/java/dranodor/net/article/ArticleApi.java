/*
 * Declares the Retrofit calls for articles. Each one posts its request body, with headers from the
 * caller, to the base URL itself and expects an MBaseResultObject wrapping DocArticleVo.
 */
package dranodor.net.article;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.article.MDocArtCompileReq;
import dranodor.net.req.article.MDocArtDetailReq;
import dranodor.net.req.article.MDocArtsReq;
import dranodor.net.res.article.DocArticleVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ArticleApi {
    /**
     * All three share the path "./", so only the body type and the service string that the request
     * classes set in it tell them apart.
     */
    @POST("./")
    Call<MBaseResultObject<DocArticleVo>> getArticleDetail(@HeaderMap Map<String, String> header, @Body MDocArtDetailReq baseReq);

    @POST("./")
    Call<MBaseResultObject<DocArticleVo>> listArticles(@HeaderMap Map<String, String> header, @Body MDocArtsReq baseReq);

    @POST("./")
    Call<MBaseResultObject<DocArticleVo>> compileArticle(@HeaderMap Map<String, String> header, @Body MDocArtCompileReq baseReq);

}
