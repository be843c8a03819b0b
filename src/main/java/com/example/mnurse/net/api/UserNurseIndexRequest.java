/*
 * Loads the nurse user's index data via NurseService.getUserNurseIndex on the Retrofit passed to
 * request. It hands the unwrapped UserNurseIndexVO to the base class's ResultCallback. init
 * creates the request once and reuses it on later calls.
 */
package com.example.mnurse.net.api;

import com.example.mnurse.net.req.nurse.UserNurseReq;
import com.example.mnurse.net.res.nurse.UserNurseIndexVO;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserNurseIndexRequest extends BaseRequest {

    private UserNurseReq req;

    public UserNurseIndexRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        // req is created and given its service only on the first init. Later calls keep the
        // object, along with whatever fields were set on it, and only register it again.
        if (req == null) {
            req = new UserNurseReq();
            req.service = "smarthos.user.nurse.index";
        }
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<UserNurseIndexVO>> call = retrofit.create(NurseService.class).getUserNurseIndex(getHeadMap(), req);
        call.enqueue(new ResultCallback<MBaseResultObject<UserNurseIndexVO>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserNurseIndexVO>> response) {
                // Returns just obj from the MBaseResultObject wrapper.
                return response.body().obj;
            }

            // Always returns 1024 whatever the type, without calling the base method. The
            // two-argument form below returns 1025 and ignores the message.
            @Override
            public int errorCode(int type) {
                return 1024;
            }

            @Override
            public int errorCode(int type, String message) {
                return 1025;
            }
        });
    }
}
