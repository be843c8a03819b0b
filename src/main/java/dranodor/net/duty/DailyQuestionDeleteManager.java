/*
 * Deletes one daily question by its id. The SaveDutyReq built in init is reached through the
 * getter so the caller can set its id. request then sends an HTTP DELETE carrying that id as a
 * query parameter, with the base header map plus the access token. The outcome goes to the
 * DailyQuestionDeleteListener as either the response body or a fixed error message.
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
import dranodor.net.req.to_duty.SaveDutyReq;
import dranodor.net.res.to_duty.BaseNormalRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 删除日常问题
 */
public class DailyQuestionDeleteManager extends BaseRequest {
    private DailyQuestionDeleteListener listener;

    private SaveDutyReq saveDutyReq;

    public DailyQuestionDeleteManager(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        saveDutyReq = new SaveDutyReq();
        saveDutyReq.service = "operation/ayh/ayhDuty/addApp";
        setBaseReq(saveDutyReq);
    }

    /**
     * Set id here before the request runs, because request sends nothing else from this object.
     */
    public SaveDutyReq getSaveDutyReq() {
        return saveDutyReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService = RetrofitFactory.getRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        // The base class supplies the header map, and the token is added on top of its entries.
        Map<String, String> headMap = getHeadMap();
        headMap.put("X-Access-Token", ApiConfig.authToken);
        // The id is passed as the id query parameter of the DELETE call. A null id is left out of
        // the URL by Retrofit, so the server receives no id.
        Call<BaseNormalRes> call = dutyService.deleteDailyQuestion(headMap, saveDutyReq.id);
        LogUtil.log("req  " + new Gson().toJson(saveDutyReq));
        call.enqueue(new Callback<BaseNormalRes>() {
            @Override
            public void onResponse(Call<BaseNormalRes> call, Response<BaseNormalRes> response) {
                // Success requires a non-null body. A missing listener silences both branches.
                if (null != listener && null != response.body()) {
                    LogUtil.log("SaveDutyManager = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (null != listener) {
                        listener.onError("服务器繁忙，请稍后再试");
                    }
                }
            }

            // Transport or parsing failures map to the same message as an empty response.
            @Override
            public void onFailure(Call<BaseNormalRes> call, Throwable t) {
                if (null != listener) {
                    listener.onError("服务器繁忙，请稍后再试");
                    LogUtil.log("Throwable " + new Gson().toJson(t));
                }
            }
        });
    }

    public void setListener(DailyQuestionDeleteListener listener) {
        this.listener = listener;
    }

    public interface DailyQuestionDeleteListener {
        void onSuccess(Object responseData);

        void onError(String msg);
    }
}
