/*
 * Fetches the service list for a family doctor's visit orders. init builds a
 * GetHealthServiceListReq with the order-detail-list service name and passes it to setBaseReq.
 * Callers complete it via getRequest, and request posts it through fetchServiceList. A 2xx reply
 * is logged as JSON and handed to onSuccess. Any other status or a transport error reaches
 * onFailure with a fixed message.
 */
package com.elvitec.pat.mhealthcare.net.healthcontrol;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthServiceListReq;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthServiceListRes;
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
 * 健康管理接口，服务列表
 */
public class HealthServiceListRequest extends BaseRequest {


    /**
     * The single body sent on every request call from this instance; fields set by callers persist
     * between calls.
     */
    private GetHealthServiceListReq request;

    public HealthServiceListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new GetHealthServiceListReq();
        request.service = "smarthos.health.family.doc.visit.order.detail.list";
        setBaseReq(request);
    }


    public GetHealthServiceListReq getRequest() {
        return request;
    }

    /**
     * Posts to the shared endpoint from ApiConfig.apiUrl; the retrofit and tag arguments are not
     * read.
     */
    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(HealthControlApi.class).fetchServiceList(getHeadMap(), request)
                .enqueue(new Callback<GetHealthServiceListRes>() {
                    @Override
                    public void onResponse(Call<GetHealthServiceListRes> call, Response<GetHealthServiceListRes> response) {
                        // Runs for any HTTP status; non-2xx codes are reported through onFailure.
                        if (!response.isSuccessful()) {
                            if (listener != null) {
                                listener.onFailure("请求失败了");
                            }
                            return;
                        }
                        // Only 2xx replies reach this point. A 204 or other bodiless 2xx logs the
                        // JSON of null and then calls onSuccess(null).
                        Log.e("response = ", JsonUtils.toJson(response.body()));
                        if (listener != null) {
                            listener.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetHealthServiceListRes> call, Throwable t) {
                        // The failure is logged only when a listener exists, after it has been
                        // notified, and the listener receives only the fixed text.
                        if (listener != null) {
                            listener.onFailure("请求失败了");
                            Log.e("请求失败了 = ", JsonUtils.toJson(t));
                        }


                    }
                });
    }


    /**
     * The callbacks read this field when the reply arrives; if it is null, results are dropped.
     */
    private HealthServiceListListener listener;


    public void setListener(HealthServiceListListener listener) {
        this.listener = listener;
    }


    public interface HealthServiceListListener {
        void onSuccess(Object response);

        void onFailure(String msg);

    }

}
