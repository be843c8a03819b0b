/*
 * Fetches the user's common phrases as a paged request. Because it extends PagedRequest, init
 * registers the DocPhrasesListReq body with setPageReq rather than setBaseReq. request posts the
 * body through DocPhrasesApi.listPhrases and returns the body's list.
 */
package mpat.net.docphrase;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.language.SysDocPhrases;

import mpat.net.req.language.DocPhrasesListReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功    能：个人常用语列表
 */

public class DocPhrasesListRequest extends PagedRequest {
    DocPhrasesListReq listReq;

    public DocPhrasesListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        listReq = new DocPhrasesListReq();
        setPageReq(listReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(DocPhrasesApi.class).listPhrases(getHeadMap(), listReq).enqueue(new ResultCallback<MBaseResultObject<SysDocPhrases>>(this, listReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysDocPhrases>> response) {
                // This takes list, not obj, even though the add call reads obj from the same
                // wrapper type.
                return response.body().list;
            }

            @Override
            public int errorCode(int code) {
                // Any code is replaced by 7846; the message form below uses 7845 and keeps msg.
                return super.errorCode(7846);
            }

            @Override
            public int errorCode(int code, String msg) {
                return super.errorCode(7845, msg);
            }
        });
    }
}
