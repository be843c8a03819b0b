/*
 * Loads one duty record's details. Callers fill the GetMyDutyReq from getBaseReq, and request
 * turns it with Gson into the query of DutyService.getDutyById with the access token as a header.
 * The reply arrives asynchronously and is handed to the ResultListener set by setListener as
 * either the GetRecordDeRes body or a fixed error message. init must have built the header map and
 * request object before request runs, because request uses both.
 */
package dranodor.net.duty;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

import modulebase.util.CommonUtil;
import modulebase.net.api.ApiConfig;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.api.BaseRequest;
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetRecordDeRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecordDetailRequest extends BaseRequest {
    /**
     * The map stays between calls, and each request overwrites its X-Access-Token entry with the
     * current ApiConfig.authToken.
     */
    private HashMap<String, String> headers;
    private GetMyDutyReq baseReq;

    public RecordDetailRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        headers = new HashMap<String, String>();
        baseReq = new GetMyDutyReq();
        setBaseReq(baseReq);

    }

    /**
     * This is the object request serializes, so the fields that identify the record are set here
     * before calling request.
     */
    public GetMyDutyReq getBaseReq() {
        return baseReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The passed retrofit and tag are ignored; each call builds its own client on
        // ApiConfig.serverUrl.
        DutyService service = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);

        // Gson's default serialization skips null fields, so unset fields are not sent.
        String jsonContext = new Gson().toJson(baseReq);
        // Flattening makes one string map the parameters of getDutyById.
        Map<String, String> map = CommonUtil.jsonToMap(jsonContext);
        headers.put("X-Access-Token", ApiConfig.authToken);
        Call<GetRecordDeRes> data = service.getDutyById(headers, map);
        // enqueue does not block, and the callback later runs on RetrofitFactory.mainExecutor.
        data.enqueue(new Callback<GetRecordDeRes>() {
            @Override
            public void onResponse(Call<GetRecordDeRes> call, Response<GetRecordDeRes> response) {
                if (response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                }

                // A missing body, as on an HTTP error status, is reported through onError.
                if (listener != null && response.body() != null)
                    listener.onSuccess(response.body());
                else if (listener != null)
                    listener.onError("请求失败了");
            }

            @Override
            public void onFailure(Call<GetRecordDeRes> call, Throwable t) {
                // Reached only when no response exists, such as after a network or conversion
                // error; it reports the same fixed message as an empty body.
                if (listener != null) {
                    listener.onError("请求失败了");
                    Log.e("Throwable = ", new Gson().toJson(t));
                }
            }
        });

    }


    /**
     * The lenient Gson accepts loosely formed JSON, and the builder sets
     * RetrofitFactory.mainExecutor as the callback executor.
     */
    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; without a listener, outcomes are at most logged.
     */
    private ResultListener listener;

    /**
     * onSuccess receives the GetRecordDeRes as Object, so callers cast it back.
     */
    public interface ResultListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
