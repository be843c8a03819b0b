/*
 * Retrofit declarations for the appointment calls. Each call takes a header map and a request body
 * whose service field selects the operation, and each reply is wrapped in MBaseResultObject. The
 * list, detail, agree and refuse calls reply with AppointmentOutpatientDTO, while the date and
 * refusal-reason calls have their own types.
 */
package mplus.net.api;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mplus.net.req.plus.PlusAgreeReq;
import mplus.net.req.plus.PlusAgreeTimeReq;
import mplus.net.req.plus.PlusDetailReq;
import mplus.net.req.plus.PlusListReq;
import mplus.net.req.plus.PlusRefuseReasonReq;
import mplus.net.req.plus.PlusRefuseReq;
import mplus.net.res.plus.AgreeTime;
import mplus.net.res.plus.AppointmentOutpatientDTO;
import mplus.net.res.plus.PlusRefuseReason;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 加号预约；every call posts to the base URL and the service field picks the operation.
 */
public interface AppointmentApi {

    /**
     * "./" resolves to the base URL itself.
     */
    @POST("./")
    Call<MBaseResultObject<AppointmentOutpatientDTO>> plusList(@HeaderMap Map<String, String> header, @Body PlusListReq req);

    @POST("./")
    Call<MBaseResultObject<AppointmentOutpatientDTO>> plusDetail(@HeaderMap Map<String, String> header, @Body PlusDetailReq req);

    @POST("./")
    Call<MBaseResultObject<AppointmentOutpatientDTO>> plusAgree(@HeaderMap Map<String, String> header, @Body PlusAgreeReq req);

    @POST("./")
    Call<MBaseResultObject<AppointmentOutpatientDTO>> plusRefuse(@HeaderMap Map<String, String> header, @Body PlusRefuseReq req);

    /**
     * The body carries only its service name, since the date list takes no parameters.
     */
    @POST("./")
    Call<MBaseResultObject<AgreeTime>> plusAgreeTime(@HeaderMap Map<String, String> header, @Body PlusAgreeTimeReq req);

    @POST("./")
    Call<MBaseResultObject<PlusRefuseReason>> plusRefuseReason(@HeaderMap Map<String, String> header, @Body PlusRefuseReasonReq req);
}
