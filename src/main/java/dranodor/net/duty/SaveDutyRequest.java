/*
 * Adds a duty through DutyService.addDuty and reports the reply to a caller-set listener. init
 * registers a default SaveDutyReq with a fixed service path. setDutyReq may swap in another
 * request object before sending. request builds its own DutyService from ApiConfig.serverUrl, adds
 * the X-Access-Token header and enqueues the call. Unlike the other duty requests, the reply is
 * parsed as GetRecordDeRes and the request body is not logged before sending.
 */
package dranodor.net.duty;

import java.util.HashMap;
import java.util.Map;

import dranodor.net.req.to_duty.SaveDutyReq;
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
 * @描述 添加值班
 */
public class SaveDutyRequest  extends BaseRequest {

    /**
     * request sends whatever this field holds at the moment it runs.
     */
    private SaveDutyReq dutyReq;
    private SaveDutyListener listener;

    public SaveDutyRequest(RetrofitConfig retrofitSupport) {
        super(retrofitSupport);
    }

    @Override
    protected void init() {
        dutyReq = new SaveDutyReq();
        dutyReq.service = "operation/ayh/ayhDuty/addApp";
        setBaseReq(dutyReq);
    }
    /**
     * The replacement keeps its own service value; the one set in init is not carried over.
     */
    public void setDutyReq(SaveDutyReq req){
        this.dutyReq = req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag){
        // Builds its client from ApiConfig.serverUrl and leaves the retrofit argument unused.
        DutyService dutyService = RetrofitFactory.createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Map<String,String> headMap = getHeadMap();
        headMap.put("X-Access-Token", ApiConfig.authToken);
        retrofit2.Call<GetRecordDeRes> call = dutyService.addDuty(headMap,dutyReq);
        call.enqueue(new retrofit2.Callback<GetRecordDeRes>(){
            @Override
            public void onResponse(Call<GetRecordDeRes> call, Response<GetRecordDeRes> response) {
                // A non-2xx reply has a null body under Retrofit, so it reaches onError rather
                // than onSuccess.
                if (listener!=null && response.body()!=null){
                    LogUtil.logTag("SaveDutyManager = ",new com.google.gson.Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else{
                    if (listener!=null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetRecordDeRes> call, Throwable t) {
                // Only the fixed message reaches the listener; the Throwable is logged.
                if (listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                    LogUtil.log("Throwable " + new com.google.gson.Gson().toJson(t));
                }
            }
        });
    }
    public void setListener(SaveDutyListener l){
        this.listener = l;
    }
    /**
     * onSuccess receives the GetRecordDeRes body as Object, so callers must cast it to that type.
     */
    public interface SaveDutyListener{
        void onSuccess(Object bean);
        void onError(String msg);
    }


}
