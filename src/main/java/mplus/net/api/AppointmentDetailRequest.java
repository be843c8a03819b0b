/*
 * Fetches one appointment's detail by id and returns the body's obj. setId writes into the
 * PlusDetailReq that init placed in baseReq, so the id must be set before request enqueues the
 * call, which sends that same object.
 */
package mplus.net.api;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import mplus.net.req.plus.PlusDetailReq;
import mplus.net.res.plus.AppointmentOutpatientDTO;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * mplus 详情接口
 */
public class AppointmentDetailRequest extends BaseRequest {

    public AppointmentDetailRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        baseReq = new PlusDetailReq();
    }

    /**
     * Casts baseReq back to PlusDetailReq, which only works once init has run.
     */
    public void setId(String id){
        PlusDetailReq req = (PlusDetailReq) baseReq;
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        AppointmentApi api = retrofit.create(AppointmentApi.class);
        api.plusDetail(getHeadMap(), (PlusDetailReq) baseReq)
                .enqueue(new ResultCallback<MBaseResultObject<AppointmentOutpatientDTO>>(this, baseReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<AppointmentOutpatientDTO>> netResponse) {
                        // Returns the single obj, not list, as the callback's result.
                        return netResponse.body().obj;
                    }

                    @Override
                    public int errorCode(int reqCode) {
                        // Fixed code whatever reqCode is.
                        return 57441;
                    }
                });
    }
}
