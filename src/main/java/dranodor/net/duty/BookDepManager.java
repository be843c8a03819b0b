/*
 * Loads the root of the department tree from the server over HTTP GET. init builds a header map
 * and a GetBookDepReq, and the class exposes no getter for that request. request turns the request
 * into query parameters, attaches the access token and enqueues the call on a Retrofit instance it
 * builds itself. Results reach the BookDepListener set when the callback runs.
 */
package dranodor.net.duty;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.api.BaseRequest;
import modulebase.util.CommonUtil;
import dranodor.net.req.to_duty.GetBookDepReq;
import dranodor.net.res.to_duty.GetBookDepRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 加载部门树
 */
public class BookDepManager extends BaseRequest {
    private BookDepListener listener;

    /**
     * Reused on every request, and the token entry is overwritten each time.
     */
    private HashMap<String, String> headers;
    private GetBookDepReq bookDepReq;

    public BookDepManager(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        headers = new HashMap<>();
        bookDepReq = new GetBookDepReq();
        setBaseReq(bookDepReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        // Gson serializes the request to JSON, and CommonUtil.jsonToMap flattens it into the map
        // sent through @QueryMap.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(new Gson().toJson(bookDepReq));
        headers.put("X-Access-Token", ApiConfig.authToken);
        Call<GetBookDepRes> call = dutyService.loadDepTree(headers, stringStringMap);
        call.enqueue(new Callback<GetBookDepRes>() {
            @Override
            public void onResponse(Call<GetBookDepRes> call, Response<GetBookDepRes> response) {
                if (null != response.body()) {
                    Log.e("GetBookDepManager = ", new Gson().toJson(response.body()));
                }
                // The listener gets onSuccess for any HTTP response, including a null body on an
                // error status.
                if (null != listener) {
                    listener.onSuccess(response.body());
                }
            }

            // The error path runs only when a listener is present; otherwise the failure is
            // dropped without logging.
            @Override
            public void onFailure(Call<GetBookDepRes> call, Throwable t) {
                if (null != listener) {
                    listener.onError("请求失败了");
                    Log.e("GetBookThrowable = ", new Gson().toJson(t));
                }
            }
        });
    }

    /**
     * Creates a new Retrofit per request, with lenient Gson parsing and
     * RetrofitFactory.mainExecutor as the callback executor. The URL must end with a slash or
     * Retrofit throws.
     */
    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder().setLenient().create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
    }

    public void setListener(BookDepListener listener) {
        this.listener = listener;
    }

    public interface BookDepListener {
        void onSuccess(Object responseData);

        void onError(String msg);
    }
}
