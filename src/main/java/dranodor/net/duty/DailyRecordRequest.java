/*
 * Posts a daily management record through DutyService.editDailyQuestion and hands the outcome to a
 * listener. init creates a default DailyRecordObj with a fixed service path and registers it
 * through setBaseReq. setRecord may later replace the object that request actually sends. request
 * ignores the supplied Retrofit, builds a DutyService from ApiConfig.serverUrl, adds the
 * X-Access-Token header and enqueues the call. A non-null body is passed to onSuccess, and
 * anything else becomes onError with a fixed message.
 */
package dranodor.net.duty;

import java.util.HashMap;
import java.util.Map;

import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetRecordDeRes;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.util.LogUtil;

import com.retrofits.net.common.RetrofitConfig;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 日常管理记录
 */
public class DailyRecordRequest extends BaseRequest {

    /**
     * The field request reads at send time, so the last value set before request runs is what goes
     * out.
     */
    private GetRecordDeRes.DailyRecordObj recordObj;
    private DailyRecordListener listener;

    public DailyRecordRequest(RetrofitConfig retrofitSupport) {
        super(retrofitSupport);
    }

    @Override
    protected void init() {
        recordObj = new GetRecordDeRes.DailyRecordObj();
        recordObj.service = "operation/ayh/ayhDuty/addApp";
        setBaseReq(recordObj);
    }
    /**
     * The replacement is sent as given; the service set in init is not copied onto it.
     */
    public void setRecord(GetRecordDeRes.DailyRecordObj req){
        this.recordObj = req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag){
        // The client is built here from ApiConfig.serverUrl rather than taken from the retrofit
        // argument.
        DutyService dutyService = RetrofitFactory.createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Map<String,String> headMap = getHeadMap();
        // Puts the current ApiConfig.authToken into this call's headers, replacing any earlier
        // value under the same key.
        headMap.put("X-Access-Token", ApiConfig.authToken);
        retrofit2.Call<BaseNormalRes> call = dutyService.editDailyQuestion(headMap,recordObj);
        LogUtil.log("req  " + new com.google.gson.Gson().toJson(recordObj));
        call.enqueue(new retrofit2.Callback<BaseNormalRes>(){
            @Override
            public void onResponse(Call<BaseNormalRes> call, Response<BaseNormalRes> response) {
                // Both the listener and a non-null body are required; a non-2xx reply has a null
                // body under Retrofit and falls to onError.
                if (listener!=null && response.body()!=null){
                    LogUtil.logTag("SaveDutyManager = ",new com.google.gson.Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else{
                    if (listener!=null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<BaseNormalRes> call, Throwable t) {
                // Without a listener the failure is dropped; with one, it gets only the fixed
                // message while the Throwable is logged.
                if (listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                    LogUtil.log("Throwable " + new com.google.gson.Gson().toJson(t));
                }
            }
        });
    }
    public void setListener(DailyRecordListener l){
        this.listener = l;
    }
    /**
     * onSuccess gets the BaseNormalRes as a plain Object.
     */
    public interface DailyRecordListener{
        void onSuccess(Object bean);
        void onError(String msg);
    }


}
