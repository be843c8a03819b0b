/*
 * Fetches a paged list of message-box entries through DocApi.getMsgBoxList. init creates the
 * request object only when none exists and registers it with the paging base. initSysMessageType
 * swaps in a fresh object typed "SYS". request sends whichever object is current, and the callback
 * records the page info before returning the list.
 */
package dranodor.net.api;

import com.retrofits.net.common.RetrofitConfig;

import java.util.List;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.MsgBoxReq;
import dranodor.net.res.SysMessagebox;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MsgBoxRequest extends PagedRequest {

    private MsgBoxReq msgBoxReq;

    public MsgBoxRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // Reusing an existing object means a type set earlier by initSysMessageType is not lost if
        // init runs again.
        if (msgBoxReq == null) {
            msgBoxReq = new MsgBoxReq();
        }
        setPageReq(msgBoxReq);
    }

    /**
     * Replaces any earlier request object and hands it to the paging, so the "SYS" type and the
     * page asked for reach the request that gets sent.
     */
    public void initSysMessageType() {
        msgBoxReq = new MsgBoxReq();
        msgBoxReq.messageType = "SYS";
        setPageReq(msgBoxReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DocApi docApi = retrofit.create(DocApi.class);
        Call<MBaseResultObject<SysMessagebox>> api = docApi.getMsgBoxList(getHeadMap(), msgBoxReq);
        api.enqueue(new ResultCallback<MBaseResultObject<SysMessagebox>>(this, msgBoxReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysMessagebox>> response) {
                MBaseResultObject<SysMessagebox> result = response.body();
                List<SysMessagebox> dataList = result.list;
                // The page info is stored before the list is returned, so the paging state matches
                // this response.
                MsgBoxRequest.this.setPageResult(result.page);
                return dataList;
            }

            @Override
            public int errorCode(int code) {
                // Both overrides replace the incoming code with fixed values, 5018 and 5019,
                // before the base handling runs. Only the second keeps the server message.
                return super.errorCode(5018);
            }

            @Override
            public int errorCode(int code, String message) {
                return super.errorCode(5019, message);
            }
        });
    }
}
