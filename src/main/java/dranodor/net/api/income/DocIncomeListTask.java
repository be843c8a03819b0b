/*
 * Fetches one page of the income list. init builds a page request with the income list service
 * name and registers it for paging. request posts it through IncomeApi.listDocIncome, and the
 * callback saves the page info from the IncomeRes body and returns the whole body.
 */
package dranodor.net.api.income;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.req.MBasePageReq;

import dranodor.net.res.income.IncomeRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DocIncomeListTask extends PagedRequest {
    private MBasePageReq req;

    public DocIncomeListTask(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new MBasePageReq();
        req.service = "smarthos.trade.docincome.list";
        setPageReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(IncomeApi.class).listDocIncome(getHeadMap(), req)
                .enqueue(new ResultCallback<IncomeRes>(this, req) {
                    @Override
                    public Object parseResponse(Response<IncomeRes> response) {
                        IncomeRes resp = response.body();
                        setPageResult(resp.page);
                        return resp;
                    }
                });
    }
}
