/*
 * Posts a CheckPatientHistoryReq whose service asks for patient order history records and passes
 * the typed CheckPatientHistoryRes to a Listener. init creates the request and registers it with
 * the base class through setBaseReq. Callers fill its fields via getReq before request enqueues
 * the call on a Retrofit built by RetrofitFactory for ApiConfig.apiUrl. A non-null body goes to
 * onSuccess; a null body or a failed call goes to onError with the same fixed message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.CheckPatientHistoryReq;
import com.example.mnurse.net.res.nurse.CheckPatientHistoryRes;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CheckPatientHistoryRequest extends BaseRequest{

    /**
     * Null until init runs; afterwards it is the single object shared with the base class and with
     * getReq callers.
     */
    private CheckPatientHistoryReq req;
    private Listener listener;
    public CheckPatientHistoryRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new CheckPatientHistoryReq();
        req.service = "smarthos.home.patient.history.order.nurse.record";
        setBaseReq(req);
    }

    public CheckPatientHistoryReq getReq() {
        return req;
    }

    /**
     * The call is enqueued asynchronously, so request returns before either listener method runs.
     */
    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class).checkPatientHistory(getHeadMap(), req).enqueue(new Callback<CheckPatientHistoryRes>() {
            @Override
            public void onResponse(Call<CheckPatientHistoryRes> call, Response<CheckPatientHistoryRes> response) {
                // Logging is skipped for a null body, which goes to the failure callback below.
                if (response.body() != null) {
                    Log.e("response = ", response.body().toString());
                }
                if (listener != null) {
                    // Under Retrofit's rules the body is null when the HTTP status is not 2xx, so
                    // a server error status ends here rather than in onFailure.
                    if (response.body() == null) {
                        listener.onError("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            // Covers network errors and failures to convert the response. The Throwable is not
            // passed on, so the listener cannot tell these apart from a null body.
            @Override
            public void onFailure(Call<CheckPatientHistoryRes> call, Throwable t) {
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
     * Only one listener is held: a second call replaces the first, and null stops delivery.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
