/*
 * Posts a reply-count update for a consult. init creates or reuses the ConsultGiveRelpyReq and
 * registers it, setGiveReply fills in the consultId and the count, and request sends the body
 * through ConsultApi.giveReply. The callback returns the Integer from obj.
 */
package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.ConsultGiveRelpyReq;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class GiveReplyRequest extends BaseRequest {
    public GiveReplyRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    private ConsultGiveRelpyReq giveReplyReq  ;

    @Override
    protected void init() {
        // The null check means a second call to init keeps the existing body, with its consultId
        // and giveReplyNumber, instead of replacing it.
        if(giveReplyReq ==null)    giveReplyReq =new ConsultGiveRelpyReq();
        setBaseReq(giveReplyReq);

    }

    /**
     * Writes into the body init created, so it must run after init.
     */
    public void setGiveReply(String consultId,int giveReplyNumber ) {
        giveReplyReq .consultId=consultId;
        giveReplyReq .giveReplyNumber=giveReplyNumber;
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).giveReply(getHeadMap(),giveReplyReq )
                .enqueue(new ResultCallback<MBaseResultObject<Integer>>(this, giveReplyReq ) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<Integer>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Fixed at 54454 whatever the server code; failure gives 98772.
                        return 54454;
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        return 98772;
                    }
                });
    }
}
