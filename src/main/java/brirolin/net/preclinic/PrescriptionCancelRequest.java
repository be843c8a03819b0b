/*
 * Cancels a prescription by posting a GetPreListClinic with the service
 * "smarthos.yygh.medical.prescription.cancel" through PreClinicApi.deleteCaseHistory, and returns
 * the response's obj. init() must run first to build the body and register it with setBaseReq.
 * getReq() then exposes the body for the caller's fields, and request() enqueues the call.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPreListClinic;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：处方单取消
 */
public class PrescriptionCancelRequest extends BaseRequest {

    /**
     * Holds the one body for this request; getReq() returns it directly, so it is filled in place.
     */
    private GetPreListClinic req;

    public PrescriptionCancelRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req= new GetPreListClinic();
        req.service="smarthos.yygh.medical.prescription.cancel";
        setBaseReq(req);
    }

    public GetPreListClinic getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PreClinicApi.class)
                .deleteCaseHistory(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<Object>>(this,req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                        MBaseResultObject result=response.body();
                        return result.obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Returns the fixed value 5001 here and 5002 in the message form, whatever
                        // the code.
                        return 5001;
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return 5002;
                    }
                });
    }
}
