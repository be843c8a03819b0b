/*
 * Fetches the address book list from the server over HTTP GET. init creates a header map and a
 * GetAddressBookReq, and callers fill that request through the getter. request then turns the
 * request into query parameters, adds the access token header and enqueues the call. The result
 * goes to whichever AddressBookListener is set when the callback runs.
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
import modulebase.util.LogUtil;
import dranodor.net.req.to_duty.GetAddressBookReq;
import dranodor.net.res.to_duty.GetAddressBookRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 查询通讯录
 */
public class AddressBookManager extends BaseRequest {
    private AddressBookListener listener;

    /**
     * Kept across calls. Each request puts the token again, overwriting the value from the
     * previous call.
     */
    private HashMap<String, String> headers;
    private GetAddressBookReq getAddressBookReq;

    public AddressBookManager(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        headers = new HashMap<>();
        getAddressBookReq = new GetAddressBookReq();
        setBaseReq(getAddressBookReq);
    }

    /**
     * Returns the same object that request serializes, so fields set here before sending become
     * query parameters.
     */
    public GetAddressBookReq getGetAddressBookReq() {
        return getAddressBookReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        // Gson turns the request object into JSON, and CommonUtil.jsonToMap turns that into the
        // string map sent through @QueryMap.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(new Gson().toJson(getAddressBookReq));
        headers.put("X-Access-Token", ApiConfig.authToken);
        Call<GetAddressBookRes> call = dutyService.listAddressBook(headers, stringStringMap);
        LogUtil.log("stringStringMap = ", new Gson().toJson(stringStringMap));
        call.enqueue(new Callback<GetAddressBookRes>() {
            @Override
            public void onResponse(Call<GetAddressBookRes> call, Response<GetAddressBookRes> response) {
                if (null != response.body()) {
                    Log.e("responsebook = ", new Gson().toJson(response.body()));
                }
                // onSuccess is called for every HTTP response, so responseData is null when the
                // status yields no body.
                if (null != listener) {
                    listener.onSuccess(response.body());
                }
            }

            // Reached on network or conversion failure. With no listener set, nothing is reported
            // or logged.
            @Override
            public void onFailure(Call<GetAddressBookRes> call, Throwable t) {
                if (null != listener) {
                    listener.onError("请求失败了");
                    Log.e("Throwablebook = ", new Gson().toJson(t));
                }
            }
        });
    }

    /**
     * Builds a new Retrofit on each request, using lenient Gson and RetrofitFactory.mainExecutor
     * for callbacks. Retrofit rejects a base URL whose path does not end in a slash.
     */
    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder().setLenient().create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
    }

    public void setListener(AddressBookListener listener) {
        this.listener = listener;
    }

    public interface AddressBookListener {
        void onSuccess(Object responseData);

        void onError(String msg);
    }
}
