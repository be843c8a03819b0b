/*
 * Fetches platform notices through NoticeApi. init creates the request once and registers it with
 * the base class on every call. The callback returns only the body's list field, so callers get
 * the notice list without the wrapper.
 */
package dranodor.net.api.notice;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.notice.PlatformNoticeReq;
import dranodor.net.res.InformationNews;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PlatformNoticeTask extends BaseRequest {
    private PlatformNoticeReq req;

    public PlatformNoticeTask(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        // An existing request is reused, so any fields set on it survive between init calls.
        if (req == null) {
            req = new PlatformNoticeReq();
        }
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(NoticeApi.class).fetchPlatformNotices(getHeadMap(), req)
                .enqueue(new ResultCallback<MBaseResultObject<InformationNews>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<InformationNews>> response) {
                        return response.body().list;
                    }
                });
    }
}
