/*
 * Requests the duty question list through DutyService.listDutyQuestions and reports to one
 * DutyKnowledgeListener. Callers fill the GetDutyKnowledgeReq from getRequest(); request()
 * serializes it into string pairs, puts the access token in a reused header map, logs the header
 * names and enqueues the call. The outcome is delivered on RetrofitFactory.mainExecutor: onResult
 * for a parsed body, onError for a missing body or a transport failure, both with one message.
 */
package dranodor.net.duty;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.net.api.ApiConfig;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.api.BaseRequest;
import dranodor.net.req.to_duty.GetDutyKnowledgeReq;
import dranodor.net.res.to_duty.GetDutyKnowledgeRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DutyKnowledgeApi extends BaseRequest {

    /**
     * Kept for the object's lifetime; each call re-puts the token key, so the map keeps one entry.
     */
    private HashMap<String, String> headers;
    private GetDutyKnowledgeReq req; //请求
    private DutyKnowledgeListener listener;

    public DutyKnowledgeApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }


    @Override
    protected void init() {
        headers = new HashMap<>();
        req = new GetDutyKnowledgeReq();
        setBaseReq(req);
    }


    /**
     * Returns the live request object; its fields at the moment of request() are what gets sent.
     */
    public GetDutyKnowledgeReq getRequest() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService;
        // The retrofit and tag arguments are unused; a fresh Retrofit comes from
        // ApiConfig.serverUrl each time, so a URL change applies to the next call.
        dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Gson gson = new Gson();
        // Gson leaves null fields out by default, so unset fields are not sent.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(gson.toJson(req));
        headers.put("X-Access-Token", ApiConfig.authToken);
        // Creating the Call sends nothing; the request goes out only at enqueue below.
        Call<GetDutyKnowledgeRes> call = dutyService.listDutyQuestions(headers, stringStringMap);
        // only the header names are logged, never the access token
        LogUtil.logWithTag("stringStringMap = " , gson.toJson(headers.keySet()));
        // Callbacks run later on the executor chosen in createRetrofit.
        call.enqueue(new Callback<GetDutyKnowledgeRes>() {
            @Override
            public void onResponse(Call<GetDutyKnowledgeRes> call, Response<GetDutyKnowledgeRes> response) {
                if (response.body() != null) {
                    Log.e("responsebook = ", new Gson().toJson(response.body()));
                }
                // A missing body, as on an HTTP error status, is reported through onError.
                if (listener != null && response.body() != null) {
                    listener.onResult(response.body());
                } else if (listener != null) {
                    listener.onError("请求失败了");
                }
            }

            @Override
            public void onFailure(Call<GetDutyKnowledgeRes> call, Throwable throwable) {
                if (listener != null) {
                    // Reported and logged only when a listener is set.
                    listener.onError("请求失败了");
                    Log.e("Throwablebook = ", new Gson().toJson(throwable));

                }
            }
        });
    }

    public Retrofit createRetrofit(String serverUrl) {
        // Lenient parsing lets malformed JSON through; callbacks are posted via
        // RetrofitFactory.mainExecutor.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }

    public void setListener(DutyKnowledgeListener listener) {
        this.listener = listener;
    }

    /**
     * Receivers cast the Object result to GetDutyKnowledgeRes.
     */
    public interface DutyKnowledgeListener {
        void onResult(Object object);

        void onError(String msg);
    }


}
