/*
 * Fetches a list of visit types from the server and hands the parsed result to a callback the
 * caller supplies. init builds a GetHealthPatReq with the visit type list service name and
 * registers it through setBaseReq. The request step sends that body with the header map via
 * fetchVisitTypeByPat and enqueues it asynchronously. Non-2xx replies and transport errors both
 * reach onFailure with the same fixed message, so callers cannot tell them apart.
 */
package com.elvitec.pat.mhealthcare.net.healthcontrol;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthPatReq;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetVisitTypeRes;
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
 * 就诊类型接口
 */

public class VisitTypeRequest extends BaseRequest {

    /**
     * Built in init; only its service name is set in this class.
     */
    private GetHealthPatReq request;

    public VisitTypeRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {

        request = new GetHealthPatReq();
        request.service="smarthos.health.family.doc.visit.type.list";
        setBaseReq(request);


    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A new API proxy is built from ApiConfig.apiUrl for each request.
        HealthControlApi healthControlApi = RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(HealthControlApi.class);
        healthControlApi.fetchVisitTypeByPat(getHeadMap(),request).enqueue(new Callback<GetVisitTypeRes>() {
            @Override
            public void onResponse(Call<GetVisitTypeRes> call, Response<GetVisitTypeRes> response) {

                // body() is null on a non-2xx reply, so the log gets null and the callback is
                // told of a failure.
                Log.e("response = ",JsonUtils.toJson(response.body()));

                // With no callback set, the reply is logged and then dropped.
                if (callback != null) {
                    if (!response.isSuccessful()) {
                        callback.onFailure("请求失败了");
                        return;
                    }
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetVisitTypeRes> call, Throwable t) {
                // Only reached for errors with no HTTP reply, such as network or parse failures;
                // the throwable is logged only when a callback is set.
                if (callback != null) {
                    callback.onFailure("请求失败了");
                    Log.e("请求失败了 = ",JsonUtils.toJson(t));
                }
            }
        });
    }


    /**
     * Read at reply time, so it must be set before the reply arrives for the result to be
     * delivered.
     */
    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        /**
         * result is the GetVisitTypeRes body typed as Object, so callers cast it.
         */
        void onSuccess(Object result);

        void onFailure(String error);
    }
}
