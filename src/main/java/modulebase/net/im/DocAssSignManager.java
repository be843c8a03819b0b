/*
 * Saves a work record by posting a request whose service name is fixed in init, and hands the
 * outcome to a DocAssSignCallback. Callers fill the request fields through getReq and register a
 * listener with setListener; the reply is logged and then routed to onSuccess or onFailure.
 */
package modulebase.net.im;

import android.util.Log;

import com.retrofits.net.common.RetrofitConfig;
import com.retrofits.utils.JsonUtils;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.req.im.DocAssSignReq;
import modulebase.net.res.im.DocAssSignRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 保存工作记录
 */

public class DocAssSignManager extends BaseRequest {

    private DocAssSignReq req;
    private DocAssSignCallback listener;

    public DocAssSignManager(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new DocAssSignReq();
        req.service = "smarthos.user.doc.ass.work.record.save";
        setBaseReq(req);
    }


    public DocAssSignReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {

        // The Retrofit passed in is not used; a new one for ApiConfig.DEFAULT is built on every
        // call, so this request always goes to that endpoint.
        Retrofit retrofit2 = RetrofitFactory.createRetrofit(ApiConfig.DEFAULT);
        ImApi imApi = retrofit2.create(ImApi.class);
        imApi.postDocAssSign(getHeadMap(), req).enqueue(new Callback<DocAssSignRes>() {
            @Override
            public void onResponse(Call<DocAssSignRes> call, Response<DocAssSignRes> response) {
                // A non-2xx reply still lands in onResponse with a null body, and the listener
                // then gets onFailure.
                if (response.body() != null) {
                    Log.e("DocAssSignManager = ", JsonUtils.toJson(response.body()));
                }
                // The request is logged on every reply, whether or not it succeeded.
                Log.e("DocAssSignreq = ", JsonUtils.toJson(req));
                if (listener != null) {
                    if (!response.isSuccessful()) {
                        listener.onFailure("请求失败了");
                        return;
                    }
                    // A 2xx reply is passed on as the raw body typed as Object, so listeners must
                    // cast it to DocAssSignRes.
                    listener.onSuccess(response.body());
                }

            }

            @Override
            public void onFailure(Call<DocAssSignRes> call, Throwable t) {
                // Network or conversion errors end here; the Throwable is dropped and the listener
                // gets the same fixed message as for a non-2xx reply.
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    /**
     * 请求成功或失败
     */
    public interface DocAssSignCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public void setListener(DocAssSignCallback listener) {
        this.listener = listener;
    }
}
