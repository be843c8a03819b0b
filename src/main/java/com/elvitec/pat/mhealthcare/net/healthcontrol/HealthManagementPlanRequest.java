/*
 * Fetches a member's health-management schemes. init creates a GetHealthManagementPlanReq with the
 * scheme-list service name and registers it through setBaseReq. Callers fill it via getRequest,
 * and request posts it with fetchManagementPlan. The reply is logged as JSON and then sent to the
 * ManagementPlanListener: an HTTP 2xx gives onSuccess with the body, and any other code or a
 * transport error gives onFailure with a fixed message.
 */
package com.elvitec.pat.mhealthcare.net.healthcontrol;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthManagementPlanReq;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetManagementPlanRes;
import com.retrofits.net.common.RetrofitConfig;
import com.retrofits.utils.JsonUtils;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 健康管理接口，管理方案
 */
public class HealthManagementPlanRequest extends BaseRequest {


    /**
     * Built once in init and sent by every request call, so values left from one call carry over
     * to the next unless callers overwrite them.
     */
    private GetHealthManagementPlanReq request;



    public HealthManagementPlanRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new GetHealthManagementPlanReq();
        request.service = "smarthos.health.member.manager.scheme.list";
        setBaseReq(request);
    }



    public GetHealthManagementPlanReq getRequest() {
        return request;
    }

    /**
     * Builds its client from ApiConfig.apiUrl, not the Retrofit passed in; the tag goes unused here.
     */
    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(HealthControlApi.class).fetchManagementPlan(getHeadMap(), request)
                .enqueue(new Callback<GetManagementPlanRes>() {
                    @Override
                    public void onResponse(Call<GetManagementPlanRes> call, Response<GetManagementPlanRes> response) {
                        // Any HTTP status arrives here; on non-2xx codes body() is null and the
                        // listener is told of a failure.
                        Log.e("response = ", JsonUtils.toJson(response.body()));
                        // The outcome depends on isSuccessful (codes 200–299), not on a null
                        // check. A 204 or other 2xx with no body gives onSuccess(null), while a
                        // 404 gives onFailure.
                        if (listener != null) {
                            if (!response.isSuccessful()) {
                                listener.onFailure("请求失败了");
                            } else {
                                listener.onSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetManagementPlanRes> call, Throwable t) {
                        // The error is logged only when a listener is set, and only after the
                        // listener has been told. The listener receives the fixed text, not the
                        // Throwable.
                        if (listener != null) {
                            listener.onFailure("请求失败了");
                            Log.e("请求失败了 = ", JsonUtils.toJson(t));
                        }


                    }
                });
    }


    /**
     * Read when the reply arrives. If it is null, nothing is reported, though the response is
     * still logged.
     */
    private ManagementPlanListener listener;


    public void setListener(ManagementPlanListener listener) {
        this.listener = listener;
    }


    public interface ManagementPlanListener {
        void onSuccess(Object response);

        void onFailure(String msg);

    }
}
