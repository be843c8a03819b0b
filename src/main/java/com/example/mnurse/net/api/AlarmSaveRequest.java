/*
 * Sends a MsgAlarmReq whose service is the police save operation through
 * NurseService.getMsgAlarmNumber, and reports the result to one registered Listener. init builds
 * the MsgAlarmReq and hands it to the base class through setBaseReq. Callers fill the request
 * through getReq before request enqueues it asynchronously. The response body, or a fixed error
 * message, goes to the listener; if no listener is set, results are only logged.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.MsgAlarmReq;
import com.example.mnurse.net.res.nurse.AlarmNumberRes;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AlarmSaveRequest extends BaseRequest{
    /**
     * Created in init. getReq returns this same instance, so fields set on it are sent by the next
     * request.
     */
    private MsgAlarmReq req;
    private Listener listener;

    public AlarmSaveRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new MsgAlarmReq();
        req.service = "smarthos.home.nurse.police.save";
        setBaseReq(req);
    }

    public MsgAlarmReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A new Retrofit on ApiConfig.apiUrl is built per call; the given retrofit and tag are
        // unused.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class).getMsgAlarmNumber(getHeadMap(), req).enqueue(new Callback<AlarmNumberRes>() {
            @Override
            public void onResponse(Call<AlarmNumberRes> call, Response<AlarmNumberRes> response) {
                // Retrofit's body() is null for a non-2xx status or an empty body, so logging is
                // skipped then.
                if (response.body() != null) {
                    Log.e("response = ", response.body().toString());
                }
                // The body reaches onSuccess as is, null included; only transport or conversion
                // failures reach onError.
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AlarmNumberRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("请求失败了");
                }
            }
        });
    }

    //对外暴露接口和注册接口
    public interface Listener {
        void onSuccess(Object o);

        void onError(String e);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
