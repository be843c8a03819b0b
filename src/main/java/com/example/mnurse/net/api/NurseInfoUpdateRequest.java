/*
 * Sends updated nurse personal information to the backend and reports the reply to a listener.
 * init() creates a NurseSavePrivateInfoReq with the info-update service and registers it with
 * BaseRequest. Callers put the changed values on it through getRequest(), and request() posts it
 * via NurseService.saveNursePrivateInfo asynchronously. A reply body is delivered to onSuccess as
 * a GetChangableInfoRes typed as Object. A missing body or a network failure both trigger
 * onFailure with a fixed text.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseSavePrivateInfoReq;
import com.example.mnurse.net.res.nurse.GetChangableInfoRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseInfoUpdateRequest extends BaseRequest {

    private NurseSavePrivateInfoReq request;

    public NurseInfoUpdateRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request=new NurseSavePrivateInfoReq();
        request.service="smarthos.home.nurse.info.update";
        setBaseReq(request);
    }

    /**
     * The values to update go on this object; request() sends exactly this instance, so they must
     * be set before the request goes out.
     */
    public NurseSavePrivateInfoReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // enqueue returns at once; the outcome is delivered only through the callbacks below.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).saveNursePrivateInfo(getHeadMap(),request).enqueue(new Callback<GetChangableInfoRes>() {
            @Override
            public void onResponse(Call<GetChangableInfoRes> call, Response<GetChangableInfoRes> response) {
                // String.valueOf prints null instead of throwing when the body is absent.
                Log.e("response = ",String.valueOf(response.body()));
                if(listener!=null){
                    // A null body, for example on a non-2xx status, becomes a failure so onSuccess
                    // never receives null.
                    if(response.body()==null){
                        listener.onFailure("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetChangableInfoRes> call, Throwable t) {
                if(listener!=null){
                    // The Throwable's details are dropped; only the fixed message reaches the
                    // caller.
                    listener.onFailure("请求失败了");
                }
            }
        });
    }


    /**
     * Checked at callback time; a null listener means the outcome is silently ignored.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public  interface  ResultListener{
        void onSuccess(Object object);
        void onFailure(String msg);
    }
}
