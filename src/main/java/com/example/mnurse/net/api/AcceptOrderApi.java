/*
 * Sends an accept request for a nurse order and reports the outcome through a listener. init
 * builds the request object, tags it with the accept service name and registers it with the base
 * class. Callers fill that object through getRequest. request creates a Retrofit for
 * ApiConfig.apiUrl, sends the request with the header map from getHeadMap and forwards the
 * asynchronous result to the listener, if one is set.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.AcceptOrRefusedReq;
import com.example.mnurse.net.res.nurse.GetNewsTypeRes;
import com.retrofits.net.common.RetrofitConfig;
import com.retrofits.utils.JsonUtils;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AcceptOrderApi extends BaseRequest {

    private AcceptOrderListener listener;
    private AcceptOrRefusedReq request;

    public AcceptOrderApi(RetrofitConfig config) {
        super(config);
    }

    /**
     * service is set before setBaseReq registers the object, and getRequest returns that same
     * object, so fields set on it are what request sends.
     */
    @Override
    protected void init() {
        request = new AcceptOrRefusedReq();
        request.service = "smarthos.home.order.nurse.accept";
        setBaseReq(request);
    }

    public AcceptOrRefusedReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The passed-in retrofit instance is replaced, so every call goes to ApiConfig.apiUrl
        // regardless of the tag argument.
        retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        NurseService service = retrofit.create(NurseService.class);
        Call<GetNewsTypeRes> newsCall = service.acceptOrRefuse(getHeadMap(), request);
        newsCall.enqueue(new Callback<GetNewsTypeRes>() {
            @Override
            public void onResponse(Call<GetNewsTypeRes> call, Response<GetNewsTypeRes> response) {
                Log.e("response = ", JsonUtils.toJson(response.body()));
                // With no listener set, the result is dropped after logging.
                if (listener != null) {
                    // A non-2xx response has a null body; it goes to the failure callback.
                    if (response.body() == null) {
                        listener.onFailure("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetNewsTypeRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    public void setListener(AcceptOrderListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the raw response body typed as Object, so callers cast it.
     */
    public interface AcceptOrderListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }
}
