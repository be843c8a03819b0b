/*
 * Triggers the smarthos.online.outpatient.sms.push service call and reports the result to a
 * ResultListener. init builds an AlarmPatientReq tagged with that service and registers it via
 * setBaseReq. Fields set through getRequest go with it when request posts it via
 * OutpatientApi.postAlarmPatient.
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
 * describe:患者提醒推送短信
 */
public class PatientAlarmPushApi extends BaseRequest {
    private AlarmPatientReq request;
    /**
     * When null, replies and failures are discarded.
     */
    private ResultListener listener;


    public PatientAlarmPushApi(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new AlarmPatientReq();
        request.service = "smarthos.online.outpatient.sms.push";
        setBaseReq(request);
    }

    public AlarmPatientReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The Retrofit passed in is replaced by one built on ApiConfig.apiUrl; the tag argument
        // and any configured base are ignored here.
        retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        OutpatientApi loginApi = retrofit.create(OutpatientApi.class);
        Call<GetPatientListRes> resultCall = loginApi.postAlarmPatient(getHeadMap(), request);
        resultCall.enqueue(new Callback<GetPatientListRes>() {
            @Override
            public void onResponse(Call<GetPatientListRes> call, Response<GetPatientListRes> response) {
                // A successful body is turned back into JSON with a new Gson instance, only for
                // logging, before it is handed on.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    // The listener gets the GetPatientListRes body as a plain Object.
                    listener.onData(response.body());
                } else if (listener != null) listener.onError("服务器繁忙，请稍后再试");
            }

            @Override
            public void onFailure(Call<GetPatientListRes> call, Throwable throwable) {
                // Uses the same message as an empty reply, so callers cannot tell a dropped
                // connection from an error status.
                if (listener != null) listener.onError("服务器繁忙，请稍后再试");
            }
        });

    }


    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Declared per class, so a PatientAlarmPushApi.ResultListener cannot be given to the other
     * request classes.
     */
    public interface ResultListener {
        void onData(Object obj);

        void onError(String error);
    }
}
