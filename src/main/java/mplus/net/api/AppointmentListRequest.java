/*
 * Loads the appointment list, filtered by numStatus, and returns the body's list. The request
 * object is kept in the typed field listReq and also registered with setBaseReq, so setNumStatus
 * and request work on the same object the base class sees, without casting.
 */
package mplus.net.api;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import mplus.net.req.plus.PlusListReq;
import mplus.net.res.plus.AppointmentOutpatientDTO;

import retrofit2.Response;
import retrofit2.Retrofit;

public class AppointmentListRequest extends BaseRequest {
    /**
     * Null until init runs; setNumStatus writes to it directly.
     */
    PlusListReq listReq;

    public AppointmentListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        listReq = new PlusListReq();
        setBaseReq(listReq);
    }

    public void setNumStatus(String numStatus) {
        listReq.numStatus = numStatus;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        AppointmentApi api = retrofit.create(AppointmentApi.class);
        api.plusList(getHeadMap(), listReq)
                .enqueue(new ResultCallback<MBaseResultObject<AppointmentOutpatientDTO>>(this, listReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<AppointmentOutpatientDTO>> netResponse) {
                        // Uses list, as this call returns many appointments.
                        return netResponse.body().list;
                    }

                    @Override
                    public int errorCode(int reqCode) {
                        // Fixed code, ignores reqCode.
                        return 45641;
                    }
                });
    }
}
