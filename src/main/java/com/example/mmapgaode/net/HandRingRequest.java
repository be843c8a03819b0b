/*
 * Posts the hand ring query. init builds the body with its service name, setParams fills the user
 * id and the optional grant ids, and request sends the body with the shared headers through
 * Retrofit, handing the reply to ResultCallback with this request, the body and the tag.
 */
package com.example.mmapgaode.net;

import com.example.mmapgaode.net.res.HandRingDataRes;
import com.retrofits.net.common.RetrofitConfig;

import java.util.Map;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.authorize.SearchAllDataRes;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 手环数据: the latest readings of the hand ring, the user's own or those granted to him (the
 * grant record); the readings reach OnBack(300, HandRingData).
 */
public class HandRingRequest extends BaseRequest {
    private HandRingReq req;

    public HandRingRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new HandRingReq();
        req.service = "smarthos.device.data.handring.show";
        setBaseReq(req);
    }

    /**
     * Relies on init having created req. With a null grant, only loginUserId is set, and the four
     * grant ids keep their current values, which are null on a fresh body.
     */
    public void setParams(String loginUserId, SearchAllDataRes.AllDataRes grant) {
        req.loginUserId = loginUserId;
        if (grant != null) {
            req.grantUserId = grant.grantUserId;
            req.applyUserId = grant.applyUserId;
            req.id = grant.id;
            req.deviceTypeId = grant.deviceTypeId;
        }
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<HandRingDataRes> call = retrofit.create(HandRingApi.class).queryHandRing(getHeadMap(), req);
        call.enqueue(new ResultCallback<HandRingDataRes>(this, req, tag));
    }

    public static class HandRingReq extends MBaseReq {
        public String loginUserId;
        public String grantUserId;
        public String applyUserId;
        public String id;
        public String deviceTypeId;
    }

    interface HandRingApi {
        /**
         * "./" resolves to the base URL of the configured Retrofit, so every call posts to that
         * URL, and the body's service value is what sets this query apart.
         */
        @POST("./")
        Call<HandRingDataRes> queryHandRing(@HeaderMap Map<String, String> headMap, @Body HandRingReq req);
    }
}
