/*
 * Requests the signed-member list, but through fetchHealthPatVip, so the reply is parsed as
 * GetHealthPatVipRes. It uses the same service name as HealthPatRequest. init creates the
 * GetHealthPatReq and registers it with setBaseReq, callers adjust it through getRequest, and
 * request posts it. Outcomes reach the HealthPatVipListener as the parsed body on 2xx, or as one
 * fixed failure message otherwise.
 */
package com.elvitec.pat.mhealthcare.net.healthcontrol;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthPatReq;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthPatVipRes;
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
 * 健康管理接口
 */
public class HealthPatVipRequest extends BaseRequest {


    /**
     * Created in init and reused for each send, so earlier field values stay set until callers
     * change them.
     */
    private GetHealthPatReq request;

    public HealthPatVipRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new GetHealthPatReq();
        request.service = "smarthos.health.family.doc.sign.member.list";
        setBaseReq(request);
    }

    public GetHealthPatReq getRequest() {
        return request;
    }

    /**
     * Builds its client from ApiConfig.apiUrl, ignoring the retrofit and tag parameters.
     */
    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(HealthControlApi.class).fetchHealthPatVip(getHeadMap(), request)
                .enqueue(new Callback<GetHealthPatVipRes>() {
                    @Override
                    public void onResponse(Call<GetHealthPatVipRes> call, Response<GetHealthPatVipRes> response) {
                        // Any HTTP status lands here; body() is null on non-2xx codes, which are
                        // reported as a failure.
                        Log.e("response = ", JsonUtils.toJson(response.body()));
                        // The branch follows isSuccessful, not body nullness. Example: a 2xx reply
                        // with an empty body still calls onSuccess(null), while a 403 calls
                        // onFailure. With no listener, only the log line runs.
                        if (listener != null) {
                            if (!response.isSuccessful()) {
                                listener.onFailure("请求失败了");
                            } else {
                                listener.onSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetHealthPatVipRes> call, Throwable t) {
                        // Transport and conversion errors end here. The listener is told first,
                        // and then the Throwable is logged; without a listener neither happens.
                        if (listener != null) {
                            listener.onFailure("请求失败了");
                            Log.e("请求失败了 = ", JsonUtils.toJson(t));
                        }


                    }
                });
    }


    /**
     * Read when a callback fires; null turns off reporting but not the response log line.
     */
    private HealthPatVipListener listener;


    public void setListener(HealthPatVipListener listener) {
        this.listener = listener;
    }


    public interface HealthPatVipListener {
        void onSuccess(Object response);

        void onFailure(String msg);

    }
}
