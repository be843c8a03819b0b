package mpat.net.api.record;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mpat.net.req.records.RecordDetailsReq;
import mpat.net.req.records.RecordHistoryReq;
import mpat.net.req.records.RecordHistoryUpdateReq;
import mpat.net.req.records.RecordReq;
import mpat.net.res.record.RecordHistoryRes;
import mpat.net.res.record.RecordVoRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * description：病历
 */

public interface RecordApi {

    /**
     * 分页查询病历列表
     */
    @POST("./")
    Call<MBaseResultObject<RecordVoRes>> getRecords(@HeaderMap Map<String,String> headMap, @Body RecordReq recordReq);

    /**
     * 病程的添加，删除，修改
     */
    @POST("./")
    Call<MBaseResultObject<RecordVoRes>> getRecordDetails(@HeaderMap Map<String,String> headMap, @Body RecordDetailsReq detailsReq);

    /**
     * 获取病史
     */
    @POST("./")
    Call<MBaseResultObject<RecordHistoryRes>> getRecordHistory(@HeaderMap Map<String,String> headMap, @Body RecordHistoryReq historyReq);

    /**
     * 更新病史
     */
    @POST("./")
    Call<MBaseResultObject<RecordHistoryRes>> updateRecordHistory(@HeaderMap Map<String,String> headMap, @Body RecordHistoryUpdateReq updateReq);


}
