/*
 * Updates one kind of medical history for a patient. setHistory writes the text into the field
 * chosen by type on a request made in init. request then posts it via
 * RecordApi.updateRecordHistory and returns the body's obj, leaving error codes to the
 * ResultCallback defaults.
 */
package mpat.net.api.record;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mpat.net.req.records.RecordHistoryUpdateReq;
import mpat.net.res.record.RecordHistoryRes;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：变更history
 */

public class RecordHistoryUpdateApi extends PagedRequest {

    private RecordHistoryUpdateReq updateReq;

    public RecordHistoryUpdateApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        updateReq = new RecordHistoryUpdateReq();
        setBaseReq(updateReq);
    }

    /**
     *
     * @param type 需要修改的history类型，0.现病史，1.既往史，2.家族史，3.过敏史
     */
    public void setHistory(String patId, int type, String history) {
        // Only the field for the given type is written, and fields set by earlier calls stay on
        // the reused request. A type outside 0 to 3 writes none. For example, type 2 with "x" sets
        // familyHistory to "x".
        switch (type) {
            case 0:
                updateReq.presentingComplaint = history;
                break;
            case 1:
                updateReq.pastHistory = history;

                break;
            case 2:
                updateReq.familyHistory = history;

                break;
            case 3:
                updateReq.allergyHistory = history;

                break;
        }
        // patId is set whatever the type, including a type that matched no case.
        updateReq.patId = patId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RecordApi.class)
                .updateRecordHistory(getHeadMap(), updateReq).enqueue(new ResultCallback<MBaseResultObject<RecordHistoryRes>>(this, updateReq, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecordHistoryRes>> response) {
                return response.body().obj;
            }
        });
    }
}
