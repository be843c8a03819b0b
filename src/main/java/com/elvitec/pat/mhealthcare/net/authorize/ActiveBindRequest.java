/*
 * Sends the device active-bind call. init creates a SubmitApplicationReq, sets its service name
 * and passes it to setBaseReq. Callers fill that same object through getRequest, and request posts
 * it via submitApplication. The reply reaches the ActiveBindListener, when one is set, either as
 * the parsed SearchPersonRes or as one fixed failure text.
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
 * 主动绑定
 */
public class ActiveBindRequest extends BaseRequest {


    /**
     * The only body object for this instance, so whatever callers write into it through getRequest
     * is what request sends.
     */
    private SubmitApplicationReq request;

    public ActiveBindRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new SubmitApplicationReq();
        request.service = "smarthos.device.device.activebind";
        setBaseReq(request);
    }

    public SubmitApplicationReq getRequest() {
        return request;
    }

    /**
     * Builds its client from ApiConfig.apiUrl, not the Retrofit instance passed in; the tag is also
     * not read here.
     */
    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(ApiService.class).submitApplication(getHeadMap(), request)
                .enqueue(new Callback<SearchPersonRes>() {
                    @Override
                    public void onResponse(Call<SearchPersonRes> call, Response<SearchPersonRes> response) {
                        // A null body, such as from a non-2xx status, is reported as a failure.
                        Log.e("response = ", String.valueOf(response.body()));
                        // With no listener set, both branches are skipped and the result shows up
                        // only in the log; otherwise a 200 reply with a parsed body goes to
                        // onSuccess.
                        if (listener != null && response.body() == null)
                            listener.onFailure("请求失败了");
                        else if (listener != null)
                            listener.onSuccess(response.body());
                    }

                    @Override
                    public void onFailure(Call<SearchPersonRes> call, Throwable t) {
                        // Retrofit calls this for network and conversion errors. The Throwable is
                        // dropped, so the listener gets the same text as for a null body and
                        // cannot tell the two apart.
                        if (listener != null)
                            listener.onFailure("请求失败了");
                    }
                });
    }


    /**
     * The callbacks read this field when the reply arrives, not when the call is enqueued. A
     * listener set after request has started is still used if it is in place by then; null is
     * allowed.
     */
    private ActiveBindListener listener;


    public void setListener(ActiveBindListener listener) {
        this.listener = listener;
    }


    public interface ActiveBindListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }
}
