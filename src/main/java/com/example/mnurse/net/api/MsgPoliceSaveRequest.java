/*
 * Sends a MsgAlarmReq with the msg police save service through NurseService.getMsgAlarmNumber and
 * forwards the AlarmNumberRes to a single Listener. init creates req and registers it with
 * setBaseReq, and getReq exposes it so the caller can fill fields. request then enqueues the call
 * on a Retrofit that RetrofitFactory builds for ApiConfig.apiUrl. Success needs a non-null body;
 * everything else reaches onError with one fixed message.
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

public class MsgPoliceSaveRequest extends BaseRequest {
    /**
     * Built in init and shared with the base class and with callers through getReq; it is null
     * until init runs.
     */
    private MsgAlarmReq req;
    private Listener listener;

    public MsgPoliceSaveRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new MsgAlarmReq();
        req.service = "smarthos.home.nurse.msg.police.save";
        setBaseReq(req);
    }

    public MsgAlarmReq getReq() {
        return req;
    }

    /**
     * Enqueue is asynchronous, so request returns at once and the listener is called later from
     * Retrofit's callback.
     */
    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class).getMsgAlarmNumber(getHeadMap(), req).enqueue(new Callback<AlarmNumberRes>() {
            @Override
            public void onResponse(Call<AlarmNumberRes> call, Response<AlarmNumberRes> response) {
                // For example, a 500 status gives a null body, which skips this log and leads to
                // onError below.
                if (response.body() != null) {
                    Log.e("response = ", response.body().toString());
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

    /**
     * Holds one listener. The callback reads this field when it fires, so replacing it before the
     * response arrives redirects that response.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }


}
