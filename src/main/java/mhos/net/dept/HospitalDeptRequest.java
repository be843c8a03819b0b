/*
 * Fetches a hospital's department list. init creates the request body and registers it with
 * BaseRequest. The setters then fill it in, and request sends it through DeptApi with the base
 * headers. The callback returns the result's list and replaces error codes with fixed values.
 */
package mhos.net.dept;

import android.text.TextUtils;

import com.retrofits.net.common.RetrofitConfig;

import mhos.net.req.dept.HospitalOrderDeptsReq;
import mhos.net.res.dept.DeptRes;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HospitalDeptRequest extends BaseRequest {
    private HospitalOrderDeptsReq req;
    public HospitalDeptRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);

    }
    /**
     * The setters below write into req, so they depend on this having run first.
     */
    @Override
    protected void init() {
        req = new HospitalOrderDeptsReq();
        super.setBaseReq(req);
    }

    public void setHosId(String hosId) {
        req.hosId = hosId;
    }

    /**
     * Any value other than exactly "HOS", including null (TextUtils.equals is null-tolerant),
     * switches the service to the referral department list. "HOS" keeps the default from
     * HospitalOrderDeptsReq.
     */
    public void setService(String hospitalType) {
        if (!TextUtils.equals("HOS", hospitalType)) {
            req.service = "smarhos.referral.hospital.department.list";
        }

    }

    /**
     * Unless this is called, sfSsPb stays null.
     */
    public void resetSfSsPb() {
        req.sfSsPb = "0";
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        DeptApi api = retrofit.create(DeptApi.class);
        Call<MBaseResultObject<DeptRes>> call = api.listDepts(getHeadMap(), req);
        call.enqueue(new ResultCallback<MBaseResultObject<DeptRes>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptRes>> response) {
                MBaseResultObject<DeptRes> result = response.body();
                // Only the list part of the body is handed on, as the parsed result.
                return result.list;
            }

            @Override
            public int errorCode(int errorType, String errorMsg) {
                // The incoming errorType is ignored; code 309 is always reported with the message.
                return super.errorCode(309, errorMsg);
            }

            @Override
            public int errorCode(int errorType) {
                // Without a message, code 303 is always reported instead.
                return super.errorCode(303);
            }
        });
    }
}
