/*
 * Declares the Retrofit calls for face sign-in and for the face switch. Every call posts a FaceReq
 * with caller-supplied headers to the same relative path "./". The calls differ only in the
 * response type they decode, so the operation is told apart by the service string each request
 * class writes into the FaceReq.
 */
package maccount.net.account.face;

import java.util.Map;

import maccount.net.req.face.FaceReq;
import maccount.net.res.user.SimpleUserInfo;
import maccount.net.res.user.UserInfo;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.nurse.NurseLoginRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Four of the five calls decode an MBaseResultObject wrapper; nurseLogin alone decodes
 * NurseLoginRes directly.
 */
public interface FaceApi {
    //人脸登录
    @POST("./")
    Call<MBaseResultObject<UserInfo>>login(@HeaderMap Map<String, String> heads, @Body FaceReq req);

    //人脸开关状态改变
    @POST("./")
    Call<MBaseResultObject<Object>>changeStatus(@HeaderMap Map<String, String> heads, @Body FaceReq req);

    //人脸状态查询
    @POST("./")
    Call<MBaseResultObject<Boolean>>getFaceStatus(@HeaderMap Map<String, String> heads, @Body FaceReq req);

    //未登录情况下查询人脸开关状态
    @POST("./")
    Call<MBaseResultObject<SimpleUserInfo>>getFaceStatusNoLogin(@HeaderMap Map<String, String> heads, @Body FaceReq req);

    //护士人脸登录
    @POST("./")
    Call<NurseLoginRes> nurseLogin(@HeaderMap Map<String, String> heads, @Body FaceReq req);

}
