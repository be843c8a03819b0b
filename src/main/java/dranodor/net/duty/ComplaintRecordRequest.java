/*
 * Posts a follow-up complaint record through DutyService.editComplaint and reports the result to a
 * caller-set listener. init creates a default record with a fixed service path and registers it as
 * the base request. setRecord can swap in a caller-built record afterwards. request builds its own
 * DutyService from ApiConfig.serverUrl, adds the access token and enqueues the call. A non-null
 * body goes to onSuccess, and an empty body or a transport failure goes to onError with one fixed
 * message.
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
 * @描述 随访投诉记录
 */
public class ComplaintRecordRequest extends BaseRequest {

    /**
     * Holds the body that request sends; it starts as the object registered in init and may be
     * replaced by setRecord.
     */
    private GetRecordDeRes.ComplaintRecordObj recordObj;
    private ComplaintRecordListener listener;

    public ComplaintRecordRequest(RetrofitConfig retrofitSupport) {
        super(retrofitSupport);
    }

    @Override
    protected void init() {
        recordObj = new GetRecordDeRes.ComplaintRecordObj();
        recordObj.service = "operation/ayh/ayhDuty/addApp";
        setBaseReq(recordObj);
    }
    /**
     * After this call, request sends the caller's object; the service value set in init stays on
     * the object that was replaced, so the caller's record carries only the service it was given.
     */
    public void setRecord(GetRecordDeRes.ComplaintRecordObj req){
        this.recordObj = req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag){
        // Ignores the retrofit parameter and creates a client against ApiConfig.serverUrl each
        // time.
        DutyService dutyService = RetrofitFactory.createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Map<String,String> headMap = getHeadMap();
        // Added after getHeadMap so the access token is always present in this call's headers.
        headMap.put("X-Access-Token", ApiConfig.authToken);
        retrofit2.Call<BaseNormalRes> call = dutyService.editComplaint(headMap,recordObj);
        LogUtil.log("req  " + new com.google.gson.Gson().toJson(recordObj));
        call.enqueue(new retrofit2.Callback<BaseNormalRes>(){
            @Override
            public void onResponse(Call<BaseNormalRes> call, Response<BaseNormalRes> response) {
                // Retrofit yields a null body for non-2xx replies, which routes them to the error
                // branch below.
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
                // Nothing is reported when no listener is set; the exception itself is only
                // logged.
                if (listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                    LogUtil.log("Throwable " + new com.google.gson.Gson().toJson(t));
                }
            }
        });
    }
    public void setListener(ComplaintRecordListener l){
        this.listener = l;
    }
    /**
     * onSuccess is passed the BaseNormalRes body as Object, so callers must cast it.
     */
    public interface ComplaintRecordListener{
        void onSuccess(Object bean);
        void onError(String msg);
    }


}
