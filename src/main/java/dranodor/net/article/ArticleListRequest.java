/*
 * Fetches a page of articles, filtered by publish state, through ArticleApi.listArticles. init
 * registers the MDocArtsReq body with PagedRequest and setPublish sets the filter. The reply's
 * page data is handed back to PagedRequest before the list is returned.
 */
package dranodor.net.article;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import dranodor.net.req.article.MDocArtsReq;
import dranodor.net.res.article.DocArticleVo;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ArticleListRequest extends PagedRequest {
    /**
     * Public, so callers can set other fields on the body directly; it stays null until init runs.
     */
    public MDocArtsReq listReq;

    public ArticleListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        listReq = new MDocArtsReq();
        setPageReq(listReq);
    }

    public void setPublish(boolean isPublish) {
        listReq.isPublish = isPublish;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ArticleApi.class)
                .listArticles(getHeadMap(), listReq)
                .enqueue(new ResultCallback<MBaseResultObject<DocArticleVo>>(this, listReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocArticleVo>> response) {
                        MBaseResultObject obj = response.body();
                        // Page info is stored before returning, so the paging state in
                        // PagedRequest matches the list just received.
                        ArticleListRequest.this.setPageResult(obj.page);
                        return obj.list;
                    }

                    @Override
                    public int errorCode(int i) {
                        // Fixed codes, independent of the incoming code.
                        return 2010;
                    }

                    @Override
                    public int errorCode(int i, String msg) {
                        return 2011;
                    }
                });
    }
}
