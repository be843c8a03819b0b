/*
 * Sends the plus agree-time call through AppointmentApi and hands the body's list back through
 * ResultCallback. init puts a PlusAgreeTimeReq into baseReq, and request casts it back to that
 * type, so the two must keep matching types.
 */
package mplus.net.api;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import mplus.net.req.plus.PlusAgreeTimeReq;
import mplus.net.res.plus.AgreeTime;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * mplus 同意的时间 接口
 */
public class AgreeTimeRequest extends BaseRequest {

    public AgreeTimeRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        baseReq = new PlusAgreeTimeReq();
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        AppointmentApi api = retrofit.create(AppointmentApi.class);
        api.plusAgreeTime(getHeadMap(), (PlusAgreeTimeReq) baseReq)
                .enqueue(new ResultCallback<MBaseResultObject<AgreeTime>>(this, baseReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<AgreeTime>> netResponse) {
                        // Takes the list part of the body rather than obj as the callback's
                        // result.
                        return netResponse.body().list;
                    }

                    @Override
                    public int errorCode(int reqCode) {
                        // Fixed code for this call, the same whatever reqCode is passed in.
                        return 48742;
                    }
                });
    }
}
