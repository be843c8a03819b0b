/*
 * Sends the cancel call for a prescription review. init builds a CancelCheckPreReq, stamps it with
 * the service name and registers it through setBaseReq. Callers fill in fields through
 * getCancelReq. request then posts the object with the header map via PrescriptionApi.cancelCheck
 * and unwraps the String payload.
 */
package brirolin.net.prescription;

import brirolin.net.req.pre.CancelCheckPreReq;

import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 取消处方审核接口请求
 */
public class CancelCheckRequest extends modulebase.net.api.BaseRequest {

    public CancelCheckRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    private CancelCheckPreReq preRec;

    @Override
    protected void init() {
        preRec = new CancelCheckPreReq();
        preRec.service = "smarthos.online.prescription.cancel";
        setBaseReq(preRec);
    }

    /**
     * Returns the same object that request later posts, not a copy, so callers must set its fields
     * before the request runs.
     */
    public CancelCheckPreReq getCancelReq() {
        return preRec;
    }

    @Override
    protected void request(Retrofit rf, String tag) {
        rf.create(PrescriptionApi.class).cancelCheck(getHeadMap(), preRec).enqueue(new ResultCallback<MBaseResultObject<String>>(this, preRec) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> rs) {
                // The result is the obj field of the MBaseResultObject envelope, here a plain
                // String.
                return rs.body().obj;
            }

            @Override
            public int errorCode(int backCode) {
                // Both errorCode overloads ignore their arguments and always return the fixed
                // codes 512 and 513.
                return 512;
            }

            @Override
            public int errorCode(int backCode, String msg) {
                return 513;
            }
        });
    }

}
