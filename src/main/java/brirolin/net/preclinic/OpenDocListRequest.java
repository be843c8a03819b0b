/*
 * Fetches a page of prescription orders. init() builds a GetPreListClinic with the
 * "smarthos.recipe.order.opendoc.list.page" service, and callers set paging and filter fields
 * through getReq(). request() posts it through PreClinicApi.getPreList. The parsed result is the
 * response's list field, not obj.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.PreListClinic;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：处方单列表
 */
public class OpenDocListRequest extends BaseRequest {
    /**
     * Created in init() and returned as the same object by getReq(), so the caller's paging values
     * reach request() unchanged.
     */
    private GetPreListClinic req;

    public OpenDocListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req= new GetPreListClinic();
        req.service="smarthos.recipe.order.opendoc.list.page";
        setBaseReq(req);
    }

    public GetPreListClinic getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PreClinicApi.class)
                .getPreList(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<PreListClinic>>(this,req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<PreListClinic>> response) {
                        MBaseResultObject result=response.body();
                        // The rows come from list rather than obj, so callers receive the
                        // collection directly.
                        return result.list;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Returns the fixed values 5021 here and 5032 below for every failure
                        // code.
                        return 5021;
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return 5032;
                    }
                });
    }
}
