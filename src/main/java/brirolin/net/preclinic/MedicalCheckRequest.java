/*
 * Runs a prescription check by posting a SavePreClinicReq with the service
 * "smarthos.recipe.prescription.medical.check" through PreClinicApi.savePreClinic, and returns the
 * response's obj. init() creates and registers the body, and getReq() exposes it for filling.
 * request() then sends it on an enqueued ResultCallback.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.SavePreClinicReq;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：处方校验
 */
public class MedicalCheckRequest extends BaseRequest {
    /**
     * The single request body, which is null until init() runs. getReq() hands out this instance
     * itself, so whatever callers change is what request() sends.
     */
    private SavePreClinicReq req;

    public MedicalCheckRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req= new SavePreClinicReq();
        req.service="smarthos.recipe.prescription.medical.check";
        setBaseReq(req);
    }

    public SavePreClinicReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PreClinicApi.class)
                .savePreClinic(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<Object>>(this,req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                        MBaseResultObject result=response.body();
                        return result.obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Reports 5071 whatever code comes in. The message form reports 5032.
                        return 5071;
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return 5032;
                    }
                });
    }
}
