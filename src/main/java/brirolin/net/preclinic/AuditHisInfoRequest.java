/*
 * Sends the "smarthos.recipe.order.audit.his.info" service call and returns the response's obj as
 * the result. init() builds the GetPreListClinic body and registers it with setBaseReq, and
 * callers fill that body through getReq(). request() then posts it with the header map through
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
 * 描述：处方审核信息
 */
public class AuditHisInfoRequest extends BaseRequest {

    /**
     * This request body is shared by init(), getReq() and request(). It is null until init() runs,
     * so getReq() returns null before then.
     */
    private GetPreListClinic req;

    public AuditHisInfoRequest(RetrofitConfig retrofitConfig) {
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
                        // Ignores the incoming code and reports the fixed value 5081. The
                        // two-argument form below reports 5082 the same way.
                        return 5081;
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return 5082;
                    }
                });
    }
}
