/*
 * Submits a professional certificate for review. init tags a ProfessionSubReq with the audit-save
 * service, callers fill it through getReq, and request posts it via
 * ProfessionApi.submitProfession. The reply, decoded as ProfessionListRes, is logged as JSON with
 * Gson and then passed to a ProfessionSubmitListener.
 */
package maccount.net.account.profession;

import android.util.Log;

import com.google.gson.Gson;
import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.profession.ProfessionSubReq;
import maccount.net.res.profession.ProfessionListRes;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * 专业审核提交
 */

public class ProfessionSubmit extends BaseRequest {
    /**
     * Created once in init and sent as is, so values put in through getReq stay for later submits
     * until they are overwritten.
     */
    private ProfessionSubReq req;
    private ProfessionSubmitListener listener;

    public ProfessionSubmit(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new ProfessionSubReq();
        req.service = "smarthos.user.doc.certificate.audit.save";
        setBaseReq(req);
    }

    public ProfessionSubReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A fresh Retrofit for ApiConfig.apiUrl is made on every call; the retrofit argument is
        // not used.
        Retrofit retrofit1 = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        ProfessionApi api = retrofit1.create(ProfessionApi.class);

        Call<ProfessionListRes> call = api.submitProfession(getHeadMap(), req);
        call.enqueue(new Callback<ProfessionListRes>() {
            @Override
            public void onResponse(Call<ProfessionListRes> call, retrofit2.Response<ProfessionListRes> response) {

                // Results go only to the listener; an empty body is reported to it as a
                // failure.
                if (listener != null && response.body() != null) {
                    // Serialises the body with a new Gson each time, only to build this log line.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }

            @Override
            public void onFailure(Call<ProfessionListRes> call, Throwable t) {
                // A thrown error, like an empty body, yields the same fixed message; the Throwable
                // is not passed on.
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }

            }
        });

    }

    public void setListener(ProfessionSubmitListener listener) {
        this.listener = listener;
    }


    /**
     * onSuccess receives the ProfessionListRes body as a plain Object; onFailure gets only the
     * fixed failure text.
     */
    public interface ProfessionSubmitListener {
        void onSuccess(Object jsonObject);

        void onFailure(String msg);
    }


}
