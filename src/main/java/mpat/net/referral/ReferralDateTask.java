/*
 * Fetches schedule dates for a referral department and reports them through its own
 * ReferralDateCallback instead of the base result handling. init presets the service name. Callers
 * fill the request through getDateReq, register a listener with setCallback and then trigger the
 * request. The Retrofit passed to request is ignored: a new one is built from ApiConfig.apiUrl on
 * every call.
 */
package mpat.net.referral;

import android.util.Log;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import mpat.net.req.referral.ReferralGetDateReq;
import mpat.net.res.referral.ReferralDateRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查看转诊科室的排班日期
 */
public class ReferralDateTask extends BaseRequest {
    private ReferralGetDateReq dateReq;
    private ReferralDateCallback callback;
    public ReferralDateTask(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }
    @Override
    protected void init() {
        dateReq = new ReferralGetDateReq();
        dateReq.service="smarhos.referral.date.list.by.deptid.V1";
        setBaseReq(dateReq);
    }


    /**
     * Exposes the live request, so callers can set deptid, docid and deptname before sending.
     */
    public ReferralGetDateReq getDateReq() {
        return dateReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {

        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(ReferralApi.class).getReferralDates(getHeadMap(),dateReq).enqueue(new Callback<ReferralDateRes>() {
            @Override
            public void onResponse(Call<ReferralDateRes> call, Response<ReferralDateRes> response) {
                // response.body() is null on a non-2xx reply; that goes to the error callback.
                if(response.body()==null){
                    // Without a callback, the result is simply dropped.
                    if(callback!=null){
                        callback.onError("请求失败了");
                    }
                    return;
                }
                Log.e("response = ",response.body().toString());
                if(callback!=null){
                    // The payload is passed as Object, so receivers must cast it to
                    // ReferralDateRes.
                    callback.onSuccess(response.body());
                }
            }


            @Override
            public void onFailure(Call<ReferralDateRes> call, Throwable t ) {
                if(callback!=null){
                    callback.onError("请求失败了");
                }
            }
        });
    }

    public interface ReferralDateCallback{
         void onSuccess(Object response);
         void onError(String error);

    }
    public void setCallback(ReferralDateCallback callback){
        this.callback=callback;
    }
}
