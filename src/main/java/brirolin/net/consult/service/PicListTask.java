/*
 * Lists picture consultations, page by page, through ConsultApi.listConsults. init() only creates
 * and registers the paged ServiceReq, so one of the select methods must run before request() to
 * set the service. The select methods choose between all consultations and the user's own
 * consultations filtered by status. On success the page info is stored on the task and the list is
 * returned.
 */
package brirolin.net.consult.service;

import java.util.ArrayList;

import brirolin.net.req.service.ServiceReq;
import brirolin.net.res.consult1.ConsultsRes;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：图文问诊列表
 */

public class PicListTask extends PagedRequest {
    private ServiceReq req;

    public PicListTask(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // No service is set here; it comes only from a select method.
        req = new ServiceReq();
        setPageReq(req);
    }

    public void selectAllPics() {
        // Leaves statusList as it was, so a filter set by an earlier select call is still sent.
        req.service = "smarthos.consult.coustomer.pic.all.list.page";
    }

    public void selectMyPicsStatusSix() {
        req.service = "smarthos.consult.coustomer.pic.my.list.page";
        // Replaces any earlier list with a new one-element list holding "6", built with a
        // double-brace anonymous ArrayList.
        req.statusList = new ArrayList<String>() {
            {
                add("6");
            }
        };
    }

    public void selectMyPicsStatusThree() {
        req.service = "smarthos.consult.coustomer.pic.my.list.page";
        req.statusList = new ArrayList<String>() {
            {
                // Same endpoint as selectMyPicsStatusSix, but the list holds only "3".
                add("3");
            }
        };
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).listConsults(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<ConsultsRes>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                        MBaseResultObject<ConsultsRes> result = response.body();
                        // Stores the page info before returning the list.
                        PicListTask.this.setPageResult(result.page);
                        return result.list;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Passes the code through unchanged, unlike the tasks that map it to a
                        // fixed code.
                        return super.errorCode(code);
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        return super.errorCode(code, msg);
                    }
                });
    }
}
