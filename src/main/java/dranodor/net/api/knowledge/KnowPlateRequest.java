/*
 * Loads the list of knowledge modules through KnowledgeApi.getKnowledgeModules with a paged
 * request whose service name is set in init. The callback records the page info on the paging base
 * and returns the module list.
 */
package dranodor.net.api.knowledge;

import com.retrofits.net.common.RetrofitConfig;

import java.util.List;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.know.DocKnowPlateRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:知识模块列表
 */
public class KnowPlateRequest extends PagedRequest {
    private MBasePageReq req;

    public KnowPlateRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // Each init discards the previous request object and its paging fields.
        req = new MBasePageReq();
        req.service = "smarthos.sns.knowledge.module.list";
        setPageReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        KnowledgeApi knowledgeApi = retrofit.create(KnowledgeApi.class);
        Call<MBaseResultObject<DocKnowPlateRes>> api = knowledgeApi.getKnowledgeModules(getHeadMap(), req);
        // Errors use ResultCallback's default codes because no errorCode method is overridden
        // here.
        api.enqueue(new ResultCallback<MBaseResultObject<DocKnowPlateRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocKnowPlateRes>> response) {
                MBaseResultObject<DocKnowPlateRes> result = response.body();
                List<DocKnowPlateRes> dataList = result.list;
                // Storing the page info first means the paging base reflects this response when
                // the list is delivered.
                KnowPlateRequest.this.setPageResult(result.page);
                return dataList;
            }
        });
    }
}
