/*
 * Requests the smarthos.user.doc.index service call and leaves reply handling to ResultCallback.
 * This class supplies only fixed error codes and a parser that unwraps the UserDocAssVO payload.
 * Unlike the other request classes here, it uses the Retrofit instance it is given and has no
 * listener of its own.
 */
package brirolin.net.outpatient;

import brirolin.net.req.drug_video.AlarmPatientReq;
import brirolin.net.res.drug_video.UserDocAssVO;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserDocIndexRequest extends BaseRequest {
    private AlarmPatientReq request;


    public UserDocIndexRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        // Built only once, so a repeated init reuses the same object and the fields already set on
        // it.
        if (request == null) {
            request = new AlarmPatientReq();
            request.service = "smarthos.user.doc.index";
        }
        setBaseReq(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {

        Call<MBaseResultObject<UserDocAssVO>> resultCall = retrofit.create(OutpatientApi.class).postUserDocInfo(getHeadMap(), request);
        resultCall.enqueue(new ResultCallback<MBaseResultObject<UserDocAssVO>>(this, request) {

            @Override
            public int errorCode(int code) {
                // Returns 1024 whatever code is passed; the overload below returns 1025 in the
                // same way.
                return 1024;
            }

            @Override
            public int errorCode(int code, String msg) {
                return 1025;
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<UserDocAssVO>> response) {//得到结果
                return response.body().obj;
            }
        });

    }

}
