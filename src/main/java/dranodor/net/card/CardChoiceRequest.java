/*
 * Sends the choice of a doctor. init fixes the service to smarthos.user.doc.choice and setDocId
 * names the doctor. request posts the body through CardApi.chooseCard and returns the reply's obj.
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
 * 选择医生
 */
public class CardChoiceRequest extends BaseRequest {

    /**
     * Created in init; setDocId writes into it, so it must run after init.
     */
    private DocCardReq cardReq;

    public CardChoiceRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        cardReq = new DocCardReq();
        cardReq.service = "smarthos.user.doc.choice";
        setBaseReq(cardReq);
    }

    public void setDocId(String docId) {
        cardReq.docId = docId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(CardApi.class).chooseCard(getHeadMap(), cardReq).enqueue(new ResultCallback<MBaseResultObject<DocCardRes>>(this, cardReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocCardRes>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int i) {
                // The incoming code is dropped and 10 is passed to the base hook; the message
                // variant passes 11 with the message unchanged.
                return super.errorCode(10);
            }

            @Override
            public int errorCode(int i, String msg) {
                return super.errorCode(11, msg);
            }
        });
    }
}
