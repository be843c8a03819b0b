/*
 * Declares the income-count POST to the base URL; NurseIncomeManager picks the nurse or doctor
 * count through the request's service field.
 */
package modulebase.net.income;

import java.util.Map;

import modulebase.net.req.income.NurseIncomeReq;
import modulebase.net.res.income.NurseTotalNumberRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface NurseIncomeApi {

    @POST("./")
    Call<NurseTotalNumberRes> postNurseIncome(@HeaderMap Map<String, String> headers,
                                              @Body NurseIncomeReq param);

}
