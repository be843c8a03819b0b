/*
 * Searches patients by display name. searchByName sets the name on the SearchPatReq body that init
 * registered. request posts the body through PatientApi.searchPat and returns the body's list of
 * matches. Both error overrides return fixed codes, 33001 and 33002, without calling the base
 * class, so msg is dropped.
 */
package mpat.net.patient;

import modulebase.net.res.MBaseResultObject;

import mpat.net.req.pat.details.SearchPatReq;
import mpat.net.res.pat.details.PatDetails;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询病人信息
 */
public class SearchPatRequest extends BaseRequest {

    private SearchPatReq searchReq;

    public SearchPatRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        searchReq = new SearchPatReq();
        setBaseReq(searchReq);
    }
    public void searchByName (String patDisplayname){
        searchReq.patDisplayname = patDisplayname;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PatientApi.class).searchPat(getHeadMap(), searchReq).enqueue(new ResultCallback<MBaseResultObject<PatDetails>>(this, searchReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PatDetails>> response) {
                // This takes list, although getPatDetails returns the same response type and
                // PatDetailsRequest reads obj from it.
                return response.body().list;
            }
            @Override
            public int errorCode(int code) {
                return 33001;
            }
            @Override
            public int errorCode(int code, String msg) {
                return 33002;
            }
        });
    }
}
