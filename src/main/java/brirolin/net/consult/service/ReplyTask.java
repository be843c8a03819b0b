/*
 * Sends one reply to a consultation through ConsultApi.replyConsult. init() creates an empty
 * HelperChatReplyReq, and the setters fill in the consulter from a Doc, the consultation id, and
 * the reply content, type and duration. The callback is built with the request tag as well, and it
 * returns the created ConsultMessage.
 */
package brirolin.net.consult.service;

import brirolin.net.req.service.HelperChatReplyReq;
import brirolin.net.res.consult1.ConsultMessage;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.Doc;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：回复问诊
 */

public class ReplyTask extends BaseRequest {

    private HelperChatReplyReq req;

    public ReplyTask(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new HelperChatReplyReq();
        // Sets no service string here, unlike the other tasks.
        setBaseReq(req);
    }

    public void setConsulter(Doc doc) {
        // Copies the doctor's name, mobile and ID card into the consulter fields; a null doc
        // throws NullPointerException.
        req.consulterName = doc.docName;
        req.consulterMobile = doc.docMobile;
        req.consulterIdcard = doc.docIdcard;
    }

    public void setConsultId(String id) {
        req.consultId = id;
    }

    /**
     * The three values are stored as given; duration applies to a voice reply.
     */
    public void setReply(String content, String type, String duration) {
        req.replyContent = content;
        req.replyContentType = type;
        req.duration = duration;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).replyConsult(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<ConsultMessage>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultMessage>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int netCode) {
                        // Always reports 22, whatever the network code.
                        return super.errorCode(22);
                    }

                    @Override
                    public int errorCode(int netCode, String msg) {
                        // Always reports 23 and keeps the message.
                        return super.errorCode(23,msg);
                    }
                });
    }
}
