/*
 * Adds patients to a patient group or removes them from it. addMembers or removeMembers picks the
 * service name and fills the group and patient ids on one request object. request posts that
 * object through PatientApi.addMemberToGroup for both cases.
 */
package mpat.net.patgroup;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import mpat.net.patient.PatientApi;
import mpat.net.req.pat.group.AddMemberToGroupReq;
import mpat.net.res.pat.group.FollowDocpatVoResult;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：添加和移除组员
 */

public class GroupMemberApi extends BaseRequest {

    AddMemberToGroupReq addMemberReq;

    public GroupMemberApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // The request is created only on the first init; a later init keeps it and only registers
        // it again with setBaseReq.
        if (null == addMemberReq) {
            addMemberReq = new AddMemberToGroupReq();
        }
        setBaseReq(addMemberReq);
    }

    public void addMembers(String groupId,String patIds) {
        addMemberReq.service="smarthos.doc.pat.group.relation.add";
        addMemberReq.groupId=groupId;
        addMemberReq.patIds=patIds;
    }

    public void removeMembers(String groupId,String patIds) {
        addMemberReq.service="smarthos.doc.pat.group.relation.delete";
        addMemberReq.groupId=groupId;
        addMemberReq.patIds=patIds;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PatientApi.class)
                .addMemberToGroup(getHeadMap(), addMemberReq).enqueue((Callback<MBaseResult>) (Callback) new ResultCallback<MBaseResultObject<FollowDocpatVoResult>>(this, addMemberReq, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<FollowDocpatVoResult>> response) {
                return super.parseResponse(response);
            }

            @Override
            public int errorCode(int code) {
                // Returns 3901 directly without going through super; the overload below returns
                // 3902 for errors that carry a message.
                return 3901;
            }

            @Override
            public int errorCode(int code, String message) {
                return 3902;
            }
        });
    }
}
