/*
 * Sends a refusal of an appointment with a reason text and returns the updated appointment from
 * the body's obj. setRefuseParams fills the PlusRefuseReq that init put in baseReq; call it before
 * request, which sends that object as it stands.
 */
package mplus.net.api;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import mplus.net.req.plus.PlusRefuseReq;
import mplus.net.res.plus.AppointmentOutpatientDTO;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * mplus 拒绝发起人接口
 */
public class AppointmentRefuseRequest extends BaseRequest {

    public AppointmentRefuseRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        baseReq = new PlusRefuseReq();
    }

    /**
     * agreeId is sent as req.id and refuseReason as given; the cast needs init to have set a
     * PlusRefuseReq in baseReq.
     */
    public void setRefuseParams(String agreeId, String refuseReason) {
        PlusRefuseReq req = (PlusRefuseReq) baseReq;
        req.id = agreeId;
        req.refuseReason = refuseReason;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        AppointmentApi api = retrofit.create(AppointmentApi.class);
        api.plusRefuse(getHeadMap(), (PlusRefuseReq) baseReq)
                .enqueue(new ResultCallback<MBaseResultObject<AppointmentOutpatientDTO>>(this, baseReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<AppointmentOutpatientDTO>> netResponse) {
                        return netResponse.body().obj;
                    }

                    @Override
                    public int errorCode(int reqCode) {
                        // Fixed code for any reqCode.
                        return 47871;
                    }
                });
    }
}
