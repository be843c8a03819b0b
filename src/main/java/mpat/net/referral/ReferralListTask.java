/*
 * Requests one page of referral records and registers its ReferralReq with the paging base class
 * through setPageReq. On a reply, the body's page information is stored with setPageResult before
 * the record list is returned as the result.
 */
package mpat.net.referral;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mpat.net.req.referral.ReferralReq;
import mpat.net.res.referral.ReferralRecord;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 转诊记录列表
 */
public class ReferralListTask extends PagedRequest {
    private ReferralReq listReq;

    public ReferralListTask(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        listReq = new ReferralReq();
        setPageReq(listReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<ReferralRecord>> call = retrofit.create(ReferralApi.class).listReferrals(getHeadMap(), listReq);
        // Unlike the apply and tag tasks, this one passes no tag and keeps the default error
        // codes.
        call.enqueue(new ResultCallback<MBaseResultObject<ReferralRecord>>(this, listReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ReferralRecord>> response) {
                MBaseResultObject body = response.body();
                setPageResult(body.page);
                return body.list;
            }
        });
    }
}
