/*
 * Declares one Retrofit call that posts a HelpDetailsReq to the base path "./" and decodes a
 * HelpDetailsRes wrapped in MBaseResultObject.
 */
package maccount.net.account.help;

import java.util.Map;

import com.example.mnurse.net.req.nurse.HelpDetailsReq;
import com.example.mnurse.net.res.nurse.HelpDetailsRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HelpApi {
    //获取一条帮助信息详情
    @POST("./")
    Call<MBaseResultObject<HelpDetailsRes>> getHelpDetails(@HeaderMap Map<String, String> heads, @Body HelpDetailsReq req);

}
