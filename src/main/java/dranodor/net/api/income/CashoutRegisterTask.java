/*
 * Submits a cash-out registration. init builds a DocIncomeReq with the register service name, and
 * setCashoutFee sets the amount. request posts it through IncomeApi.registerCashout and passes the
 * raw MBaseResult body back.
 */
package dranodor.net.api.income;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.res.MBaseResult;

import dranodor.net.req.income.DocIncomeReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CashoutRegisterTask extends BaseRequest {
    private DocIncomeReq req;

    public CashoutRegisterTask(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new DocIncomeReq();
        req.service = "smarthos.trade.cashout.register";
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(IncomeApi.class).registerCashout(getHeadMap(), req)
                .enqueue(new ResultCallback<MBaseResult>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResult> response) {
                        return response.body();
                    }


                    // Both errorCode overrides ignore the incoming code: this one always forwards
                    // 1, and the one below forwards 2 with the server message kept.
                    @Override
                    public int errorCode(int code) {
                        return super.errorCode(1);
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        return super.errorCode(2, msg);
                    }
                });
    }

    /**
     * Converts a whole-unit string to an int scaled by 100, so "12" becomes 1200. A non-integer
     * such as "12.5" makes Integer.parseInt throw NumberFormatException.
     */
    public void setCashoutFee(String cashoutFee) {
        req.cashoutFee = Integer.parseInt(cashoutFee) * 100;
    }
}
