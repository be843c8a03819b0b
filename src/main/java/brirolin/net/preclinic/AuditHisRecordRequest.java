/*
 * Posts a GetPreListClinic body with the service "smarthos.recipe.order.audit.his.info" and
 * returns the response's obj. init() creates the body and passes it to setBaseReq, and callers set
 * its fields through getReq(). request() sends it with getHeadMap() through
 * PreClinicApi.deleteCaseHistory on an enqueued ResultCallback.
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
 * 描述：审核记录
 */
public class AuditHisRecordRequest extends BaseRequest {
    /**
     * Created only in init(). getReq() and request() both use this same instance, so the fields a
     * caller sets through getReq() are the ones sent.
     */
    private GetPreListClinic req;

    public AuditHisRecordRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req= new GetPreListClinic();
        req.service="smarthos.recipe.order.audit.his.info";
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
                        // Returns the fixed code 5061 here, and 5062 for the code-and-message
                        // form, whatever code arrives.
                        return 5061;
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return 5062;
                    }
                });
    }
}
