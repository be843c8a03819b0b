/*
 * Loads the service counts for the consultation entry screen. init builds a DocCallPhoneReq with a
 * fixed service name and registers it, and request posts it through ServiceApi.queryServiceCount,
 * handing the body's ServiceCountRes to ResultCallback.
 */
package modulebase.net.service;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.req.DocCallPhoneReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.ServiceCountRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 问诊入口界面数据请求接口
 */
public class DocConsultIndexRequest extends BaseRequest {

    private DocCallPhoneReq request;

    public DocConsultIndexRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new DocCallPhoneReq();
        //问诊入口界面信息
        request.service = "smarthos.consult.coustomer.doc.index";
        setBaseReq(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ServiceApi.class)
                .queryServiceCount(getHeadMap(), request)
                .enqueue(new ResultCallback<MBaseResultObject<ServiceCountRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ServiceCountRes>> response) {
                        return response.body().obj;
                    }

                    // Returns fixed codes without calling the base handler: 8000 for any
                    // single-code error and 8001 for any code-and-message error, discarding the
                    // server values.
                    @Override
                    public int errorCode(int errorCode) {
                        return 8000;
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        return 8001;
                    }
                });
    }

}
