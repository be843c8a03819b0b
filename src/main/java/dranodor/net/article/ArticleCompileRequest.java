/*
 * Builds and sends the request that adds or modifies an article. init creates one
 * MDocArtCompileReq and registers it as the base request. setUrlArticle or saveAppArticle then
 * fills it and chooses the service string. request posts it through ArticleApi.compileArticle and
 * unwraps the obj field of the reply.
 */
package dranodor.net.article;

import android.text.TextUtils;

import java.util.List;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import dranodor.net.req.article.MDocArtCompileReq;
import dranodor.net.res.article.DocArticleContentApp;
import dranodor.net.res.article.DocArticleVo;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 文章新增与修改
 */
public class ArticleCompileRequest extends BaseRequest {

    /**
     * Shared body object: created in init, written by both setters and sent by request.
     */
    MDocArtCompileReq compileReq;

    public ArticleCompileRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        compileReq = new MDocArtCompileReq();
        setBaseReq(compileReq);
    }

    //设置H5文章
    public void setUrlArticle(String title, String url) {
        // For a URL article the link itself goes in content, and the article is always marked
        // published.
        compileReq.articleType = "URL";
        compileReq.title = title;
        compileReq.content = url;
        compileReq.isPublish = true;
        //只支持新增
        compileReq.service = "smarthos.article.add";
    }

    /***
     * APP编辑
     */
    public void saveAppArticle(String id, String title, List<DocArticleContentApp> appArticles, boolean isPublish) {
        // Recreates the body if it is still null, so this setter does not write into a null field.
        if (compileReq == null) compileReq = new MDocArtCompileReq();
        // TextUtils.isEmpty treats null and "" alike. An empty id adds a new article and any other
        // id modifies that article; for example, id "" gives smarthos.article.add.
        if (TextUtils.isEmpty(id)) {
            compileReq.service = "smarthos.article.add";
        }
        if (!TextUtils.isEmpty(id)) {
            compileReq.service = "smarthos.article.modify.v2";
        }
        compileReq.articleType = "APP";
        compileReq.title = title;
        compileReq.contentApps = appArticles;
        compileReq.isPublish = isPublish;
        compileReq.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ArticleApi.class)
                .compileArticle(getHeadMap(), compileReq)
                .enqueue(new ResultCallback<MBaseResultObject<DocArticleVo>>(this, compileReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocArticleVo>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int i) {
                        // Both error hooks return fixed codes, whatever code or message they
                        // receive.
                        return 77810;
                    }

                    @Override
                    public int errorCode(int i, String msg) {
                        return 74574;
                    }
                });
    }
}
