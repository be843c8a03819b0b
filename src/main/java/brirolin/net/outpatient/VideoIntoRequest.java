/*
 * Sends the smarthos.online.outpatient.intovideo service call and passes the reply to a
 * ResultListener. init builds an AlarmPatientReq holding that service name and passes it to
 * setBaseReq, and callers add fields through getRequest. request posts it with
 * OutpatientApi.postAlarmPatient and calls the listener when the reply arrives.
 */
package brirolin.net.outpatient;

import android.util.Log;

import brirolin.net.req.drug_video.AlarmPatientReq;
import brirolin.net.res.drug_video.GetPatientListRes;

import com.google.gson.Gson;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生准备进入视频
 */
public class VideoIntoRequest extends BaseRequest {
    /**
     * Recreated by each init call, so earlier field values do not survive it.
     */
    private AlarmPatientReq request;
    private ResultListener listener;

    public VideoIntoRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new AlarmPatientReq();
        request.service = "smarthos.online.outpatient.intovideo";
        setBaseReq(request);
    }

    public AlarmPatientReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The Retrofit passed in is replaced by one built on ApiConfig.apiUrl; the tag argument
        // is ignored.
        retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        OutpatientApi loginApi = retrofit.create(OutpatientApi.class);
        Call<GetPatientListRes> resultCall = loginApi.postAlarmPatient(getHeadMap(), request);
        resultCall.enqueue(new Callback<GetPatientListRes>() {
            @Override
            public void onResponse(Call<GetPatientListRes> call, Response<GetPatientListRes> response) {
                // Any response without a body takes the onError path, and in Retrofit that
                // includes error statuses.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onData(response.body());
                } else if (listener != null) listener.onError("服务器繁忙，请稍后再试");
            }

            @Override
            public void onFailure(Call<GetPatientListRes> call, Throwable throwable) {
                // Covers failures before any reply exists; the Throwable is not passed to the
                // listener.
                if (listener != null) listener.onError("服务器繁忙，请稍后再试");
            }
        });

    }


    /**
     * May be called after request, because the field is read only when the callback runs.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onData(Object obj);

        void onError(String error);
    }
}
