/*
 * Looks up authorised doctors. init fills a MyDeviceReq with the doctor-query service name and
 * registers it through setBaseReq, and switchToNurseQuery can replace that name with the
 * nurse-query one. request sends the body via searchDoctor, and the GrantDocQueryListener then
 * receives either the parsed SearchDocRes or a fixed failure text. The reply is parsed as
 * SearchDocRes whichever service name is set.
 */
package com.elvitec.pat.mhealthcare.net.authorize;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.authorize.SearchDocRes;
import com.elvitec.pat.mhealthcare.net.service.ApiService;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 查询授权医生请求
 */
public class GrantDocQueryRequest extends BaseRequest {

    /**
     * Built once in init and reused by every send, so fields left by one query stay set for the
     * next unless callers overwrite them.
     */
    private MyDeviceReq request;


    public GrantDocQueryRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new MyDeviceReq();
        request.service = "smarthos.device.data.grant.doc.query";
        setBaseReq(request);
    }

    /*** 切换到查询护士 */
    public void switchToNurseQuery() {
        // Changes the service name for all later sends from this instance; nothing here switches
        // back to the doctor query.
        request.service = "smarthos.device.data.grant.nurse.query";
    }

    public MyDeviceReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(ApiService.class).searchDoctor(getHeadMap(), request)
                .enqueue(new Callback<SearchDocRes>() {
                    @Override
                    public void onResponse(Call<SearchDocRes> call, Response<SearchDocRes> response) {
                        // A null body, such as from a non-2xx status, is reported as a failure.
                        Log.e("response = ", String.valueOf(response.body()));
                        // Example: a 404 gives a null body and goes to onFailure, and a 200 with a
                        // parsed body goes to onSuccess. Without a listener, neither method runs.
                        if (listener != null && response.body() == null)
                            listener.onFailure("请求失败了");
                        else if (listener != null)
                            listener.onSuccess(response.body());
                    }

                    @Override
                    public void onFailure(Call<SearchDocRes> call, Throwable t) {
                        // Any transport or conversion error ends here. Only the fixed message
                        // reaches the listener, and the cause is discarded.
                        if (listener != null)
                            listener.onFailure("请求失败了");
                    }
                });
    }

    /**
     * The callbacks read this field at delivery time, so setting it any time before the reply
     * arrives is enough; it may stay null.
     */
    private GrantDocQueryListener listener;


    public void setListener(GrantDocQueryListener listener) {
        this.listener = listener;
    }


    public interface GrantDocQueryListener {
        void onSuccess(Object response);

        void onFailure(String msg);

    }

}
