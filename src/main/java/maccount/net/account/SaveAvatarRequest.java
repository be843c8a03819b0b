package maccount.net.account;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.account.DocUpdateReq;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能:保存头像请求类
 */

public class SaveAvatarRequest extends BaseRequest {

    private DocUpdateReq req;

    public SaveAvatarRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // A new body object is made on each init(), so fields set before a repeated init() are
        // lost.
        req = new DocUpdateReq();
        setBaseReq(req);
    }

    /**
     * Call only after init(), while req is non-null.
     */
    public void setDocAvatar(String docAvatar) {
        req.docAvatar = docAvatar;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {

        Call<MBaseResult> call = retrofit.create(AccountApi.class).updateDoc(getHeadMap(), req);
        // The avatar value is handed to the callback as an extra argument alongside req.
        call.enqueue(new ResultCallback<MBaseResult>(this, req, req.docAvatar) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }
        });

    }
}
