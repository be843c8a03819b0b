/*
 * Fetches the details of one consultation. init() creates a ServiceReq carrying the details
 * service name, setConsultId() picks the consultation, and request() sends it through
 * ConsultApi.fetchConsult, returning the single obj. It shares fetchConsult with CompleteTask and
 * differs only in its service string and its fixed error codes.
 */
package brirolin.net.consult.service;

import brirolin.net.req.service.ServiceReq;
import brirolin.net.res.consult1.ConsultsRes;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：获取问诊详情
 */

public class DetailsTask extends PagedRequest {

    /**
     * Set only in init(), so setConsultId() needs init() to have run first.
     */
    private ServiceReq req;

    public DetailsTask(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new ServiceReq();
        req.service = "smarthos.consult.coustomer.details";
        setBaseReq(req);
    }

    public void setConsultId(String id) {
        req.consultId = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).fetchConsult(getHeadMap(), req)
                .enqueue(new ResultCallback<MBaseResultObject<ConsultsRes>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                        // Returns just the wrapped obj, a single ConsultsRes.
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Discards the network code and always reports 90015.
                        return super.errorCode(90015);
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        // Discards the code, keeps the message and always reports 90016.
                        return super.errorCode(90016, msg);
                    }
                });
    }
}
