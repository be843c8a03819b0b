/*
 * Fetches one page of cash-out records. init builds a generic page request tagged with the
 * cash-out list service name and registers it for paging. request posts it through
 * IncomeApi.listCashout, and the callback stores the response's page info and returns only its
 * list, not the whole response.
 */
package dranodor.net.api.income;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.income.IncomeExtractRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CashoutListTask extends PagedRequest {
    private MBasePageReq req;

    public CashoutListTask(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new MBasePageReq();
        req.service = "smarthos.trade.cashout.list";
        setPageReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(IncomeApi.class).listCashout(getHeadMap(), req)
                .enqueue(new ResultCallback<MBaseResultObject<IncomeExtractRes>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<IncomeExtractRes>> response) {
                        MBaseResultObject resp = response.body();
                        setPageResult(resp.page);
                        // Callers receive just the records list here; the paging state has already
                        // gone to setPageResult above.
                        return resp.list;
                    }
                });
    }
}
