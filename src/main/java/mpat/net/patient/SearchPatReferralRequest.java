/*
 * Looks up referral records that match a search text. setSearch fills the SearchPatReferralReq
 * body that init registered. request posts the body through PatientApi.searchPatReferral and
 * returns the body's list. Both error overrides return fixed codes directly instead of passing
 * through the base class.
 */
package mpat.net.patient;

import modulebase.net.res.MBaseResultObject;

import mpat.net.req.pat.details.SearchPatReferralReq;
import mpat.net.res.pat.details.PatReferral;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchPatReferralRequest extends BaseRequest {

    private SearchPatReferralReq referralReq;

    public SearchPatReferralRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        referralReq = new SearchPatReferralReq();
        setBaseReq(referralReq);
    }

    //查询转诊信息
    public void setSearch(String search) {
        referralReq.search = search;
        // Each search also sets bookHosId to this fixed value, so callers cannot choose it.
        referralReq.bookHosId = "01001";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PatientApi.class).searchPatReferral(getHeadMap(), referralReq).enqueue(new ResultCallback<MBaseResultObject<PatReferral>>(this, referralReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PatReferral>> response) {
                return response.body().list;
            }

            @Override
            public int errorCode(int code) {
                // This returns 33001 without calling super, so any handling in the base errorCode
                // is skipped. The message overload returns 33002 and drops msg.
                return 33001;
            }

            @Override
            public int errorCode(int code, String msg) {
                return 33002;
            }
        });
    }
}
