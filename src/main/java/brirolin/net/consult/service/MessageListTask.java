/*
 * Loads the chat messages of one consultation, page by page. init() registers a HelperChatReplyReq
 * as the paged request, setConsultId() picks the consultation, and request() posts it through
 * ConsultApi.listMessages. On success the page info is stored on the task before the message list
 * is returned.
 */
package brirolin.net.consult.service;

import brirolin.net.req.service.HelperChatReplyReq;
import brirolin.net.res.consult1.ConsultReplyRes;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：聊天信息分页列表
 */

public class MessageListTask extends PagedRequest {

    private HelperChatReplyReq req;

    public MessageListTask(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new HelperChatReplyReq();
        req.service = "smarthos.consult.message.list.page";
        // Registers the request through setPageReq, unlike the single-object tasks that use
        // setBaseReq.
        setPageReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).listMessages(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<ConsultReplyRes>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultReplyRes>> response) {
                        // Records the page info before returning, so the task's paging state
                        // matches the list handed back.
                        MessageListTask.this.setPageResult(response.body().page);
                        return response.body().list;
                    }

                    @Override
                    public int errorCode(int netCode) {
                        // Any network code becomes the fixed code 20.
                        return super.errorCode(20);
                    }

                    @Override
                    public int errorCode(int netCode, String msg) {
                        // Any code with a message becomes 21, and the message is kept.
                        return super.errorCode(21,msg);
                    }
                });
    }


    /**
     * Writes into req, so it must be called after init().
     */
    public void setConsultId(String id) {
        req.consultId = id;
    }
}
