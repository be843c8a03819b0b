/*
 * Retrofit interface for the department list. It posts a HospitalOrderDeptsReq body with
 * caller-supplied headers to the base URL itself, since "./" is relative, and returns a result
 * wrapper typed on DeptRes.
 */
package mhos.net.dept;

import java.util.Map;

import mhos.net.req.dept.HospitalOrderDeptsReq;
import mhos.net.res.dept.DeptRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DeptApi {

    @POST("./")
    Call<MBaseResultObject<DeptRes>> listDepts(@HeaderMap Map<String, String> headers, @Body HospitalOrderDeptsReq deptsReq);
}
