/*
 * Loads a doctor's service list through DocApi.docServe. init creates the DocServeReq only if none
 * exists yet and registers it as the base request. loadServeList sets the service name and
 * setDoctorId fills in the ids. request then enqueues the call and returns the envelope's obj as a
 * SettingDocServe.
 */
package dranodor.net.setting;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.api.DocApi;
import dranodor.net.req.setting.DocServeReq;
import dranodor.net.res.setting.SettingDocServe;

import com.retrofits.net.common.RetrofitConfig;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 获取医生服务情况
 */
public class DocServeRequest extends BaseRequest {

    private DocServeReq serveReq;

    public DocServeRequest(RetrofitConfig retrofitSupport) {
        super(retrofitSupport);
    }

    @Override
    protected void init() {
        // If init runs again, the existing request object is kept, so the ids and service set
        // earlier survive.
        if (serveReq == null) {
            serveReq = new DocServeReq();
        }
        setBaseReq(serveReq);
    }

    /**
     * Only sets the service name; it sends nothing, so request must still be run.
     */
    public void loadServeList() {
        serveReq.service = "smarthos.home.nurse.serve.list";
    }

    /**
     * The same id is written to both docId and nurseId.
     */
    public void setDoctorId (String id) {
        serveReq.docId = id;
        serveReq.nurseId = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DocApi docApi = retrofit.create(DocApi.class);
        docApi.docServe(getHeadMap(), serveReq).enqueue(new ResultCallback<MBaseResultObject<SettingDocServe>>(this, serveReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SettingDocServe>> response) {
                return response.body().obj;
            }
        });
    }
}
