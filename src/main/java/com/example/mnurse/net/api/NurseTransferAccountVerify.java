/*
 * Posts the trans-account verification request through NurseService.getNurseAccountList and
 * reports the parsed NurseAccountListRes to a listener. init creates the request body and fixes
 * its service string, callers fill further fields through getReq, and request sends the body
 * asynchronously. A missing body and a network failure both end in onError with the same message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseWithdrawApplicationReq;
import com.example.mnurse.net.res.nurse.NurseAccountListRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseTransferAccountVerify extends BaseRequest {

    private NurseWithdrawApplicationReq req;
    private ResultListener listener;

    public NurseTransferAccountVerify(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new NurseWithdrawApplicationReq();
        req.service = "smarthos.home.nurse.trans.account.verification";
        setBaseReq(req);
    }

    public NurseWithdrawApplicationReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The Retrofit passed in is not used; a new one is built from ApiConfig.apiUrl on each
        // call.
        NurseService service = RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class);
        Call<NurseAccountListRes> requestCall = service.getNurseAccountList(getHeadMap(), req);
        requestCall.enqueue(new Callback<NurseAccountListRes>() {
            @Override
            public void onResponse(Call<NurseAccountListRes> call, Response<NurseAccountListRes> response) {
                // String.valueOf is used so that a null body logs as "null" rather than throwing
                // before the check below.
                Log.e("response = ",String.valueOf(response.body()));
                // Retrofit leaves body null for non-2xx replies and for an empty body, so both are
                // reported as errors.
                if (response.body() == null) {
                    if (null != listener)
                        listener.onError("请求失败了");
                    return;
                }
                if (null != listener)
                    listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<NurseAccountListRes> call, Throwable t) {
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
