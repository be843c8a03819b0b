/*
 * Fetches data for the doctor-change operation. init creates the GetChangeDocReq, fixes its
 * service name and registers it. Callers fill the remaining fields through getChangeDocReq before
 * sending. The callback returns the response's list instead of its obj.
 */
package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.GetChangeDocReq;
import brirolin.net.res.ChangeDocRes;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 转诊
 */
public class GetChangeDocRequest extends BaseRequest {
    public GetChangeDocRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    private GetChangeDocReq changeDocReq;
    @Override
    protected void init() {
        changeDocReq=new GetChangeDocReq();
        // The service is set once in init, so no setter call is needed to name the operation,
        // unlike the other requests here.
        changeDocReq.service="smarthos.consult.order.doc.change";
        setBaseReq(changeDocReq);
    }



    /**
     * Returns the same instance that was registered in init, so fields a caller sets on it go into
     * the body that request posts.
     */
    public GetChangeDocReq getChangeDocReq() {
        return changeDocReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).changeDoc(getHeadMap(),changeDocReq)
                .enqueue(new ResultCallback<MBaseResultObject<ChangeDocRes>>(this, changeDocReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ChangeDocRes>> response) {
                        // Reads list, not obj as the other requests in this package do.
                        return response.body().list;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Fixed at 5000 whatever the server code; failure gives 5010.
                        return 5000;
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        return 5010;
                    }
                });
    }
}
