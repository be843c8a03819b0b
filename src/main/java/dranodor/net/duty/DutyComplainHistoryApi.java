/*
 * Requests the caller's undone complaints through DutyService.listMyUndoComplaints and reports to
 * one DutyComplainHistoryListener. init() creates the header map and the GetDutyComplainReq that
 * getRequest() exposes; callers set its fields before request() runs. request() serializes that
 * object into string pairs, logs its JSON, adds the access token header and enqueues the call. A
 * parsed body reaches onResult, and a missing body or a transport failure reaches onError with the
 * same message.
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
import dranodor.net.req.to_duty.GetDutyComplainReq;
import dranodor.net.res.to_duty.GetComplainRecordRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DutyComplainHistoryApi extends BaseRequest {

    private HashMap<String, String> headers;
    private GetDutyComplainReq req; //请求
    private DutyComplainHistoryListener listener;

    public DutyComplainHistoryApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }


    @Override
    protected void init() {
        // request() dereferences headers and req, so init() has to run first.
        headers = new HashMap<>();
        req = new GetDutyComplainReq();
        setBaseReq(req);

    }


    /**
     * Hands out the live request object; the next request() sends whatever is set on it.
     */
    public GetDutyComplainReq getRequest() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService;

        // The retrofit and tag arguments go unused; each call builds a fresh Retrofit from
        // ApiConfig.serverUrl, so a changed URL takes effect on the next request.
        dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Gson gson = new Gson();
        // Null fields are left out by Gson's default settings, so they produce no entries.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(gson.toJson(req));
        // Writing the same key on each call keeps one header holding the latest token.
        headers.put("X-Access-Token", ApiConfig.authToken);
        // Logs the full serialized request, with each non-null field.
        LogUtil.log("GetMyDutyReq " + gson.toJson(req));
        Call<GetComplainRecordRes> call = dutyService.listMyUndoComplaints(headers, stringStringMap);
        // Runs asynchronously; the callbacks arrive on the executor set in createRetrofit.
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
                    // Reached only with a listener set, so the failure log is skipped otherwise.
                    listener.onError("请求失败了");
                    Log.e("Throwable = ", new Gson().toJson(throwable));

                }
            }
        });
    }

    public Retrofit createRetrofit(String serverUrl) {
        // Lenient Gson lets malformed JSON through the converter; callbacks run on
        // RetrofitFactory.mainExecutor.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }

    public void setListener(DutyComplainHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * onResult carries the body as Object, to be cast to GetComplainRecordRes.
     */
    public interface DutyComplainHistoryListener {
        void onResult(Object object);

        void onError(String msg);
    }


}
