/*
 * Deletes one common phrase by id. init builds the DocPhrasesDeleteReq body and registers it with
 * the base request, and setId fills it. request posts the body through DocPhrasesApi.deletePhrase
 * and hands back the whole MBaseResult. Unlike the add call, the callback also receives the tag,
 * and it replaces every error code with a fixed value of its own.
 */
package mpat.net.docphrase;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ResultCallback;
import modulebase.net.api.BaseRequest;
import modulebase.net.res.MBaseResult;

import mpat.net.req.language.DocPhrasesDeleteReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功    能：删除常用语
 */

public class DocPhrasesDeleteRequest extends BaseRequest {
    private DocPhrasesDeleteReq deleteReq;

    public DocPhrasesDeleteRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        deleteReq = new DocPhrasesDeleteReq();
        setBaseReq(deleteReq);
    }

    public void setId(String id) {
        deleteReq.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(DocPhrasesApi.class).deletePhrase(getHeadMap(), deleteReq)
                .enqueue(new ResultCallback<MBaseResult>(this, deleteReq, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResult> response) {
                        return response.body();
                    }

                    @Override
                    public int errorCode(int code) {
                        // The incoming code is discarded: a failure arriving with code 404 is
                        // still reported as 98406.
                        return super.errorCode(98406);
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        // The message form works the same way: the code becomes 98405 while msg is
                        // kept.
                        return super.errorCode(98405, msg);
                    }
                });
    }
}
