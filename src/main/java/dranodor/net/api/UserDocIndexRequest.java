/*
 * Loads a single index object for the user through DocApi.getUserDocIndex and returns only the obj
 * field of the response body. init keeps an existing request object rather than replacing it.
 */
package dranodor.net.api;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.UserDocIndexReq;
import dranodor.net.res.UserDocIndexVO;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserDocIndexRequest extends BaseRequest {

    private UserDocIndexReq userDocIndexReq;


    public UserDocIndexRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // Creating the object only when missing keeps any fields already set on it across repeated
        // init calls.
        if (userDocIndexReq == null) {
            userDocIndexReq = new UserDocIndexReq();
        }
        setBaseReq(userDocIndexReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DocApi docApi = retrofit.create(DocApi.class);
        Call<MBaseResultObject<UserDocIndexVO>> api = docApi.getUserDocIndex(getHeadMap(), userDocIndexReq);
        api.enqueue(new ResultCallback<MBaseResultObject<UserDocIndexVO>>(this, userDocIndexReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserDocIndexVO>> response) {
                MBaseResultObject<UserDocIndexVO> result = response.body();
                return result.obj;
            }

            @Override
            public int errorCode(int code) {
                // Both error overrides return fixed codes, 1024 and 1025, without calling the base
                // handling, so the incoming code and message are dropped.
                return 1024;
            }

            @Override
            public int errorCode(int code, String message) {
                return 1025;
            }

        });
    }


}
