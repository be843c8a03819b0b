/*
 * Posts a prescription for review. init creates a CheckPreReq tagged with the review service name
 * and passes it to setBaseReq. Callers populate it through getCheckReq. request sends it through
 * PrescriptionApi.checkPrescription with the header map and returns the envelope's String obj.
 */
package brirolin.net.prescription;

import brirolin.net.req.pre.CheckPreReq;

import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 处方审核接口请求
 */
public class CheckPrescriptionRequest extends modulebase.net.api.BaseRequest {

    public CheckPrescriptionRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    private CheckPreReq checkReq;

    @Override
    protected void init() {
        checkReq = new CheckPreReq();
        checkReq.service = "smarthos.online.prescription.review";
        setBaseReq(checkReq);
    }

    /**
     * Exposes the live request object rather than a copy, so any edits must happen before request
     * posts it.
     */
    public CheckPreReq getCheckReq() {
        return checkReq;
    }

    @Override
    protected void request(Retrofit rf, String tag) {
        rf.create(PrescriptionApi.class).checkPrescription(getHeadMap(), checkReq).enqueue(new ResultCallback<MBaseResultObject<String>>(this, checkReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> rs) {
                return rs.body().obj;
            }

            @Override
            public int errorCode(int backCode) {
                // Both overloads disregard backCode and msg and always return 512 and 513, the
                // same pair that CancelCheckRequest uses.
                return 512;
            }

            @Override
            public int errorCode(int backCode, String msg) {
                return 513;
            }
        });
    }

}
