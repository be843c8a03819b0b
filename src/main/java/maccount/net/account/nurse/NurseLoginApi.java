/*
 * Declares the nurse platform login call: a NurseLoginReq posted to "./" and decoded straight into
 * NurseLoginRes, with no MBaseResultObject wrapper.
 */
package maccount.net.account.nurse;

import java.util.Map;

import maccount.net.req.nurse.NurseLoginReq;

import modulebase.net.res.nurse.NurseLoginRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface NurseLoginApi {
    //护工向平台登录
    @POST("./")
    Call<NurseLoginRes> login(@HeaderMap Map<String, String> heads, @Body NurseLoginReq req);

}
