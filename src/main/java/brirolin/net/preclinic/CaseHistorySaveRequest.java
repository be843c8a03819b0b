/*
 * Saves a case history, or updates one after switchToUpdate() is called, by posting a
 * SaveDiseaseFReq through PreClinicApi.saveDiseaseHistory. It returns the response's obj, which is
 * typed as DiseaseHisClinic. init() creates the body with the save service and registers it
 * through setBaseReq. Callers fill the body through getReq() before the request is sent.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.SaveDiseaseFReq;
import brirolin.net.res.pre_clinic.DiseaseHisClinic;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：保存病历
 */
public class CaseHistorySaveRequest extends BaseRequest{

    private SaveDiseaseFReq req;

    public CaseHistorySaveRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req= new SaveDiseaseFReq();
        // The service starts as save. switchToUpdate() overwrites it on this same object, so it
        // must run after init() has created req and before request(); otherwise the save service
        // is the one sent.
        req.service="smarthos.user.book.case.history.save";
        setBaseReq(req);
    }

    /**
     * 切换到更新接口
     */
    public void switchToUpdate(){
        ((SaveDiseaseFReq)req).service="smarthos.user.book.case.history.update";
    }

    public SaveDiseaseFReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PreClinicApi.class)
                .saveDiseaseHistory(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<DiseaseHisClinic>>(this,req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DiseaseHisClinic>> response) {
                        MBaseResultObject result=response.body();
                        return result.obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Returns 5091 regardless of the code passed. The message variant returns
                        // 5092.
                        return 5091;
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return 5092;
                    }
                });
    }
}
