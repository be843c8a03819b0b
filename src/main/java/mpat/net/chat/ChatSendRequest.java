/*
 * Sends a chat message to one follow relationship or to several at once through ChatApi. The
 * caller picks the target first with sendToFollow or sendToFollows, which also choose the service
 * name, then calls sendMessage to fill in the content and start the request. The same body object
 * is reused, so fields set by an earlier call stay in it until they are overwritten.
 */
package mpat.net.chat;

import java.util.List;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mpat.net.req.chat.ChatSendReq;
import mpat.net.res.chat.FollowMessage;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.common.RetrofitConfig;

public class ChatSendRequest extends BaseRequest {
    private ChatSendReq sendReq;

    public ChatSendRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        sendReq=new ChatSendReq();
        setBaseReq(sendReq);
    }

    /**
     * Only service and followId change; a followIdList set earlier stays in the body.
     */
    public void sendToFollow(String followId) {
        sendReq.service="smarthos.follow.message.add";
        sendReq.followId=followId;
    }

    public void sendToFollows(List<String> followIdList){
        sendReq.service="smarthos.follow.message.mass.add";
        sendReq.followIdList=followIdList;
    }

    /**
     * Call one of the target methods first, since service is set only there. method is passed to
     * doRequest unchanged.
     */
    public void sendMessage(String msgType,String msgContent,String method,String duration){
        sendReq.msgContent=msgContent;
        sendReq.msgType=msgType;
        sendReq.duration=duration;
        doRequest(method);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        ChatApi api=retrofit.create(ChatApi.class);
        Call<MBaseResultObject<FollowMessage>> call=api.send(getHeadMap(),sendReq);
        // Unlike the other chat requests, this one also passes the tag on to the callback.
        call.enqueue(new ResultCallback<MBaseResultObject<FollowMessage> >(this,baseReq,tag){
            @Override
            public Object parseResponse(Response<MBaseResultObject<FollowMessage>> response) {
                MBaseResultObject<FollowMessage> obj=response.body();
                // Only the inner message object is returned, without its wrapper.
                return obj.obj;
            }

            // A sent message is reported as 103 and a failed send as 104.
            @Override
            public int errorCode(int code) {
                code=103;
                return super.errorCode(code);
            }

            @Override
            public int errorCode(int code, String msg) {
                code=104;
                return super.errorCode(code, msg);
            }
        });
    }
}
