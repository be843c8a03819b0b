/*
 * Puts one patient into groups. setPatAndGroups fills the patient id and group ids on a request
 * created in init. request posts it through PatientApi.addGroupForPat and leaves response parsing
 * to the base ResultCallback.
 */
package mpat.net.patgroup;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import mpat.net.patient.PatientApi;
import mpat.net.req.pat.group.AddGroupForPatReq;
import mpat.net.res.pat.group.DocPatGroup;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：患者组添加患者
 */

public class PatGroupAddApi extends BaseRequest {

    AddGroupForPatReq addReq;

    public PatGroupAddApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // Created only when absent, so a later init keeps the existing object and its values.
        if (null == addReq) {
            addReq = new AddGroupForPatReq();
        }
        setBaseReq(addReq);
    }

    /**
     * 设置入参
     */
    public void setPatAndGroups(String patId,String groupIds) {
        addReq.patId=patId;
        addReq.groupIds=groupIds;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PatientApi.class)
                .addGroupForPat(getHeadMap(), addReq).enqueue((Callback<MBaseResult>) (Callback) new ResultCallback<MBaseResultObject<DocPatGroup>>(this, addReq, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocPatGroup>> response) {
                return super.parseResponse(response);
            }

            @Override
            public int errorCode(int code) {
                // Fixed codes are returned without calling super: 1301, or 1302 for errors that
                // carry a message.
                return 1301;
            }

            @Override
            public int errorCode(int code, String message) {
                return 1302;
            }
        });
    }
}
