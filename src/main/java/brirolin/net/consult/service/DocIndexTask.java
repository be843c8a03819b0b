/*
 * Requests doctor data through ConsultApi.getDocIndex. The request carries only the service name
 * set in init(), because the class has no setters. It overrides neither errorCode method, so
 * failures keep whatever handling ResultCallback gives them.
 */
package brirolin.net.consult.service;

import brirolin.net.req.service.ServiceReq;
import brirolin.net.res.service.ServiceRes;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe： 请求医生
 */

public class DocIndexTask extends BaseRequest {
    /**
     * The request body, created in init() and never changed after that.
     */
    private ServiceReq req;

    public DocIndexTask(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        this.req = new ServiceReq();
        req.service = "smarthos.consult.coustomer.doc.index";
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).getDocIndex(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<ServiceRes>>(this, req){
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ServiceRes>> response) {
                        // Returns the single ServiceRes obj from the response body.
                        return response.body().obj;
                    }
                });
    }


}
