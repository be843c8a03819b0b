/*
 * Retrofit declarations for doctor search, saving an invitation and listing hospitals. All three
 * post to the same base path, so they differ only in body and response type.
 */
package modulebase.net.searchdoc;

import java.util.Map;

import modulebase.net.req.searchDoc.InviteDocReq;
import modulebase.net.req.searchDoc.SearchDocListReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.income.NurseTotalNumberRes;
import modulebase.net.res.searchDoc.AllHosRes;
import modulebase.net.res.searchDoc.DocRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface InviteDocApi {

    @POST("./")
    Call<MBaseResultObject<DocRes>> searchDocList(@HeaderMap Map<String, String> map, @Body SearchDocListReq req);

    /**
     * saveInvite and listHospitals take the same InviteDocReq body type; their request classes set
     * different service names in it.
     */
    @POST("./")
    Call<NurseTotalNumberRes> saveInvite(@HeaderMap Map<String, String> map, @Body InviteDocReq req);
    @POST("./")
    Call<AllHosRes> listHospitals(@HeaderMap Map<String, String> map, @Body InviteDocReq req);

}
