/*
 * Requests the complaint list through DutyService.listComplaints and reports to one
 * DutyComplainListener. Callers fill the GetDutyComplainReq from getRequest(); request()
 * serializes it into string pairs, puts the access token in a reused header map and enqueues the
 * call. Responses come back on RetrofitFactory.mainExecutor: a parsed body goes to onResult, and a
 * missing body or a transport failure goes to onError with one shared message, so the listener
 * cannot tell those cases apart.
 */
package dranodor.net.duty;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;
import modulebase.util.CommonUtil;
import modulebase.net.api.ApiConfig;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.api.BaseRequest;
import dranodor.net.req.to_duty.GetDutyComplainReq;
import dranodor.net.res.to_duty.GetComplainRecordRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DutyComplainApi extends BaseRequest {

    private HashMap<String, String> headers;
    private GetDutyComplainReq req; //请求
    private DutyComplainListener listener;

    public DutyComplainApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        headers = new HashMap<>();
        req = new GetDutyComplainReq();
        setBaseReq(req);
    }


    /**
     * Returns the same object request() serializes, so fields set here shape the next call.
     */
    public GetDutyComplainReq getRequest() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService;
        // A new Retrofit is built from ApiConfig.serverUrl on each call; the retrofit and tag
        // arguments are ignored.
        dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Gson gson = new Gson();
        // Gson omits null fields by default, so unset request fields are not sent.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(gson.toJson(req));
        // The same key is written every time, so the latest ApiConfig.authToken replaces the old
        // one.
        headers.put("X-Access-Token", ApiConfig.authToken);
        Call<GetComplainRecordRes> call = dutyService.listComplaints(headers, stringStringMap);
        // enqueue returns at once; request() finishes before either callback runs.
        call.enqueue(new Callback<GetComplainRecordRes>() {
            @Override
            public void onResponse(Call<GetComplainRecordRes> call, Response<GetComplainRecordRes> response) {
                if (response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                }
                // A missing body, as on an HTTP error status, is reported through onError.
                if (listener != null && response.body() != null) {
                    listener.onResult(response.body());
                } else if (listener != null) {
                    listener.onError("请求失败了");
                }
            }

            @Override
            public void onFailure(Call<GetComplainRecordRes> call, Throwable throwable) {
                if (listener != null) {
                    // Nothing is reported or logged when no listener has been set.
                    listener.onError("请求失败了");
                    Log.e("Throwable = ", new Gson().toJson(throwable));

                }
            }
        });
    }

    public Retrofit createRetrofit(String serverUrl) {
        // Lenient Gson accepts JSON that strict parsing would reject; callbacks go through
        // RetrofitFactory.mainExecutor.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }

    public void setListener(DutyComplainListener listener) {
        this.listener = listener;
    }

    /**
     * Receivers cast the Object result to GetComplainRecordRes.
     */
    public interface DutyComplainListener {
        void onResult(Object object);

        void onError(String msg);
    }


}
