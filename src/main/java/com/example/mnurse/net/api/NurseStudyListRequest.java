/*
 * Requests the nurse study list by sending the "study.list" service name through
 * NurseService.getAllNurseGardens, and parses the reply as NurseGetAllGardensRes. The request body
 * is made once in init() and returned by getRequest() so callers can set fields before request()
 * runs. The reply is logged on every onResponse, and then either the body goes to onSuccess or the
 * fixed message goes to onError. Network failures also go to onError.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.NurseGetAllGardensRes;

import com.retrofits.net.common.RetrofitConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitClient;
import modulebase.net.api.ServerConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseStudyListRequest extends BaseRequest {

    private ResultListener listener;
    private NurseGetOrderListReq request;

    public NurseStudyListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseGetOrderListReq();
        request.service = "smarthos.home.nurse.study.list";
        setBaseReq(request);
    }

    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitClient.getRetrofit(ServerConfig.apiUrl).create(NurseService.class).getAllNurseGardens(getHeadMap(), request).enqueue(new Callback<NurseGetAllGardensRes>() {
            @Override
            public void onResponse(Call<NurseGetAllGardensRes> call, Response<NurseGetAllGardensRes> response) {
                // The log runs before the null check; String.valueOf keeps a null body from
                // throwing here.
                Log.e("response = ", String.valueOf(response.body()));
                if (response.body() == null) {
                    if (listener != null) {
                        listener.onError("请求失败了");
                    }
                    return;
                }
                // The body is non-null at this point, but it is not checked for application-level
                // error codes before being passed on.
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<NurseGetAllGardensRes> call, Throwable t) {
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
