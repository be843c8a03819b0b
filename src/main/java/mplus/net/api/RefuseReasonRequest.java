/*
 * Asks the server for the refusal reasons and returns the body's list, of the same
 * PlusRefuseReason type that RefuseReasonAdapter shows. No parameters are set in this class; init
 * only creates an empty PlusRefuseReasonReq, which request sends as is.
 */
package mplus.net.api;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import mplus.net.req.plus.PlusRefuseReasonReq;
import mplus.net.res.plus.PlusRefuseReason;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * mplus 查询 拒绝理由
 */
public class RefuseReasonRequest extends BaseRequest {

    public RefuseReasonRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        baseReq = new PlusRefuseReasonReq();
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        AppointmentApi api = retrofit.create(AppointmentApi.class);
        api.plusRefuseReason(getHeadMap(), (PlusRefuseReasonReq) baseReq)
                .enqueue(new ResultCallback<MBaseResultObject<PlusRefuseReason>>(this, baseReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<PlusRefuseReason>> netResponse) {
                        // Reads list, not obj, since several reasons come back.
                        return netResponse.body().list;
                    }

                    @Override
                    public int errorCode(int reqCode) {
                        // Fixed code, ignores reqCode.
                        return 54543;
                    }
                });
    }
}
