/*
 * Fetches a help article. init creates an empty HelpDetailsReq, one of the load methods picks the
 * article title and service, and request posts it through HelpApi, returning the HelpDetailsRes
 * from obj. init sets no service, so it is the load methods that supply one before request runs.
 */
package maccount.net.account.help;

import com.retrofits.net.common.RetrofitConfig;

import com.example.mnurse.net.req.nurse.HelpDetailsReq;
import com.example.mnurse.net.res.nurse.HelpDetailsRes;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取帮助详情列表
 */

public class HelpDetailsLoader extends BaseRequest {
    /**
     * Shared by both load methods; each call overwrites newsTitle and service on the same object.
     */
    private HelpDetailsReq req;
    public HelpDetailsLoader(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new HelpDetailsReq();
        setBaseReq(req);
    }

    //获取使用说明的帮助详情
    public void loadUsageGuide(){
        // Leaves id untouched, so an id from an earlier loadNurseAgreement call still goes out
        // with this request.
        req.newsTitle = "使用说明";
        req.service = "smarthos.information.news.system.list";
    }

    //获取医护端用户协议的帮助详情
    public void loadNurseAgreement(String id){
        // Both loaders use the same service string and differ only in title and id.
        req.newsTitle = "医护端用户协议";
        req.id = id;
        req.service = "smarthos.information.news.system.list";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        HelpApi api = retrofit.create(HelpApi.class);

        api.getHelpDetails(getHeadMap(), req).enqueue(new ResultCallback<MBaseResultObject<HelpDetailsRes>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HelpDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int eCode) {
                // Success maps to 800; failures keep the default code.
                return super.errorCode(800);
            }

        });
    }

}
