/*
 * Updates a followed patient's record. init registers one PatUpdateReq body, and updatePatInfo or
 * updateName fills it. request posts the body through PatientApi.updatePat and returns the
 * FollowDocpat from obj. Both error overrides discard the incoming code and report fixed values
 * instead.
 */
package mpat.net.patient;

import modulebase.net.res.MBaseResultObject;

import mpat.net.req.pat.details.PatUpdateReq;
import mpat.net.res.pat.FollowDocpat;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 更新病患信息
 */

public class PatUpdateRequest extends BaseRequest {

    private PatUpdateReq updateReq;

    public PatUpdateRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        updateReq = new PatUpdateReq();
        setBaseReq(updateReq);
    }

    /**
     * @param followDocpatId 关注对象Id
     * @param vipStatus      vip状态
     * @param patDisplayname 病人姓名
     */
    public void updatePatInfo(String followDocpatId, String vipStatus, String patDisplayname) {
        updateReq.followDocpatId = followDocpatId;
        updateReq.vipStatus = vipStatus;
        updateReq.patDisplayname = patDisplayname;
    }

    /**
     * @param followDocpatId 关注病患id
     * @param patDisplayname 病患名称
     */
    public void updateName(String followDocpatId, String patDisplayname) {
        // vipStatus is not touched. A fresh body keeps its initial value, and a body that
        // updatePatInfo filled earlier still carries that earlier vip status into this request.
        updateReq.followDocpatId = followDocpatId;
        updateReq.patDisplayname = patDisplayname;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PatientApi.class).updatePat(getHeadMap(), updateReq).enqueue(new ResultCallback<MBaseResultObject<FollowDocpat>>(this, updateReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<FollowDocpat>> response) {
                return response.body().obj;
            }
            @Override
            public int errorCode(int code) {
                // The incoming code is dropped and 500 is reported; the message overload reports
                // 501 and keeps msg.
                return super.errorCode(500);
            }

            @Override
            public int errorCode(int code, String msg) {
                return super.errorCode(501, msg);
            }
        });
    }
}
