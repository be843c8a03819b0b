/*
 * Fetches a patient's medical history. setPatId fills a request object made in init, and request
 * posts it via RecordApi.getRecordHistory, returning the response body's obj to the
 * ResultCallback.
 */
package mpat.net.api.record;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mpat.net.req.records.RecordHistoryReq;
import mpat.net.res.record.RecordHistoryRes;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：获取病历history
 */

public class RecordHistoryApi extends PagedRequest {

    /**
     * Null until init runs, so setPatId must come after init.
     */
    private RecordHistoryReq historyReq;

    public RecordHistoryApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        historyReq = new RecordHistoryReq();
        setBaseReq(historyReq);
    }

    /**
     * 设置患者id
     */
    public void setPatId(String patId) {
        historyReq.patId = patId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RecordApi.class)
                .getRecordHistory(getHeadMap(), historyReq).enqueue(new ResultCallback<MBaseResultObject<RecordHistoryRes>>(this, historyReq, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecordHistoryRes>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int code) {
                // Failures reach the base handler as 702, or as 703 when they carry a message,
                // whatever the incoming code.
                return super.errorCode(702);
            }

            @Override
            public int errorCode(int code, String message) {
                return super.errorCode(703, message);
            }
        });
    }
}
