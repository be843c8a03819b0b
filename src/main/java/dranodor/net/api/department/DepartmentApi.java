/*
 * Declares two Retrofit POST calls to the base URL "./" that each take a header map and a
 * GetDepReq body. They differ only in response type, so the body's service field is what
 * distinguishes them.
 */
package dranodor.net.api.department;

import java.util.Map;

import dranodor.net.req.aiyuhua.GetDepReq;
import dranodor.net.res.aiyuhua.GetDepRes;
import dranodor.net.res.aiyuhua.GetPatTypeRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 描述:科室的Api类
 */

public interface DepartmentApi {
  @POST("./")
  Call<GetDepRes> getDepList(@HeaderMap Map<String, String> fields,
                             @Body GetDepReq req);

  @POST("./")
  Call<GetPatTypeRes> getPatTypeList(@HeaderMap Map<String, String> fields,
                                     @Body GetDepReq req);
}
