/*
 * Fetches one page of chat messages for a follow relationship through ChatApi, keeping the paging
 * state that PagedRequest uses between calls. init creates the request body and registers it as
 * the page request, and setFollowId points it at a conversation. The page data from each response
 * is handed back to the paging state before the result is delivered.
 */
package mpat.net.chat;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;

import mpat.net.req.chat.ChatListReq;
import mpat.net.res.chat.ChatRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.common.RetrofitConfig;

public class ChatListRequest extends PagedRequest {
    private ChatListReq listReq;

    public ChatListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        listReq=new ChatListReq();
        setPageReq(listReq);
    }

    public void setFollowId(String followId) {
        // Paging is reset before switching, so the next call starts from the first page of the new
        // conversation.
        resetPage();
        listReq.followId=followId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        ChatApi api=retrofit.create(ChatApi.class);
        Call<ChatRes> call=api.chatList(getHeadMap(),listReq);
        call.enqueue(new ResultCallback<ChatRes>(this,baseReq){
            @Override
            public Object parseResponse(Response<ChatRes> response) {
                ChatRes result=response.body();
                // The page info is stored before the result returns, so the next page request can
                // build on it.
                ChatListRequest.this.setPageResult(result.page);
                return result;
            }

            // Results are reported with fixed codes, 100 for a page and 101 for a failure,
            // whatever the server code was.
            @Override
            public int errorCode(int code) {
                code=100;
                return super.errorCode(code);
            }

            @Override
            public int errorCode(int code, String msg) {
                code=101;
                return super.errorCode(code, msg);
            }
        });
    }
}
