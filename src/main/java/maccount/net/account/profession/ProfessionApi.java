/*
 * Declares the two professional-review calls, one for listing and one for submitting. Both post to
 * "./" and both decode into ProfessionListRes, so the submit reply is read with the list type.
 */
package maccount.net.account.profession;

import java.util.Map;

import maccount.net.req.profession.ProfessionListReq;
import maccount.net.req.profession.ProfessionSubReq;
import maccount.net.res.profession.ProfessionListRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ProfessionApi {
    //查询专业审核列表
    @POST("./")
    Call<ProfessionListRes> getProfessionList(@HeaderMap Map<String, String> heads, @Body ProfessionListReq req);

    //提交专业审核
    @POST("./")
    Call<ProfessionListRes> submitProfession(@HeaderMap Map<String, String> heads, @Body ProfessionSubReq req);

}
