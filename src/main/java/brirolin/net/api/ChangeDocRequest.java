/*
 * Sends a doctor search call through ConsultApi.changeDoc. init builds one GetChangeDocReq with a
 * fixed service name and registers it as the base request. Callers fill it through
 * getChangeDocReq, and request posts it with the header map and returns the list from the response
 * body.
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

public class ChangeDocRequest extends BaseRequest {

    private GetChangeDocReq changeDocReq;

    public ChangeDocRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        changeDocReq = new GetChangeDocReq();
        // The service name is set only here, and nothing else in this class changes it.
        changeDocReq.service = "smarthos.user.doc.search";
        setBaseReq(changeDocReq);
    }

    /**
     * Returns the live request object, so fields a caller sets on it are the ones sent.
     */
    public GetChangeDocReq getChangeDocReq() {
        return changeDocReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.changeDoc(getHeadMap(), changeDocReq).enqueue(new ResultCallback<MBaseResultObject<ChangeDocRes>>(this, changeDocReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ChangeDocRes>> response) {
                // Only the list part of the body becomes the result.
                MBaseResultObject obj = response.body();
                return obj.list;
            }

            // Both error hooks ignore the incoming code and return fixed codes: 500 for the
            // code-only form and 501 when a message is given.
            @Override
            public int errorCode(int code) {
                return 500;
            }

            @Override
            public int errorCode(int code, String msg) {
                return 501;
            }
        });
    }
}
