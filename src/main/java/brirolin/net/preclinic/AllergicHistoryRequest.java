/*
 * Fetches one page of a patient's allergy history. init() builds a GetDiagnoseReq tagged with the
 * allergic-history page-list service, setAllergicQuery() fills in the page number and drug name,
 * and request() posts it through PreClinicApi.getAllergicHistory. On success the callback passes
 * on only the drugList of the response body, and failures map to fixed codes.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre.GetDiagnoseReq;
import brirolin.net.res.pre_clinic.AllergicClinic;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:分页获取过敏史记录
 */
public class AllergicHistoryRequest extends BaseRequest{
    /**
     * Created in init(), and setAllergicQuery writes into it, so that setter relies on init()
     * having run first.
     */
    private GetDiagnoseReq req;

    public AllergicHistoryRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req=new GetDiagnoseReq();
        req.service="smarthos.yygh.allergic.history.page.list";
        setBaseReq(req);
    }

    public void setAllergicQuery(String pageNum, String drugName) {
        req.pageNum=pageNum;
        req.drugName=drugName;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<AllergicClinic>> call=api.getAllergicHistory(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<AllergicClinic>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<AllergicClinic>> response) {
                // Only drugList leaves the callback; the other fields of the body are dropped.
                return response.body().drugList;
            }

            @Override
            public int errorCode(int status) {
                return 5021;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5032;
            }
        });
    }
}
