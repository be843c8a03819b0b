/*
 * Fetches a nurse's income list through the income list service and delivers the parsed response
 * to a listener. init creates the NurseIncomeReq, sets its service name and registers it with the
 * base class. Callers set the remaining fields through getRequest. request builds a Retrofit for
 * ApiConfig.apiUrl, enqueues the call with the headers from getHeadMap and forwards the result
 * asynchronously.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.res.nurse.NurseIncomeRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.req.income.NurseIncomeReq;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 接口：smarthos.home.nurse.income.list
 */

public class NurseIncomeApi extends BaseRequest {
    private NurseIncomeListener listener;
    private NurseIncomeReq request;

    public NurseIncomeApi(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseIncomeReq();
        request.service = "smarthos.home.nurse.income.list";
        setBaseReq(request);
    }

    public NurseIncomeReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The passed-in retrofit is replaced and tag is not read; each call creates a Retrofit for
        // ApiConfig.apiUrl.
        retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        NurseService service = retrofit.create(NurseService.class);
        Call<NurseIncomeRes> newsCall = service.getNurseIncome(getHeadMap(), request);
        newsCall.enqueue(new Callback<NurseIncomeRes>() {
            @Override
            public void onResponse(Call<NurseIncomeRes> call, Response<NurseIncomeRes> response) {
                // An empty body on an error status goes to the failure callback.
                if (response.body() == null) {
                    if (listener != null) {
                        listener.onFailure("请求失败了");
                    }
                    return;
                }
                // toString runs only after the null case has returned, so it cannot hit a null
                // body.
                Log.e("response = ", response.body().toString());
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<NurseIncomeRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    public void setListener(NurseIncomeListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess gets the body typed as Object; callers cast it to NurseIncomeRes.
     */
    public interface NurseIncomeListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }
}
