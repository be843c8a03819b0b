/*
 * Searches drugs by name, one page at a time. init() builds a GetDrugListReqClinic tagged with the
 * by-name service. setDrugQuery() and setHosId() write the search terms, page number, pharmacy
 * code and hospital id into that same object, and request() posts it through
 * PreClinicApi.getDrugList. Only the drugEntityList of the DrugClinic reply is returned to
 * listeners.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetDrugListReqClinic;
import brirolin.net.res.pre_clinic.DrugClinic;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:按名称查询药品列表
 */
public class DrugByNameRequest extends BaseRequest {
    private GetDrugListReqClinic req;

    public DrugByNameRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req=new GetDrugListReqClinic();
        req.service="smarthos.yygh.medical.list.by.name";
        setBaseReq(req);
    }

    /**
     * All four values are strings, page number included. Each call overwrites all four fields, so
     * asking for the next page means passing the name, type and pharmacy code again.
     */
    public void setDrugQuery(String drugName,String drugType,String pageNum,String pharmacyCode){
        req.drugName=drugName;
        req.drugType=drugType;
        req.pageNum=pageNum;
        req.pharmacyCode=pharmacyCode;
    }

    /**
     * This is kept apart from setDrugQuery, so a hospital id set once stays in the body across
     * page changes.
     */
    public void setHosId(String hosId){
        req.hosId=hosId;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<DrugClinic>> call=api.getDrugList(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<DrugClinic>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DrugClinic>> response) {
                return response.body().drugEntityList;
            }

            @Override
            public int errorCode(int status) {
                return 5001;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5012;
            }
        });
    }
}
