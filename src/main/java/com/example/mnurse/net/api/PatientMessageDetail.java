/*
 * Fetches one message's detail through NurseService.getPatMessageDetail and hands the parsed
 * PatMessageDetailsRes to the listener as an Object, which the listener must cast. init builds a
 * PatMessageReq with its service string, callers complete it via getReq, and request enqueues the
 * call. The listener is read only when the reply arrives, so one set after that point is never
 * told.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.res.nurse.PatMessageDetailsRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.req.message.PatMessageReq;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 患者消息详情
 */
public class PatientMessageDetail extends BaseRequest {

    private PatMessageReq req;
    private ResultListener listener;

    public PatientMessageDetail(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new PatMessageReq();
        req.service = "smarthos.home.nurse.push.detail";
        setBaseReq(req);
    }

    public PatMessageReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A new client is built from ApiConfig.apiUrl on each request; the passed Retrofit and tag
        // are unused.
        NurseService service = RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class);
        Call<PatMessageDetailsRes> requestCall = service.getPatMessageDetail(getHeadMap(), req);
        requestCall.enqueue(new Callback<PatMessageDetailsRes>() {
            @Override
            public void onResponse(Call<PatMessageDetailsRes> call, Response<PatMessageDetailsRes> response) {
                // Retrofit leaves body null for non-2xx replies, so those also take this error
                // path.
                if (response.body() == null) {
                    if (null != listener)
                        listener.onError("请求失败了");
                    return;
                }
                Log.e("response = ",response.body().toString());
                if (null != listener)
                    listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<PatMessageDetailsRes> call, Throwable t) {
                if (null != listener)
                    listener.onError("请求失败了");
            }
        });
        
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object result);

        void onError(String message);
    }
}
