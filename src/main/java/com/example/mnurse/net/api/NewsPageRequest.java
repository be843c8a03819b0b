/*
 * Requests a page of news items through NurseService.getDocNews on the Retrofit passed to request.
 * It repackages the returned list and page into a GetNewsByTypeRes for the base class's
 * ResultCallback. init fixes hosId and the service on a GetInfoByTypeReq, which the caller can
 * reach directly or through getReq.
 */
package com.example.mnurse.net.api;

import com.example.mnurse.net.req.nurse.GetInfoByTypeReq;
import com.example.mnurse.net.res.nurse.DocNews;
import com.example.mnurse.net.res.nurse.GetNewsByTypeRes;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NewsPageRequest extends BaseRequest {

    /**
     * Public, so a caller may assign it before init runs; init then keeps that object instead of
     * replacing it.
     */
    public GetInfoByTypeReq req;

    public NewsPageRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        if (req == null) {
            req = new GetInfoByTypeReq();
        }
        // Both fields are overwritten every time init runs, even on a reused req.
        req.hosId = "1200000000";
        req.service = "smarthos.information.news.page";
        setBaseReq(req);
    }

    public GetInfoByTypeReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<DocNews>> call = retrofit.create(NurseService.class).getDocNews(getHeadMap(), req);
        call.enqueue(new ResultCallback<MBaseResultObject<DocNews>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocNews>> response) {
                // The code is set to 0 here regardless of the body; only list and page are copied
                // from it.
                GetNewsByTypeRes res = new GetNewsByTypeRes();
                res.setCode(0);
                res.setList(response.body().list);
                res.setPage(response.body().page);
                return res;
            }
        });
    }


}
