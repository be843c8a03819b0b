/*
 * Fetches the nurse garden data through NurseService.getNurseGarden and hands the parsed
 * NurseGetGardenRes to a listener. The request body is created once in init() with its service
 * name set and is returned by getRequest(). Each call to request() sends that same object, so
 * fields set on it carry over to later sends unless init() runs again. A null body, which includes
 * any non-2xx reply, and a network failure both produce the same onError message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.NurseGetGardenRes;

import com.retrofits.net.common.RetrofitConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitClient;
import modulebase.net.api.ServerConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseGardenRequest extends BaseRequest {

    private ResultListener listener;
    /**
     * Holds the only request body that request() sends, and it is non-null only after init() has
     * run.
     */
    private NurseGetOrderListReq request;

    public NurseGardenRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseGetOrderListReq();
        request.service = "smarthos.home.nurse.garden";
        setBaseReq(request);
    }

    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitClient.getRetrofit(ServerConfig.apiUrl).create(NurseService.class).getNurseGarden(getHeadMap(),request).enqueue(new Callback<NurseGetGardenRes>() {
            @Override
            public void onResponse(Call<NurseGetGardenRes> call, Response<NurseGetGardenRes> response) {
                if (response.body() == null) {
                    if (listener != null) {
                        listener.onError("请求失败了");
                    }
                    return;
                }
                // Logging happens only after the null check, since toString() on a null body would
                // throw.
                Log.e("response = ", response.body().toString());
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<NurseGetGardenRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("请求失败了");
                }
            }
        });
    }



    public void setListener(ResultListener listener) {
        this.listener = listener;
    }


    public interface ResultListener {
        void onSuccess(Object result);

        void onError(String msg);
    }
}
