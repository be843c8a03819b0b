/*
 * Lists a family doctor's signed members, or visit orders after switchToVisitOrderList. init
 * builds a GetHealthPatReq with the member-list service name and hands it to setBaseReq. request
 * sends it through fetchHealthPat, logs the reply as JSON, and notifies the HealthPatListener.
 * Either service name's reply is parsed as GetHealthPatRes, because the same API method is used in
 * both cases.
 */
package com.elvitec.pat.mhealthcare.net.healthcontrol;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthPatReq;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthPatRes;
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
 * 健康管理接口，签约成员列表
 */
public class HealthPatRequest extends BaseRequest {


    /**
     * One body object per instance. The service switch and callers' edits through getRequest
     * change it in place, and each request sends its current state.
     */
    private GetHealthPatReq request;

    public HealthPatRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new GetHealthPatReq();
        request.service = "smarthos.health.family.doc.sign.member.list";
        setBaseReq(request);
    }

    /*** 切换到家庭医生随访订单列表接口 */
    public void switchToVisitOrderList() {
        // The new service name applies to every later request from this instance. No method here
        // returns it to the member list, so a fresh instance is needed for that.
        request.service = "smarthos.health.family.doc.visit.order.list";
    }


    public GetHealthPatReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(HealthControlApi.class).fetchHealthPat(getHeadMap(), request)
                .enqueue(new Callback<GetHealthPatRes>() {
                    @Override
                    public void onResponse(Call<GetHealthPatRes> call, Response<GetHealthPatRes> response) {
                        // Runs for any HTTP status; a non-2xx reply gives a null body(), which is
                        // logged as JSON and reported as a failure.
                        Log.e("response = ", JsonUtils.toJson(response.body()));
                        // isSuccessful decides the branch. Example: a 200 with a parsed body gives
                        // onSuccess, a 204 gives onSuccess(null), and a 500 gives onFailure.
                        // Without a listener, only the log line runs.
                        if (listener != null) {
                            if (!response.isSuccessful()) {
                                listener.onFailure("请求失败了");
                            } else {
                                listener.onSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetHealthPatRes> call, Throwable t) {
                        // The Throwable is logged as JSON only when a listener exists; the
                        // listener itself sees just the fixed text.
                        if (listener != null) {
                            listener.onFailure("请求失败了");
                            Log.e("请求失败了 = ", JsonUtils.toJson(t));
                        }

                    }
                });
    }

    /**
     * The callbacks read this field at delivery time, so a listener set after request starts but
     * before the reply arrives still receives the result.
     */
    private HealthPatRequest.HealthPatListener listener;


    public void setListener(HealthPatRequest.HealthPatListener listener) {
        this.listener = listener;
    }


    public interface HealthPatListener {
        void onSuccess(Object response);

        void onFailure(String msg);

    }
}
