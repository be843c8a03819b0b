/*
 * Loads the dictionary entries named in ReferralTagReq and returns the list from the wrapper.
 * Errors are remapped to this task's own codes, 800 without a message and 801 with one, in place
 * of whatever code the callback received.
 */
package mpat.net.referral;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mpat.net.req.referral.ReferralTagReq;
import mpat.net.res.referral.ReferralTag;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 转诊目的字典列表
 */
public class ReferralTagTask extends BaseRequest {
    private ReferralTagReq tagReq;

    public ReferralTagTask(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }
    @Override
    protected void init() {
        tagReq = new ReferralTagReq();
        setBaseReq(tagReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<ReferralTag>> call = retrofit.create(ReferralApi.class).listReferralTags(getHeadMap(),tagReq);
        // The request tag is not forwarded to the callback here.
        call.enqueue(new ResultCallback<MBaseResultObject<ReferralTag>>(this, tagReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ReferralTag>> response) {
                // Returns the wrapper's list field, not obj as the apply task does.
                return response.body().list;
            }

            @Override
            public int errorCode(int errorCode) {
                return super.errorCode(800);
            }

            @Override
            public int errorCode(int errorCode, String errorMsg) {
                return super.errorCode(801, errorMsg);
            }
        });
    }
}
