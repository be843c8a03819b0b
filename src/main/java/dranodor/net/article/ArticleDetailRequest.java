/*
 * Sends one of three article actions (view, delete or change grade) through the same
 * MDocArtDetailReq body and the getArticleDetail call. Each setter overwrites the service string
 * and the id, so the last setter called before request decides the action. The error hook maps
 * that service string back to a code.
 */
package dranodor.net.article;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import dranodor.net.req.article.MDocArtDetailReq;
import dranodor.net.res.article.DocArticleVo;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ArticleDetailRequest extends BaseRequest {
    /**
     * Holds whichever action was set last; fields from an earlier setter, such as isRead or
     * isGrade, stay in place.
     */
    MDocArtDetailReq detailReq;

    public ArticleDetailRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        detailReq = new MDocArtDetailReq();
        setBaseReq(detailReq);
    }

    /***
     * 查看详情
     */
    public void loadDetail(String artId, boolean isRead) {
        detailReq.service = "smarthos.doc.article.detail";
        detailReq.isRead = isRead;
        detailReq.id = artId;
    }

    /***
     * 删除
     */
    public void deleteArticle(String id) {
        detailReq.service = "smarthos.article.delete";
        detailReq.id = id;
    }

    /***
     * 修改得分
     */
    public void modifyGrade(String artId, boolean isGrade) {
        detailReq.service = "smarthos.article.grade.modify";
        detailReq.id = artId;
        detailReq.isGrade = isGrade;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ArticleApi.class)
                .getArticleDetail(getHeadMap(), detailReq)
                .enqueue(new ResultCallback<MBaseResultObject<DocArticleVo>>(this, detailReq, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocArticleVo>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int i) {
                        // s is empty when baseReq is null or of another type, which yields 600
                        // below.
                        String s = baseReq == null || !(baseReq instanceof MDocArtDetailReq) ? "" : ((MDocArtDetailReq) baseReq).service;
                        s.contains("detail");
                        // 删除:601，修改:602，其余:600
                        int code = s.contains("delete") ? 601 : 600;
                        boolean isModify = s.contains("modify");
                        if (isModify) code = 602;
                        return code;
                    }

                    @Override
                    public int errorCode(int i, String msg) {
                        // Errors that come with a message always map to 603, whatever the action.
                        return 603;
                    }
                });
    }
}
