/*
 * Saves a new order for the user's common phrases. setPhraseIdList stores the ids on the
 * DocPhrasesSortReq body that init registered. request posts that body through
 * DocPhrasesApi.sortPhrases and returns the bare MBaseResult. sortReq is public, so callers can
 * also reach the body directly.
 */
package mpat.net.docphrase;

import java.util.ArrayList;
import java.util.List;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResult;

import mpat.net.req.language.DocPhrasesSortReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功    能：常用语排序
 */

public class DocPhrasesSortRequest extends BaseRequest {
    public DocPhrasesSortReq sortReq;

    public DocPhrasesSortRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        sortReq = new DocPhrasesSortReq();
        setBaseReq(sortReq);
    }

    /**
     * @param ids 常用语id数组 根据数组顺序确定常用语顺序
     */
    public void setPhraseIdList(List<String> ids) {
        // A null list becomes an empty one, so after this call the field is never null. A non-null
        // list is stored by reference, not copied, so later changes to it show in the body.
        if (ids == null) {
            ids = new ArrayList<>();
        }
        sortReq.phrasesIdList = ids;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(DocPhrasesApi.class).sortPhrases(getHeadMap(), sortReq).enqueue(new ResultCallback<MBaseResult>(this, sortReq) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            @Override
            public int errorCode(int code) {
                // Codes are replaced: 78406 here, and 78405 in the overload below, which keeps
                // msg.
                return super.errorCode(78406);
            }

            @Override
            public int errorCode(int code, String msg) {
                return super.errorCode(78405, msg);
            }
        });
    }
}
