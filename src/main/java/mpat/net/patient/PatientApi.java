/*
 * Retrofit interface for the patient calls: details, search, update, referral lookup and group
 * handling. Each method posts to the base URL itself with caller headers and a typed body, so the
 * calls share one URL and differ in body type. Calls that return data use the MBaseResultObject
 * wrapper, where callers read obj for one item or list for several.
 */
package mpat.net.patient;

import java.util.Map;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import mpat.net.req.pat.details.PatDetailsReq;
import mpat.net.req.pat.details.PatUpdateReq;
import mpat.net.req.pat.details.SearchPatReferralReq;
import mpat.net.req.pat.details.SearchPatReq;
import mpat.net.req.pat.group.AddGroupForPatReq;
import mpat.net.req.pat.group.AddMemberToGroupReq;
import mpat.net.req.pat.group.AddPatGroupReq;
import mpat.net.req.pat.group.PatGroupListReq;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.details.PatReferral;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.DocPatGroupVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PatientApi {
    /**
     * 获取病患详情
     */
    @POST("./")
    Call<MBaseResultObject<PatDetails>> getPatDetails(@HeaderMap Map<String, String> header, @Body PatDetailsReq patDetailsReq);

    /**
     * 查询病患信息
     */
    @POST("./")
    Call<MBaseResultObject<PatDetails>> searchPat(@HeaderMap Map<String, String> header, @Body SearchPatReq searchPatReq);

    /**
     * 更新病患信息
     */
    @POST("./")
    Call<MBaseResultObject<FollowDocpat>> updatePat(@HeaderMap Map<String, String> header, @Body PatUpdateReq patUpdateReq);

    /**
     * 获取病患相关信息
     */
    @POST("./")
    Call<MBaseResultObject<PatReferral>> searchPatReferral(@HeaderMap Map<String, String> header, @Body SearchPatReferralReq searchPatReferralReq);

    /**
     * 获取vip分组
     */
    @POST("./")
    Call<MBaseResultObject<DocPatGroupVo>> listPatGroups(@HeaderMap Map<String, String> header, @Body PatGroupListReq patGroupListReq);

    /**
     * This call and addGroupForPat return a bare MBaseResult with no payload.
     */
    @POST("./")
    Call<MBaseResult> addMemberToGroup(@HeaderMap Map<String, String> header, @Body AddMemberToGroupReq addMemberToGroupReq);

    @POST("./")
    Call<MBaseResult> addGroupForPat(@HeaderMap Map<String, String> header, @Body AddGroupForPatReq addGroupForPatReq);

    /**
     * Unlike the two calls above, this one returns a DocPatGroup inside the object wrapper.
     */
    @POST("./")
    Call<MBaseResultObject<DocPatGroup>> addPatGroup(@HeaderMap Map<String, String> header, @Body AddPatGroupReq addPatGroupReq);
}
