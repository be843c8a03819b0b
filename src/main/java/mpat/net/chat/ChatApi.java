/*
 * Retrofit interface for follow-up chat that covers the message list, sending and the latest
 * conversations.
 */
package mpat.net.chat;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mpat.net.req.chat.ChatListReq;
import mpat.net.req.chat.ChatSendReq;
import mpat.net.req.chat.LastChatReq;
import mpat.net.res.chat.ChatRes;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.chat.FollowMessageVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 随访聊天；every call posts to the base URL and the service field picks the operation.
 */
public interface ChatApi {

    /**
     * "./" resolves against the Retrofit base URL, so all three calls reach the same endpoint and
     * differ only in their body. The header map is sent as request headers.
     */
    @POST("./")
    Call<ChatRes> chatList(@HeaderMap Map<String, String> header, @Body ChatListReq req);

    @POST("./")
    Call<MBaseResultObject<FollowMessage>> send(@HeaderMap Map<String, String> header, @Body ChatSendReq req);

    @POST("./")
    Call<MBaseResultObject<FollowMessageVo>> lastChat(@HeaderMap Map<String, String> header, @Body LastChatReq req);
}
