/*
 * Fetches the details of one consultation through ConsultApi.getConsultDetail. init registers a
 * ConsultDetailsReq, and setConsultId fills both the id and the service string. The reply's obj
 * field is returned, and the caller's tag is passed to the callback.
 */
package dranodor.net.consult;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import brirolin.net.req.ConsultDetailsReq;
import brirolin.net.res.consult1.ConsultsRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 获取咨询详情
 */
public class ConsultDetailRequest extends BaseRequest {
    private ConsultDetailsReq detailReq;

    public ConsultDetailRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        detailReq = new ConsultDetailsReq();
        setBaseReq(detailReq);
    }

    public void setConsultId(String id) {
        // The service string is set only here, so setConsultId must be called before the request
        // is sent.
        detailReq.consultId = id;
        detailReq.service = "smarthos.consult.details";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class)
                .getConsultDetail(getHeadMap(), detailReq)
                .enqueue(new ResultCallback<MBaseResultObject<ConsultsRes>>(this, detailReq, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int i, String msg) {
                        // Message errors become 6091 through the base hook, while plain errors
                        // return 6090 directly without it.
                        return super.errorCode(6091, msg);
                    }

                    @Override
                    public int errorCode(int i) {
                        return 6090;
                    }
                });
    }
}
