/*
 * Sends the smarthos.yygh.doc.workstation.clinical.reception service call and reports its outcome
 * to a ResultListener. init creates a ReceiveDepReq tagged with that service and hands it to
 * setBaseReq. Fields set through getRequest go with it when request posts it via
 * OutpatientApi.postReceiveDep.
 */
package brirolin.net.outpatient;

import android.util.Log;

import brirolin.net.req.drug_video.ReceiveDepReq;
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

public class ClinicalReceptionRequest extends BaseRequest {
    private ReceiveDepReq request;
    /**
     * Read when the reply arrives, so it may be set after request is called; while null, replies
     * and failures are dropped silently.
     */
    private ResultListener listener;


    public ClinicalReceptionRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new ReceiveDepReq();
        request.service = "smarthos.yygh.doc.workstation.clinical.reception";
        setBaseReq(request);
    }

    public ReceiveDepReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The Retrofit passed in is replaced by one built on ApiConfig.apiUrl; the tag argument
        // is ignored.
        retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        OutpatientApi loginApi = retrofit.create(OutpatientApi.class);
        Call<GetPatientListRes> resultCall = loginApi.postReceiveDep(getHeadMap(), request);
        resultCall.enqueue(new Callback<GetPatientListRes>() {
            @Override
            public void onResponse(Call<GetPatientListRes> call, Response<GetPatientListRes> response) {
                // A reply with no body, including any error status, is reported with the same
                // message as a transport failure.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    // The reply is typed GetPatientListRes even for this call.
                    listener.onData(response.body());
                } else if (listener != null) listener.onError("服务器繁忙，请稍后再试");
            }

            @Override
            public void onFailure(Call<GetPatientListRes> call, Throwable throwable) {
                if (listener != null) listener.onError("服务器繁忙，请稍后再试");
            }
        });

    }


    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Each request class declares its own listener interface of this shape, so a listener of one
     * class's type cannot be passed to another class.
     */
    public interface ResultListener {
        void onData(Object obj);

        void onError(String error);
    }
}
