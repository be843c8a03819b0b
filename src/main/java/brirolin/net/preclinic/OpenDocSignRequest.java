/*
 * Signs a prescription order by posting a GetPreListClinic with the service
 * "smarthos.recipe.order.open.doc.sign.V1" through PreClinicApi.deleteCaseHistory, and returns the
 * response's obj. The calls run in order: init() builds and registers the body, getReq() lets
 * callers fill it, and request() sends it.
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
 * 描述：处方单签名
 */
public class OpenDocSignRequest extends BaseRequest {
    private GetPreListClinic req;

    public OpenDocSignRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req= new GetPreListClinic();
        // The other requests that go through deleteCaseHistory use the same body type, so this
        // service string is what sets this call apart from them.
        req.service="smarthos.recipe.order.open.doc.sign.V1";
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
                        // Returns the fixed value 5081 here and 5082 below, whatever code is
                        // given.
                        return 5081;
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return 5082;
                    }
                });
    }
}
