/*
 * Fetches the details of one knowledge entry through KnowledgeApi.getKnowledgeDetail and returns
 * the obj field of the response body. The id is set on the request object created by init, so init
 * must run before setId.
 */
package dranodor.net.api.knowledge;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.knowledge.KnowDetailsReq;
import dranodor.net.res.know.DocKnowRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:知识详情
 */
public class KnowDetailRequest extends BaseRequest {
    private KnowDetailsReq req;

    public KnowDetailRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new KnowDetailsReq();
        setBaseReq(req);
    }

    /**
     * Writes into the object built by init. Before init, req is null and this throws a
     * NullPointerException.
     */
    public void setId(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        KnowledgeApi knowledgeApi = retrofit.create(KnowledgeApi.class);
        Call<MBaseResultObject<DocKnowRes>> api = knowledgeApi.getKnowledgeDetail(getHeadMap(), req);
        api.enqueue(new ResultCallback<MBaseResultObject<DocKnowRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocKnowRes>> response) {
                MBaseResultObject<DocKnowRes> result = response.body();
                return result.obj;
            }

            @Override
            public int errorCode(int code, String message) {
                // The message case goes through the base handling as 909, while the plain-code
                // case returns 908 directly and skips it.
                return super.errorCode(909, message);
            }

            @Override
            public int errorCode(int code) {
                return 908;
            }
        });
    }
}
