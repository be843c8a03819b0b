/*
 * Fetches doctors for a hospital department. init creates the DeptDocReq and registers it with
 * BaseRequest. One of the query methods then fills the hospital, department and filter fields, and
 * request posts it through DeptDocApi. Each query method changes only the fields it names, so
 * values from an earlier call carry over into later ones.
 */
package mhos.net.doctor;

import com.retrofits.net.common.RetrofitConfig;

import mhos.net.req.doc.DeptDocReq;
import mhos.net.res.doc.YyghYyysVo;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DeptDocRequest extends BaseRequest {
    private DeptDocReq req;

    public DeptDocRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }
    @Override
    protected void init() {
        req = new DeptDocReq();
        super.setBaseReq(req);
    }

    /**
     * Clears any date left by queryDocsOnDate and sets isSspb to "2".
     */
    public void queryDocs(String hosId,String deptId) {
        req.hosId = hosId;
        req.deptId = deptId;
        req.date = null;
        req.isSspb = "2";
    }

    /**
     * date must not be null, because replaceAll is called on it. isSspb is left at whatever an
     * earlier call set.
     */
    public void queryDocsOnDate(String hosId,String deptId, String date) {
        // 日期去掉分隔符，如 2018-08-01 -> 20180801
        String dateStr = date.replaceAll("-","");
        req.hosId = hosId;
        req.deptId = deptId;
        req.date = dateStr;
    }

    /**
     * Sets isSspb to "0" but keeps any date set before, so a prior queryDocsOnDate still narrows
     * this query.
     */
    public void queryAvailableDocs(String hosId,String deptId) {
        req.hosId = hosId;
        req.deptId = deptId;
        req.isSspb = "0";
    }
    @Override
    protected void request(Retrofit retrofit, String tag) {
        DeptDocApi docApi = retrofit.create(DeptDocApi.class);
        Call<MBaseResultObject<YyghYyysVo>> call = docApi.listDoctors(getHeadMap(), req);
        call.enqueue(new ResultCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                MBaseResultObject<YyghYyysVo> result = response.body();
                // The list part of the body is the parsed result. Errors go through the default
                // ResultCallback handling.
                return result.list;
            }
        });
    }
}
