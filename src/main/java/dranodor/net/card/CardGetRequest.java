/*
 * Loads a doctor's card. init fixes the service to smarthos.user.doc.card.get and registers the
 * body, and setDocId picks the doctor. request posts it through CardApi.getCard and returns the
 * reply's obj field.
 */
package dranodor.net.card;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.card.DocCardReq;
import dranodor.net.res.card.DocCardRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 请求卡片数据
 */
public class CardGetRequest extends BaseRequest {
    /**
     * Package-visible body object; after init only docId changes, never the service string.
     */
    DocCardReq cardReq;

    public CardGetRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        cardReq = new DocCardReq();
        cardReq.service = "smarthos.user.doc.card.get";
        setBaseReq(cardReq);
    }

    public void setDocId(String docId) {
        cardReq.docId = docId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(CardApi.class).getCard(getHeadMap(), cardReq)
                .enqueue(new ResultCallback<MBaseResultObject<DocCardRes>>(this, cardReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocCardRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int i) {
                        // Replaces the incoming code with 1 here, and with 2 in the message
                        // variant below, before deferring to the base hook. Card failures thus
                        // differ from those of CardChoiceRequest, which uses 10 and 11.
                        return super.errorCode(1);
                    }

                    @Override
                    public int errorCode(int i, String msg) {
                        return super.errorCode(2, msg);
                    }
                });
    }
}
