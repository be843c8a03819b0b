/*
 * Submits the handling of a daily question. The caller fills the DealDailyReq built in init, then
 * request sends it as the JSON body of an HTTP PUT, with the base header map and the access token.
 * It uses the shared Retrofit from RetrofitFactory, and the DealDailyListener receives either the
 * response body or a fixed error message.
 */
package dranodor.net.duty;

import com.google.gson.Gson;
import com.retrofits.net.common.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.util.LogUtil;
import dranodor.net.req.to_duty.DealDailyReq;
import dranodor.net.res.to_duty.BaseNormalRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 处理日常问题
 */
public class DealDailyManager extends BaseRequest {
    private DealDailyListener listener;

    private DealDailyReq dealDailyReq;

    public DealDailyManager(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        dealDailyReq = new DealDailyReq();
        dealDailyReq.service = "operation/ayh/ayhDuty/addApp";
        setBaseReq(dealDailyReq);
    }

    /**
     * Fields set on the returned object are all serialized into the PUT body when request runs.
     */
    public DealDailyReq getDealDailyReq() {
        return dealDailyReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService = RetrofitFactory.getRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        // The token is added to the base class's header map before the call is built.
        Map<String, String> headMap = getHeadMap();
        headMap.put("X-Access-Token", ApiConfig.authToken);
        // The whole request object is the @Body of the PUT, not query parameters.
        Call<BaseNormalRes> call = dutyService.dealDailyQuestion(headMap, dealDailyReq);
        LogUtil.log("req  " + new Gson().toJson(dealDailyReq));
        call.enqueue(new Callback<BaseNormalRes>() {
            @Override
            public void onResponse(Call<BaseNormalRes> call, Response<BaseNormalRes> response) {
                // onSuccess requires both a listener and a non-null body. An HTTP error status
                // yields a null body and goes to onError.
                if (null != listener && null != response.body()) {
                    LogUtil.log("DealDailyManager = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (null != listener) {
                        listener.onError("服务器繁忙，请稍后再试");
                    }
                }
            }
            // Any failure to complete or parse the call ends in the same message as an empty
            // response.
            @Override
            public void onFailure(Call<BaseNormalRes> call, Throwable t) {
                if (null != listener) {
                    listener.onError("服务器繁忙，请稍后再试");
                    LogUtil.log("Throwable " + new Gson().toJson(t));
                }
            }
        });
    }

    public void setListener(DealDailyListener listener) {
        this.listener = listener;
    }

    public interface DealDailyListener {
        void onSuccess(Object responseData);

        void onError(String msg);
    }
}
