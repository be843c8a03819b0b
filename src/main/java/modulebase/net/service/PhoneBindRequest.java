/*
 * Sends a phone-binding request and reports the outcome through a PhoneBindListener rather than
 * through the base class's result callback. init fixes the service name, and callers can fill the
 * other DocCallPhoneReq fields through getRequest before the request runs. request ignores the
 * Retrofit it is given, builds one from RetrofitFactory for ApiConfig.apiUrl and posts through
 * ServiceApi.bindPhone.
 */
package modulebase.net.service;

import android.util.Log;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.req.DocCallPhoneReq;
import modulebase.net.res.CallPhoneRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能：绑定电话
 */

public class PhoneBindRequest extends BaseRequest {

    private DocCallPhoneReq request;

    public PhoneBindRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new DocCallPhoneReq();
        request.service = "smarthos.phone.axb.zbtx.bind";
        setBaseReq(request);
    }

    /**
     * Returns the same object that request posts, so fields the caller sets on it are sent.
     */
    public DocCallPhoneReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(ServiceApi.class)
                .bindPhone(getHeadMap(), request)
                .enqueue(new Callback<CallPhoneRes>() {
                    @Override
                    public void onResponse(Call<CallPhoneRes> call, Response<CallPhoneRes> response) {
                        // The body is null on a non-2xx response, which is reported as a failure.
                        Log.e("response = ", String.valueOf(response.body()));

                        // With no listener set, both outcomes are dropped; a null body and a
                        // transport failure give the same message.
                        if (listener != null && response.body() == null)
                            listener.onFailure("请求失败了");
                        else if (listener != null)
                            listener.onResult(response.body());
                    }

                    @Override
                    public void onFailure(Call<CallPhoneRes> call, Throwable t) {
                        if (listener != null)
                            listener.onFailure("请求失败了");
                    }
                });
    }

    private PhoneBindListener listener;

    public void setListener(PhoneBindListener listener) {
        this.listener = listener;
    }

    /**
     * onResult receives the parsed CallPhoneRes typed as Object, and onFailure a fixed message
     * string.
     */
    public interface PhoneBindListener {
        void onResult(Object object);

        void onFailure(String error);
    }
}
