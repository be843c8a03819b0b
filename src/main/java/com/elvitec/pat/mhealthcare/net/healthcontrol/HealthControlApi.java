/*
 * Declares the Retrofit calls that the health-management request classes use. Every method posts
 * to the relative path "./", so each call goes to the base URL of the Retrofit instance that
 * creates the proxy. The methods differ only in the body object they send and the response type
 * the reply is converted into. Each one also takes a header map, which the callers shown here fill
 * from getHeadMap.
 */
package com.elvitec.pat.mhealthcare.net.healthcontrol;

import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthManagementPlanReq;
import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthPatReq;
import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthServiceListReq;
import com.elvitec.pat.mhealthcare.net.req.health_control.GetVisitDetailsReq;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthPatRes;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthPatVipRes;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthServiceListRes;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetManagementPlanRes;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetVisitDetailsRes;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetVisitTypeRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HealthControlApi {
    @POST("./")
    Call<GetHealthPatRes> fetchHealthPat(@HeaderMap Map<String, String> head, @Body GetHealthPatReq request);

    /**
     * Its body parameter is the nested GetVisitDetailsRes.GetVisitDetails type, not a request
     * class, so callers must build that type to use it.
     */
    @POST("./")
    Call<GetVisitTypeRes> fetchVisitType(@HeaderMap Map<String, String> head, @Body
            GetVisitDetailsRes.GetVisitDetails request);

    @POST("./")
    Call<GetVisitDetailsRes> fetchVisitDetails(@HeaderMap Map<String, String> head, @Body
            GetVisitDetailsReq request);

    @POST("./")
    Call<GetManagementPlanRes> fetchManagementPlan(@HeaderMap Map<String, String> head, @Body
            GetHealthManagementPlanReq request);

    @POST("./")
    Call<GetHealthServiceListRes> fetchServiceList(@HeaderMap Map<String, String> head, @Body
            GetHealthServiceListReq request);

    /**
     * Takes the same body type as fetchHealthPat and fetchVisitTypeByPat. Only the declared
     * response type differs, and that decides how the reply is parsed.
     */
    @POST("./")
    Call<GetHealthPatVipRes> fetchHealthPatVip(@HeaderMap Map<String, String> head, @Body
            GetHealthPatReq request);

    @POST("./")
    Call<GetVisitTypeRes> fetchVisitTypeByPat(@HeaderMap Map<String, String> head, @Body
            GetHealthPatReq request);
}
