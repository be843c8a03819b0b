/*
 * Looks up a user for granting access. init builds a MyDeviceReq with the user-query service name
 * and registers it through setBaseReq. Callers fill the body via getRequest, and request sends it
 * with searchPerson. The GrantUserQueryListener, when present, then receives the parsed
 * SearchPersonRes or a fixed failure message.
 */
package com.elvitec.pat.mhealthcare.net.authorize;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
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
 * 查询用户
 */
public class GrantUserQueryRequest extends BaseRequest {


    /**
     * Created once in init and reused on every send, so search fields set for one query persist
     * into later ones unless they are overwritten.
     */
    private MyDeviceReq request;


    public GrantUserQueryRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new MyDeviceReq();
        request.service = "smarthos.device.data.grant.user.query";
        setBaseReq(request);
    }

    public MyDeviceReq getRequest() {
        return request;
    }

    /**
     * Builds its client from ApiConfig.apiUrl, ignoring the retrofit and tag parameters.
     */
    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(ApiService.class).searchPerson(getHeadMap(), request)
                .enqueue(new Callback<SearchPersonRes>() {
                    @Override
                    public void onResponse(Call<SearchPersonRes> call, Response<SearchPersonRes> response) {
                        // A null body, such as from a non-2xx status, is reported as a failure.
                        Log.e("response = ", String.valueOf(response.body()));
                        // If a listener is set, a null body is a failure and any non-null body is
                        // a success; the body's own content is not checked here.
                        if (listener != null && response.body() == null)
                            listener.onFailure("请求失败了");
                        else if (listener != null)
                            listener.onSuccess(response.body());
                    }

                    @Override
                    public void onFailure(Call<SearchPersonRes> call, Throwable t) {
                        // Network and conversion errors arrive here. The Throwable is dropped, so
                        // the listener gets the same message as for an empty reply.
                        if (listener != null)
                            listener.onFailure("请求失败了");
                    }
                });
    }


    /**
     * The callbacks read this field when the reply comes in. Null is allowed and silences
     * reporting, but the response is still logged.
     */
    private GrantUserQueryListener listener;


    public void setListener(GrantUserQueryListener listener) {
        this.listener = listener;
    }


    public interface GrantUserQueryListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }
}
