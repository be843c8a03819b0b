/*
 * Declares the Retrofit calls used by the outpatient request classes. Every method POSTs to the
 * same relative path with a header map and a body, so the path alone does not tell operations
 * apart; each body carries the service name set by the request class that sends it.
 */
package brirolin.net.outpatient;

import java.util.Map;

import brirolin.net.req.drug_video.AlarmPatientReq;
import brirolin.net.req.drug_video.GetPatientListReq;
import brirolin.net.req.drug_video.ReceiveDepReq;
import brirolin.net.res.drug_video.GetPatientListRes;
import brirolin.net.res.drug_video.UserDocAssVO;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface OutpatientApi {
    @POST("./")
    Call<GetPatientListRes> postPatientList(@HeaderMap Map<String, String> maps, @Body GetPatientListReq patientListReq);

    @POST("./")
    Call<GetPatientListRes> postAuditWaitList(@HeaderMap Map<String, String> maps, @Body GetPatientListReq patientListReq);

    @POST("./")
    Call<GetPatientListRes> postReceiveDep(@HeaderMap Map<String, String> maps, @Body ReceiveDepReq outpatientReq);

    @POST("./")
    Call<GetPatientListRes> postAlarmPatient(@HeaderMap Map<String, String> maps, @Body AlarmPatientReq Req);

    /**
     * Unlike the others, the reply is wrapped in MBaseResultObject, whose obj field
     * UserDocIndexRequest unwraps.
     */
    @POST("./")
    Call<MBaseResultObject<UserDocAssVO>> postUserDocInfo(@HeaderMap Map<String, String> maps, @Body AlarmPatientReq Req);
}
