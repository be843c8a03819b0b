/*
 * Deletes a prescription order. init() builds and registers a GetPreListClinic with the service
 * "smarthos.recipe.order.delete.V1", and callers fill it through getReq(). request() posts it
 * through PreClinicApi.deleteCaseHistory. The response's obj is the result passed on.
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
 * 描述：处方单删除
 */
public class OrderDeleteRequest extends BaseRequest {
    /**
     * Null until init() assigns it. getReq() returns this exact object, so the order fields set
     * there are what the delete call carries.
     */
    private GetPreListClinic req;

    public OrderDeleteRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req= new GetPreListClinic();
        req.service="smarthos.recipe.order.delete.V1";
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
                        // Returns 5061 for a bare code and 5062 with a message, ignoring the code
                        // passed in.
                        return 5061;
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return 5062;
                    }
                });
    }
}
