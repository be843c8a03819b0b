/*
 * Fetches the applicable skill classification list through NurseService.getAllSkills and passes a
 * GetAllSkillRes to a listener. init() prepares the NurseGetOrderListReq body with the apply-list
 * service name, and getRequest() exposes it for filling. request() posts that body with the header
 * map to ServerConfig.apiUrl. The callback always logs first, then delivers either the body or a
 * fixed error, and only when a listener is set.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.GetAllSkillRes;

import com.retrofits.net.common.RetrofitConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitClient;
import modulebase.net.api.ServerConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseSkillApplyListRequest2 extends BaseRequest {

    private ResultListener listener;
    private NurseGetOrderListReq request;

    public NurseSkillApplyListRequest2(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseGetOrderListReq();
        request.service = "smarthos.home.nurse.classification.apply.list";
        setBaseReq(request);
    }

    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitClient.getRetrofit(ServerConfig.apiUrl).create(NurseService.class).getAllSkills(getHeadMap(), request).enqueue(new Callback<GetAllSkillRes>() {
            @Override
            public void onResponse(Call<GetAllSkillRes> call, Response<GetAllSkillRes> response) {
                // String.valueOf makes this log safe before the null check, writing "null" for a
                // missing body instead of throwing.
                Log.e("response = ", String.valueOf(response.body()));
                // With no listener set, only the log line runs; neither the error nor the success
                // path fires.
                if (listener != null) {
                    if (response.body() == null) {
                        listener.onError("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetAllSkillRes> call, Throwable t) {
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
