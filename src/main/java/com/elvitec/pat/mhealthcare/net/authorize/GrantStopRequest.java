/*
 * Stops or cancels a data grant. init creates a SubmitApplicationReq with the stop service name
 * and hands it to setBaseReq. switchToGrantCancel can change the service to cancel before sending.
 * request posts the body via submitApplication, and the GrantStopListener gets the parsed
 * SearchPersonRes or a fixed failure text.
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
 * 撤销、停止授权
 */
public class GrantStopRequest extends BaseRequest {

    /**
     * One body object per instance, edited in place by the service switch and by callers through
     * getRequest.
     */
    private SubmitApplicationReq request;

    public GrantStopRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new SubmitApplicationReq();
        request.service = "smarthos.device.data.grant.stop";
        setBaseReq(request);
    }

    /*** 切换到撤销授权 */
    public void switchToGrantCancel() {
        // After this call every further send from this instance cancels instead of stops. No
        // method here sets the stop name back.
        request.service = "smarthos.device.data.grant.cancel";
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
                        // Example: a 500 reply has a null body and leads to onFailure, while a 200
                        // reply with a parsed body leads to onSuccess. Nothing is reported if no
                        // listener is set.
                        if (listener != null && response.body() == null)
                            listener.onFailure("请求失败了");
                        else if (listener != null)
                            listener.onSuccess(response.body());
                    }

                    @Override
                    public void onFailure(Call<SearchPersonRes> call, Throwable t) {
                        // Errors thrown during the call land here. The cause is not logged or
                        // forwarded, so the listener cannot tell this case from an empty reply.
                        if (listener != null)
                            listener.onFailure("请求失败了");
                    }
                });
    }

    /**
     * Looked up at callback time, so a listener set after the request starts but before the reply
     * arrives still gets the result.
     */
    private GrantStopListener listener;


    public void setListener(GrantStopListener listener) {
        this.listener = listener;
    }


    public interface GrantStopListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }


}
