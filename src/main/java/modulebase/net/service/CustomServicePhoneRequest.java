/*
 * Fetches one system-constant string from the server by key through
 * SysCommentApi.querySysConstant. init builds the SysCommentReq and registers it with setBaseReq,
 * then a caller picks the key with loadHosTelNumber or loadConsultPhone before the base request
 * runs request, whose callback returns the body's obj string.
 */
package modulebase.net.service;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.req.SysCommentReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.service.app.SysCommentApi;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomServicePhoneRequest extends BaseRequest {

    private SysCommentReq request;

    public CustomServicePhoneRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new SysCommentReq();
        //根据key查询系统常量
        setBaseReq(request);
    }

    //获取平台客服咨询电话
    public void loadHosTelNumber() {
        // Only sets the key and sends nothing, so it must be called before the request runs; the
        // last key chosen is the one posted.
        request.key = "HOS_TEL_NUM";
    }

    //获取咨询服务的客服电话
    public void loadConsultPhone() {
        request.key = "CONSULT_CUSTOM_SERVICE_PHONE";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(SysCommentApi.class)
                .querySysConstant(getHeadMap(), request)
                .enqueue(new ResultCallback<MBaseResultObject<String>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    // Ignores the incoming code and hands 6200 to the base handler; the
                    // two-argument overload likewise replaces any server code with 6301 but keeps
                    // the message.
                    @Override
                    public int errorCode(int errorCode) {
                        return super.errorCode(6200);
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        return super.errorCode(6301, msg);
                    }
                });
    }

}
