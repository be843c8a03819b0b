/*
 * Builds a paged evaluation request and sends it through EvaluateApi. init creates the EvaluateReq
 * and hands it to the paging base class, and setCommenteeId fills it in. request then enqueues the
 * call, and the callback records the response's page data before returning the whole response
 * object.
 */
package dranodor.net.api.evaluate;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;

import dranodor.net.req.evaluate.EvaluateReq;
import dranodor.net.res.evaluate.EvaluateRes;
import dranodor.net.res.evaluate.EvaluateResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class EvaluateTask extends PagedRequest {
    private EvaluateReq req;

    public EvaluateTask(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new EvaluateReq();
        setPageReq(req);
    }

    /**
     * Writes into the request that init creates, so init must have run before this is called.
     */
    public void setCommenteeId(String commenteeId) {
        req.commenteeId = commenteeId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(EvaluateApi.class).evaluate(getHeadMap(), req)
                .enqueue(new ResultCallback<EvaluateResultObject<EvaluateRes>>(this, req) {
                    @Override
                    public Object parseResponse(Response<EvaluateResultObject<EvaluateRes>> response) {
                        EvaluateResultObject resp = response.body();
                        setPageResult(resp.page);
                        return resp;
                    }
                });
    }
}
