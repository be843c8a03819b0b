/*
 * Sends a doctor's agreement to an appointment, with the chosen half-day, time, id and remark, and
 * returns the updated appointment from the body's obj. setAgreeParams fills the PlusAgreeReq that
 * init stored in baseReq, so it has to be called after init and before request sends that object.
 */
package mplus.net.api;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import mplus.net.req.plus.PlusAgreeReq;
import mplus.net.res.plus.AppointmentOutpatientDTO;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * mplus 医生同意接口
 */
public class AppointmentAgreeRequest extends BaseRequest {

    public AppointmentAgreeRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        baseReq = new PlusAgreeReq();
    }

    /**
     * Copies the four values onto the shared request object; the cast fails if baseReq holds any
     * other type.
     */
    public void setAgreeParams(String ampm, String times,String id,String agreeRemark) {
        PlusAgreeReq req = (PlusAgreeReq) baseReq;
        req.ampm = ampm;//上午／下午
        req.arrangeTime = times;
        req.id = id;
        req.remark = agreeRemark;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        AppointmentApi api = retrofit.create(AppointmentApi.class);
        api.plusAgree(getHeadMap(), (PlusAgreeReq) baseReq)
                .enqueue(new ResultCallback<MBaseResultObject<AppointmentOutpatientDTO>>(this, baseReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<AppointmentOutpatientDTO>> netResponse) {
                        return netResponse.body().obj;
                    }

                    @Override
                    public int errorCode(int reqCode) {
                        // Fixed code, independent of reqCode.
                        return 85312;
                    }
                });
    }
}
