/*
 * Requests the complaint department list through DutyService.getComplaintDepts and reports to one
 * DutyDepartmentListener. init() creates the header map and a GetMyDutyReq; request() serializes
 * that object into string pairs, puts the access token in the headers and enqueues the call.
 * Callbacks arrive on RetrofitFactory.mainExecutor. Any HTTP response goes to onResult, even when
 * the body is null, and only transport failures go to onError.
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
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetDutyDepRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the duty department list. Each request() builds its own Retrofit from
 * ApiConfig.serverUrl, so the retrofit and tag arguments are not used.
 */
public class DutyDepartmentApi extends BaseRequest {

    private HashMap<String, String> headers;
    /**
     * The class offers no getter for it; request() sends whatever fields it holds when called.
     */
    private GetMyDutyReq req; //请求
    private DutyDepartmentListener listener;

    public DutyDepartmentApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }


    @Override
    protected void init() {
        // Holds the token that request() sends as the only header.
        headers = new HashMap<>();
        // request() reads req and headers without a null check, so init() has to run first.
        req = new GetMyDutyReq();
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {


        DutyService dutyService;
        dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Gson gson = new Gson();
        // Null fields are skipped by Gson's defaults, so only set fields become entries.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(gson.toJson(req));
        // The same key is re-put on each call, so the latest token replaces the earlier one.
        headers.put("X-Access-Token", ApiConfig.authToken);
        Call<GetDutyDepRes> call = dutyService.getComplaintDepts(headers, stringStringMap);
        // Asynchronous: request() returns before either callback runs.
        call.enqueue(new Callback<GetDutyDepRes>() {
            @Override
            public void onResponse(Call<GetDutyDepRes> call, Response<GetDutyDepRes> response) {
                if (response.body() != null) {
                    Log.e("depResponse = ", new Gson().toJson(response.body()));
                }
                if (listener != null) {
                    // A null body, as on an error status, is passed on unchanged, so the listener
                    // handles null.
                    listener.onResult(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetDutyDepRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("请求失败了");
                    // The failure is logged only when a listener exists.
                    Log.e("Throwable = ", new Gson().toJson(throwable));

                }
            }
        });
    }

    public Retrofit createRetrofit(String serverUrl) {
        // Lenient Gson accepts JSON that strict parsing rejects; callbacks go through
        // RetrofitFactory.mainExecutor.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }


    public void setListener(DutyDepartmentListener listener) {
        this.listener = listener;
    }

    /**
     * onResult carries the body as Object, to be cast to GetDutyDepRes.
     */
    public interface DutyDepartmentListener {
        void onResult(Object object);

        void onError(String msg);
    }


}
