/*
 * Loads one page of knowledge entries through KnowledgeApi.getKnowledgePage, using a plain paged
 * request whose service name is fixed in init. The callback stores the returned page info on the
 * paging base and hands back the entry list.
 */
package dranodor.net.api.knowledge;

import com.retrofits.net.common.RetrofitConfig;

import java.util.List;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.know.DocKnowRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:知识列表
 */
public class KnowPageRequest extends PagedRequest {
    private MBasePageReq req;

    public KnowPageRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // A fresh object replaces any earlier one on each init, so filter fields set before then
        // are lost.
        req = new MBasePageReq();
        req.service = "smarthos.sns.knowledge.page";
        setPageReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        KnowledgeApi knowledgeApi = retrofit.create(KnowledgeApi.class);
        Call<MBaseResultObject<DocKnowRes>> api = knowledgeApi.getKnowledgePage(getHeadMap(), req);
        // No errorCode override is given, so failures follow ResultCallback's default handling.
        api.enqueue(new ResultCallback<MBaseResultObject<DocKnowRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocKnowRes>> response) {
                MBaseResultObject<DocKnowRes> result = response.body();
                List<DocKnowRes> dataList = result.list;
                // The page info is recorded before the list is returned, keeping the paging state
                // in step with this response.
                KnowPageRequest.this.setPageResult(result.page);
                return dataList;
            }
        });
    }

}
