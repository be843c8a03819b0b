/*
 * Loads one consult's details. init creates and registers a ConsultDetailsReq, loadDetails fills
 * in the consultId and the details service name, and request posts the body through
 * ConsultApi.consultDetails. The callback returns the ConsultsRes from the response's obj.
 */
package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.ConsultDetailsReq;
import brirolin.net.res.consult1.ConsultsRes;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *   咨询详情
 */

public class ConsultDetailRequest extends BaseRequest {
    public ConsultDetailRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    private ConsultDetailsReq detailsReq;
    @Override
    protected void init() {
        detailsReq= new ConsultDetailsReq();
        setBaseReq(detailsReq);
    }

     /**
      * init sets no service, so this call is what names the operation; call it before the request
      * is sent.
      */
     public void loadDetails(String consultId ){
        detailsReq.consultId=consultId;
        detailsReq.service="smarthos.consult.details";
     }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).consultDetails(getHeadMap(),detailsReq)
                .enqueue(new ResultCallback<MBaseResultObject<ConsultsRes>>(this, detailsReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Always 500, whatever the server code; ArrangeTimeRequest's schedule
                        // steps report the same number.
                        return 500;
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        // Always 501, ignoring both the code and the message.
                        return 501;
                    }
                });
    }
}
