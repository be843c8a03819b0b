/*
 * Loads family-doctor visit data. init creates a GetVisitDetailsReq with the visit-data service
 * name and registers it through setBaseReq. Callers fill in the request through getRequest, and
 * request posts it via fetchVisitDetails. The reply is logged as JSON and then reported to the
 * VisitDetailsListener: onSuccess with the parsed GetVisitDetailsRes for HTTP 2xx, or onFailure
 * with a fixed message for other codes and transport errors.
 */
package com.elvitec.pat.mhealthcare.net.healthcontrol;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.health_control.GetVisitDetailsReq;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetVisitDetailsRes;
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
 * 健康管理接口，随访数据
 */
public class VisitDetailsRequest extends BaseRequest {


    /**
     * Built once and reused for every send, so the values callers set on one visit query remain
     * for the next unless they are replaced.
     */
    private GetVisitDetailsReq request;


    public VisitDetailsRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new GetVisitDetailsReq();
        request.service = "smarthos.health.family.doc.visit.data.get";
        setBaseReq(request);
    }

    public GetVisitDetailsReq getRequest() {
        return request;
    }

    /**
     * Posts to the shared endpoint from ApiConfig.apiUrl; the retrofit and tag arguments are
     * ignored.
     */
    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(HealthControlApi.class).fetchVisitDetails(getHeadMap(), request)
                .enqueue(new Callback<GetVisitDetailsRes>() {
                    @Override
                    public void onResponse(Call<GetVisitDetailsRes> call, Response<GetVisitDetailsRes> response) {
                        // Runs for any HTTP status; a non-2xx reply gives a null body(), which is
                        // logged and reported as a failure.
                        Log.e("response = ", JsonUtils.toJson(response.body()));
                        // The check uses isSuccessful rather than a null test. Example: a 200 with
                        // a parsed body gives onSuccess, a bodiless 2xx gives onSuccess(null), and
                        // a 500 gives onFailure. Without a listener, only the log runs.
                        if (listener != null) {
                            if (!response.isSuccessful()) {
                                listener.onFailure("请求失败了");
                            } else {
                                listener.onSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetVisitDetailsRes> call, Throwable t) {
                        // The listener is told before the Throwable is logged, and it receives
                        // only the fixed text. With no listener, nothing is logged.
                        if (listener != null) {
                            listener.onFailure("请求失败了");
                            Log.e("请求失败了 = ", JsonUtils.toJson(t));
                        }
                    }
                });
    }


    /**
     * Read at callback time, so it can be set any time before the reply arrives; null silences
     * reporting.
     */
    private VisitDetailsListener listener;


    public void setListener(VisitDetailsListener listener) {
        this.listener = listener;
    }


    public interface VisitDetailsListener {
        void onSuccess(Object response);

        void onFailure(String msg);

    }

}
