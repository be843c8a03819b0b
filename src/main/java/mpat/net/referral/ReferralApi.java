/*
 * Declares the Retrofit endpoints for the referral feature: schedule dates, submitting an
 * application, listing records and listing tag dictionary entries. Every method posts to the same
 * relative path "./" with caller-supplied headers, so the request body alone tells the operations
 * apart.
 */
package mpat.net.referral;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mpat.net.req.referral.ReferralApplyReq;
import mpat.net.req.referral.ReferralGetDateReq;
import mpat.net.req.referral.ReferralReq;
import mpat.net.req.referral.ReferralTagReq;
import mpat.net.res.referral.ReferralDateRes;
import mpat.net.res.referral.ReferralRecord;
import mpat.net.res.referral.ReferralTag;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ReferralApi {

    /**
     * Unlike the other three calls, this one's reply type is ReferralDateRes rather than an
     * MBaseResultObject wrapper.
     */
    @POST("./")
    Call<ReferralDateRes> getReferralDates(@HeaderMap Map<String, String> headers, @Body ReferralGetDateReq req);


    @POST("./")
    Call<MBaseResultObject<ReferralRecord>> applyReferral(@HeaderMap Map<String, String> headerMap,
                                                          @Body ReferralApplyReq req);

    @POST("./")
    Call<MBaseResultObject<ReferralRecord>> listReferrals(@HeaderMap Map<String, String> headerMap,
                                                      @Body ReferralReq req);

    @POST("./")
    Call<MBaseResultObject<ReferralTag>> listReferralTags(@HeaderMap Map<String, String> headerMap,
                                                      @Body ReferralTagReq req);

}
