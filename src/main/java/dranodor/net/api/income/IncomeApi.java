/*
 * Retrofit interface for the income and cash-out calls. All three methods post a body with
 * caller-supplied headers to the same base URL. They differ only in body and response types and in
 * the service field that their tasks set on the request.
 */
package dranodor.net.api.income;

import java.util.Map;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.income.DocIncomeReq;
import dranodor.net.res.income.IncomeExtractRes;
import dranodor.net.res.income.IncomeRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface IncomeApi {
    @POST("./")
    Call<IncomeRes> listDocIncome(@HeaderMap Map<String, String> head, @Body MBasePageReq req);

    @POST("./")
    Call<MBaseResult> registerCashout(@HeaderMap Map<String, String> head, @Body DocIncomeReq req);

    @POST("./")
    Call<MBaseResultObject<IncomeExtractRes>> listCashout(@HeaderMap Map<String, String> head, @Body MBasePageReq req);
}
