/*
 * Calls the lastChat endpoint of ChatApi and hands back the list from the wrapped response as a
 * list of FollowMessageVo entries. init creates the request body and registers it as the base
 * request before any call.
 */
package mpat.net.chat;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mpat.net.req.chat.LastChatReq;
import mpat.net.res.chat.FollowMessageVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.common.RetrofitConfig;

public class LastChatRequest extends BaseRequest {
    private LastChatReq lastChatReq;

    public LastChatRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        lastChatReq=new LastChatReq();
        // No fields of this body are set anywhere in this class, so it is sent as created.
        setBaseReq(lastChatReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        ChatApi api=retrofit.create(ChatApi.class);
        Call<MBaseResultObject<FollowMessageVo>> call=api.lastChat(getHeadMap(),lastChatReq);
        call.enqueue(new ResultCallback<MBaseResultObject<FollowMessageVo>>(this,lastChatReq){
            @Override
            public Object parseResponse(Response<MBaseResultObject<FollowMessageVo>> response) {
                MBaseResultObject<FollowMessageVo> result=response.body();
                // The list field is returned rather than obj, so the caller receives a list of
                // entries.
                return result.list;
            }

            // A failure is reported as code 501; success returns 500 without calling the base
            // handler.
            @Override
            public int errorCode(int code, String msg) {
                code=501;
                return super.errorCode(code, msg);
            }

            @Override
            public int errorCode(int code) {
                return 500;
            }
        });
    }
}
