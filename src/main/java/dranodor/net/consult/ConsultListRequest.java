/*
 * Loads picture consultations page by page through ConsultApi.listCustomerPics. init registers a
 * ServiceReq22 with PagedRequest, and setPicListService sets the service string. Each reply's page
 * data is stored before its list is returned.
 */
package dranodor.net.consult;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.consult.ServiceReq22;
import brirolin.net.res.consult1.ConsultsRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 分页获取图文咨询列表
 */
public class ConsultListRequest extends PagedRequest {
    private ServiceReq22 picListReq;

    public ConsultListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        picListReq = new ServiceReq22();
        setPageReq(picListReq);
    }

    public void setPicListService() {
        // This is the only place the service string is set; call it before requesting, because
        // init leaves it untouched.
        picListReq.service = "smarthos.consult.coustomer.pic.all.list.page";
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class)
                .listCustomerPics(getHeadMap(), picListReq)
                .enqueue(new ResultCallback<MBaseResultObject<ConsultsRes>>(this, picListReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                        MBaseResultObject obj = response.body();
                        // Storing the page first keeps the paging state in PagedRequest in step
                        // with the list handed to the caller.
                        ConsultListRequest.this.setPageResult(obj.page);
                        return obj.list;
                    }

                    @Override
                    public int errorCode(int i) {
                        // Both hooks forward the code and message to the base class unchanged.
                        return super.errorCode(i);
                    }

                    @Override
                    public int errorCode(int i, String msg) {
                        return super.errorCode(i, msg);
                    }
                });
    }
}
