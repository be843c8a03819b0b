/*
 * Submits a data-grant call. init gives a SubmitApplicationReq the grant service name and passes
 * it to setBaseReq. Callers complete the body through getRequest, and request posts it with
 * submitApplication on a client built from ApiConfig.apiUrl. The GrantListener, if set, receives
 * the parsed SearchPersonRes or a fixed failure message.
 */
package com.elvitec.pat.mhealthcare.net.authorize;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.elvitec.pat.mhealthcare.net.service.ApiService;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.res.authorize.SearchPersonRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 授权
 */
public class GrantRequest extends BaseRequest {


    /**
     * The single body for this instance. Because request sends this exact object, callers' changes
     * through getRequest take effect on the next send.
     */
    private SubmitApplicationReq request;


    public GrantRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new SubmitApplicationReq();
        request.service = "smarthos.device.data.grant";
        setBaseReq(request);
    }

    public SubmitApplicationReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(ApiService.class).submitApplication(getHeadMap(), request)
                .enqueue(new Callback<SearchPersonRes>() {
                    @Override
                    public void onResponse(Call<SearchPersonRes> call, Response<SearchPersonRes> response) {
                        // A null body, such as from a non-2xx status, is reported as a failure.
                        Log.e("response = ", String.valueOf(response.body()));
                        // A null body means failure and anything else means success. If no
                        // listener is attached, the reply is only logged, with "null" printed for
                        // an empty body.
                        if (listener != null && response.body() == null)
                            listener.onFailure("请求失败了");
                        else if (listener != null)
                            listener.onSuccess(response.body());
                    }

                    @Override
                    public void onFailure(Call<SearchPersonRes> call, Throwable t) {
                        // Reached on network or conversion errors; the Throwable is dropped and
                        // the listener sees the same text as for a null body.
                        if (listener != null)
                            listener.onFailure("请求失败了");
                    }
                });
    }

    /**
     * Read when the callback runs rather than when the call is made; null disables reporting.
     */
    private GrantRequest.GrantListener listener;


    public void setListener(GrantListener listener) {
        this.listener = listener;
    }


    public interface GrantListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }

}
