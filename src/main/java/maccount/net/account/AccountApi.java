package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.DocUpdateReq;
import maccount.net.req.account.PasswordForgetReq;
import maccount.net.req.account.PasswordVerificationReq;
import maccount.net.req.account.PhoneBindingReq;
import maccount.net.req.account.UserInfoGetReq;
import maccount.net.req.account.UserLoginReq;
import maccount.net.res.user.UserInfo;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 功能:AccountApi
 */

public interface AccountApi {

    /**
     * Every operation posts to the same relative path "./", resolved against the Retrofit base
     * URL. Only the headers and the body type differ between calls.
     */
    @POST("./")
    Call<MBaseResult> updateDoc(@HeaderMap Map<String, String> headers, @Body DocUpdateReq body);

    @POST("./")
    Call<MBaseResultObject<String>> resetPassword(@HeaderMap Map<String, String> headers, @Body PasswordForgetReq body);

    @POST("./")
    Call<MBaseResult> verifyPassword(@HeaderMap Map<String, String> headers, @Body PasswordVerificationReq body);

    @POST("./")
    Call<MBaseResult> bindPhone(@HeaderMap Map<String, String> headers, @Body PhoneBindingReq body);

    @POST("./")
    Call<MBaseResultObject<UserInfo>> getUserInfo(@HeaderMap Map<String, String> headers, @Body UserInfoGetReq body);

    @POST("./")
    Call<MBaseResultObject<UserInfo>> login(@HeaderMap Map<String, String> headers, @Body UserLoginReq body);

}
