/*
 * Builds and sends the request that completes a picture consultation. init() creates the
 * ServiceReq and fixes its service name, setConsultId() fills in which consultation to complete,
 * and request() posts it through ConsultApi.fetchConsult. The reply is reduced to its single obj,
 * and every failure is reported under this task's own fixed codes.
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
 * describe：完成问诊
 */

public class CompleteTask extends PagedRequest {

    /**
     * Created only in init(), so setConsultId() throws NullPointerException if called before
     * init() has run.
     */
    private ServiceReq req;

    public CompleteTask(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new ServiceReq();
        req.service = "smarthos.consult.coustomer.pic.complete";
        setBaseReq(req);
    }

    public void setConsultId(String id) {
        req.consultId = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Uses the same fetchConsult endpoint as DetailsTask, so only the service string set in
        // init() makes this request a completion.
        retrofit.create(ConsultApi.class).fetchConsult(getHeadMap(), req)
                .enqueue(new ResultCallback<MBaseResultObject<ConsultsRes>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                        // Returns the single obj of the result, not a list.
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Ignores the incoming code and always passes 90017 to the superclass.
                        return super.errorCode(90017);
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        // Ignores the incoming code but keeps the message, always passing 90018.
                        return super.errorCode(90018, msg);
                    }
                });
    }
}
