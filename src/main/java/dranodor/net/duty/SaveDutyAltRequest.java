/*
 * Sends an edited duty through DutyService.editDuty and forwards the result to a caller-supplied
 * listener. init makes a default SaveDutyReq carrying a fixed service path and registers it as the
 * base request. setDutyReq can replace it with a prepared request before sending. request builds a
 * DutyService from ApiConfig.serverUrl, attaches the access token, logs the body and enqueues the
 * call. A non-null response body goes to onSuccess, and a null body or a failure goes to onError
 * with one fixed message.
 */
package dranodor.net.duty;

import java.util.HashMap;
import java.util.Map;

import dranodor.net.req.to_duty.SaveDutyReq;
import dranodor.net.res.to_duty.BaseNormalRes;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.util.LogUtil;

import com.retrofits.net.common.RetrofitConfig;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SaveDutyAltRequest  extends BaseRequest {

    /**
     * Read by request when it runs, so the last object set here is the one sent.
     */
    private SaveDutyReq dutyReq;
    private SaveDutyAltListener listener;

    public SaveDutyAltRequest(RetrofitConfig retrofitSupport) {
        super(retrofitSupport);
    }

    @Override
    protected void init() {
        dutyReq = new SaveDutyReq();
        dutyReq.service = "operation/ayh/ayhDuty/addApp";
        setBaseReq(dutyReq);
    }
    /**
     * The caller's SaveDutyReq is sent unchanged, with its own service value, not the one set in
     * init.
     */
    public void setDutyReq(SaveDutyReq req){
        this.dutyReq = req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag){
        // The passed retrofit is not used; each call gets a fresh client for ApiConfig.serverUrl.
        DutyService dutyService = RetrofitFactory.createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Map<String,String> headMap = getHeadMap();
        // Adds the access token on top of getHeadMap's headers.
        headMap.put("X-Access-Token", ApiConfig.authToken);
        retrofit2.Call<BaseNormalRes> call = dutyService.editDuty(headMap,dutyReq);
        LogUtil.log("req  " + new com.google.gson.Gson().toJson(dutyReq));
        call.enqueue(new retrofit2.Callback<BaseNormalRes>(){
            @Override
            public void onResponse(Call<BaseNormalRes> call, Response<BaseNormalRes> response) {
                // Retrofit returns a null body for error statuses, so those land in the else
                // branch.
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
                // The listener sees only the fixed message; the Throwable goes to the log.
                if (listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                    LogUtil.log("Throwable " + new com.google.gson.Gson().toJson(t));
                }
            }
        });
    }
    public void setListener(SaveDutyAltListener l){
        this.listener = l;
    }
    /**
     * onSuccess carries the BaseNormalRes body typed as Object.
     */
    public interface SaveDutyAltListener {
        void onSuccess(Object bean);
        void onError(String msg);
    }


}
