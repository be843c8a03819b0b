/*
 * Sends one common-phrase request that either creates or edits a phrase, depending on which of
 * addPhrase or modifyPhrase ran last, since both overwrite the service name, id and content. init
 * creates the single DocPhrasesAddReq body and registers it with the base request. request then
 * posts that body through DocPhrasesApi.addPhrase and hands the response's obj to the callback.
 */
package mpat.net.docphrase;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ResultCallback;
import modulebase.net.api.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.language.SysDocPhrases;

import mpat.net.req.language.DocPhrasesAddReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功    能：新增/修改 常用语
 */

public class DocPhrasesAddRequest extends BaseRequest {
    DocPhrasesAddReq addReq;

    public DocPhrasesAddRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        addReq = new DocPhrasesAddReq();
        setBaseReq(addReq);
    }

    //新增常用语
    public void addPhrase(String content) {
        addReq.content = content;
        // The id is cleared because the same body object is reused, so an add after modifyPhrase
        // does not carry the old id.
        addReq.id = null;
        addReq.service = "smarthos.user.docphrases.add";
    }

    //修改常用语
    public void modifyPhrase(String id, String content) {
        addReq.service = "smarthos.user.docphrases.modify";
        addReq.id = id;
        addReq.content = content;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(DocPhrasesApi.class).addPhrase(getHeadMap(), addReq).enqueue(new ResultCallback<MBaseResultObject<SysDocPhrases>>(this, addReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysDocPhrases>> response) {
                return response.body().obj;
            }
        });
    }
}
