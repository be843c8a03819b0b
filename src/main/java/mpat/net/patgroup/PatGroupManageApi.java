/*
 * Creates, renames, deletes and reorders patient groups. addGroup, modifyGroup, deleteGroup and
 * sortGroups each set the service name and their fields on one request object from init. request
 * posts it via PatientApi.addPatGroup and returns the body's obj.
 */
package mpat.net.patgroup;

import java.util.List;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mpat.net.patient.PatientApi;
import mpat.net.req.pat.group.AddPatGroupReq;
import mpat.net.res.pat.group.DocPatGroup;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：患者组创建，编辑，删除，排序
 */

public class PatGroupManageApi extends BaseRequest {

    AddPatGroupReq groupReq;

    public PatGroupManageApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // Created only when absent, so a later init keeps it.
        if (null == groupReq) {
            groupReq = new AddPatGroupReq();
        }
        setBaseReq(groupReq);
    }

    public void addGroup(String groupName) {
        groupReq.groupName=groupName;
        // Nothing is cleared here or in the other setters, so a groupId or groupIdList from an
        // earlier call stays on the reused request.
        groupReq.service="smarthos.doc.pat.group.add";

    }

    public void modifyGroup(String groupName,String id) {
        groupReq.service="smarthos.doc.pat.group.modify";
        groupReq.groupId=id;
        groupReq.groupName=groupName;
    }
    public void deleteGroup(String id) {
        groupReq.service="smarthos.doc.pat.group.delete";
        groupReq.groupId=id;
    }
    public void sortGroups(List<String> ids) {
        groupReq.service="smarthos.doc.pat.group.sort";
        groupReq.groupIdList=ids;
    }
    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PatientApi.class)
                .addPatGroup(getHeadMap(), groupReq).enqueue(new ResultCallback<MBaseResultObject<DocPatGroup>>(this, groupReq, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocPatGroup>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int code) {
                // Fixed codes are returned without super: 301, or 302 when the error carries a
                // message.
                return 301;
            }

            @Override
            public int errorCode(int code, String message) {
                return 302;
            }
        });
    }
}
