/*
 * Fetches a system parameter string through NurseService.getApplicationMsg and hands the
 * GetApplicationMsgRes to a Listener. request goes through this class's own createRetrofit, which
 * builds a Retrofit with a lenient Gson converter for ApiConfig.apiUrl. init creates the
 * GetInfoByTypeReq with the system param service and registers it with setBaseReq; the class has
 * no getter for it. The body is logged as JSON, then delivered to onSuccess if non-null; otherwise
 * a fixed message goes to onError.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.GetInfoByTypeReq;
import com.example.mnurse.net.res.nurse.GetApplicationMsgRes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SystemParamRequest extends BaseRequest {

    /**
     * Only service is set by this class, in init.
     */
    private GetInfoByTypeReq req;
    private Listener listener;

    public SystemParamRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetInfoByTypeReq();
        req.service = "smarthos.system.param.string";
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A new Retrofit and service proxy are built on every call, so nothing is cached between
        // requests.
        createRetrofit(ApiConfig.apiUrl).create(NurseService.class).getApplicationMsg(getHeadMap(), req).enqueue(new Callback<GetApplicationMsgRes>() {
            @Override
            public void onResponse(Call<GetApplicationMsgRes> call, Response<GetApplicationMsgRes> response) {
                if (response.body() != null) {
                    // Serializes the body back to JSON with a fresh Gson, so the log shows its
                    // fields without relying on toString.
                    Log.e("response = ", new Gson().toJson(response.body()));
                }
                // A null body goes to the failure callback.
                if (listener != null) {
                    if (response.body() == null) {
                        listener.onError("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            // Covers network errors and failures to convert the response; the Throwable is
            // dropped.
            @Override
            public void onFailure(Call<GetApplicationMsgRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("请求失败了");
                }
            }
        });
    }

    /**
     * Public, and each call returns a new instance. setLenient lets Gson accept JSON that strict
     * parsing rejects, such as unquoted names. No client or callback executor is set, so
     * Retrofit's defaults apply; on Android, callbacks then run on the main thread.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();
    }


    //对外暴露接口和注册接口
    public interface Listener {
        void onSuccess(Object o);

        void onError(String e);
    }

    /**
     * Holds one listener; replacing it before the response arrives redirects that response.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
