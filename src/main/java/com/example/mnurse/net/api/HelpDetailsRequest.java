/*
 * Loads one information item by id through NurseService.getHelpDetails on the Retrofit handed to
 * request, and hands the parsed result to the base class's ResultCallback along with req and tag.
 * setNewsId must run after init has created req, because it fills the id and also sets the service
 * string, which init leaves unset.
 */
package com.example.mnurse.net.api;

import com.example.mnurse.net.req.nurse.HelpDetailsReq;
import com.example.mnurse.net.res.nurse.HelpDetailsRes;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HelpDetailsRequest extends BaseRequest{

    private HelpDetailsReq req;

    public HelpDetailsRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new HelpDetailsReq();
        setBaseReq(req);
    }

    /**
     * Dereferences req, so calling it before init throws NullPointerException.
     */
    public void setNewsId(String newsId) {
        req.id = newsId;
        req.service = "smarthos.information.news.info";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<HelpDetailsRes>> call = retrofit.create(NurseService.class).getHelpDetails(getHeadMap(), req);
        call.enqueue(new ResultCallback<MBaseResultObject<HelpDetailsRes>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HelpDetailsRes>> response) {
                return response.body().obj;
            }

            // Whatever type is given, the base handling receives 800 in its place. The
            // two-argument form below does the same with 801 and keeps the message.
            @Override
            public int errorCode(int type) {
                return super.errorCode(800);
            }

            @Override
            public int errorCode(int type, String message) {
                return super.errorCode(801, message);
            }
        });
    }
}
