/*
 * Loads a patient's medical records page by page. init registers the request, setPatId picks the
 * patient, and request posts it via RecordApi.getRecords and returns the list.
 */
package mpat.net.api.record;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResultObject;

import mpat.net.req.records.RecordReq;
import mpat.net.res.record.RecordVoRes;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：分页获取病历
 */

public class RecordListApi extends PagedRequest {

    private RecordReq recordReq;

    public RecordListApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        recordReq = new RecordReq();
        // Registered with setPageReq, unlike the other record requests, which use setBaseReq.
        setPageReq(recordReq);
    }

    /**
     * 设置患者id
     */
    public void setPatId(String patId) {
        recordReq.patId = patId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RecordApi.class)
                .getRecords(getHeadMap(), recordReq).enqueue(new ResultCallback<MBaseResultObject<RecordVoRes>>(this, recordReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecordVoRes>> response) {
                MBaseResultObject result = response.body();
                MBasePage page = result.page;
                // The page data goes to the base class before the list is returned, so each
                // response hands over both.
                setPageResult(page);
                return result.list;
            }
        });
    }
}
