/*
 * Sends add, delete and modify calls for medical course entries through one reused request object.
 * The caller picks an operation with addHistory, deleteHistory or modifyHistory, which sets the
 * service name and fields. The inherited request flow then runs request, which posts the object
 * via RecordApi.getRecordDetails and hands back the response's obj.
 */
package mpat.net.api.record;

import java.util.List;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mpat.net.req.records.RecordDetailsReq;
import mpat.net.res.record.RecordVoRes;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：病程添加，删除，修改
 */

public class RecordDetailsApi extends PagedRequest {

    /**
     * Created in init and overwritten by each operation method, so one of them has to be called
     * before each request.
     */
    private RecordDetailsReq detailsReq;

    public RecordDetailsApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        detailsReq = new RecordDetailsReq();
        setBaseReq(detailsReq);
    }

    /**
     * 添加病程
     */
    public void addHistory(String patId, String time, String content, List<String> imgList) {
        detailsReq.service = "smarthos.medical.history.add";
        detailsReq.medicalTime = time;
        detailsReq.medContent = content;
        detailsReq.patId = patId;
        detailsReq.attaList = imgList;
        // Clears any id left by an earlier delete or modify, so an add after a modify carries no
        // id.
        detailsReq.id = null;
    }

    /**
     * 删除病程
     */
    public void deleteHistory(String id) {
        detailsReq.service = "smarthos.medical.history.delete";
        detailsReq.id = id;
        // Content, patient and attachments are nulled so that values from an earlier add or modify
        // are not sent again with the delete.
        detailsReq.medContent = null;
        detailsReq.patId = null;
        detailsReq.attaList = null;
    }

    /**
     * 修改病程
     */
    public void modifyHistory(String id, String time, String content, List<String> imgList) {
        detailsReq.service = "smarthos.medical.history.modify";
        detailsReq.medicalTime = time;
        detailsReq.medContent = content;
        detailsReq.id = id;
        detailsReq.attaList = imgList;
        // patId is nulled because a modify is keyed by id, and a patId left from an earlier add
        // would otherwise be sent with it.
        detailsReq.patId = null;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RecordApi.class)
                .getRecordDetails(getHeadMap(), detailsReq).enqueue(new ResultCallback<MBaseResultObject<RecordVoRes>>(this, detailsReq, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecordVoRes>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int code) {
                // Whatever code arrives, the base handler gets 700; the overload for errors with a
                // message passes 701.
                return super.errorCode(700);
            }

            @Override
            public int errorCode(int code, String message) {
                return super.errorCode(701, message);
            }
        });
    }
}
