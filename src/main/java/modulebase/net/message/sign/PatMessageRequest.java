/*
 * Fetches a message list. init builds a PatMessageReq with a fixed service name and registers it
 * with the base class. request then posts it asynchronously and routes the outcome to an optional
 * listener set through setListener. That listener receives either the parsed body or a fixed
 * failure string, and nothing is reported if no listener is set.
 */
package modulebase.net.message.sign;

import android.util.Log;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.req.message.PatMessageReq;
import modulebase.net.res.message.PatMessageRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PatMessageRequest extends BaseRequest {
    private PatMessageReq req;

    /**
     * Exposes the body built in init so callers can fill in fields before the request is sent; it
     * is null until init has run.
     */
    public PatMessageReq getReq() {
        return req;
    }

    public PatMessageRequest(RetrofitConfig retrofit) {
        super(retrofit);
    }

    private PatMessageListener listener;

    @Override
    protected void init() {
        req = new PatMessageReq();
        req.service = "smarthos.home.nurse.push.list";
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The Retrofit is built from ApiConfig.apiUrl through RetrofitFactory, so the retrofit
        // argument passed in plays no part in this call.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(MessageApi.class).getPatMessageList(getHeadMap(), req).enqueue(new Callback<PatMessageRes>() {
            @Override
            public void onResponse(Call<PatMessageRes> call, Response<PatMessageRes> response) {
                // A response whose body is null, such as a non-2xx status, is reported to the
                // listener as a failure.
                if (listener != null && response != null) {
                    PatMessageRes responses = response.body();
                    if (responses != null) {
                        Log.e("response = ", responses.toString());
                        listener.onSuccess(response.body());
                    } else {
                        listener.onFailure("请求失败了");
                    }
                }
            }

            @Override
            public void onFailure(Call<PatMessageRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    public void setListener(PatMessageListener listener) {
        this.listener = listener;
    }

    public interface PatMessageListener {
        void onSuccess(Object body);

        void onFailure(String msg);
    }

}
