/*
 * Sends the address-book add call through DutyService and reports the outcome to a listener the
 * caller sets. init builds the request body with a fixed service path and registers it as the base
 * request. Callers fill that body through getAddressBook before the request runs. request builds
 * its own DutyService from ApiConfig.serverUrl, adds the access-token header and enqueues the
 * call. If a listener is set, a non-null body goes to onSuccess and every other outcome goes to
 * onError with one fixed server-busy message.
 */
package dranodor.net.duty;

import java.util.HashMap;
import java.util.Map;

import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetAddressBookRes;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.util.LogUtil;

import com.retrofits.net.common.RetrofitConfig;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddressBookRequest  extends BaseRequest {

    /**
     * Read when a callback fires, so it may be set or changed after request has been enqueued.
     */
    private AddressBookListener listener;
    private GetAddressBookRes.AddressBookObj bookObj;

    public AddressBookRequest(RetrofitConfig retrofitSupport) {
        super(retrofitSupport);
    }

    @Override
    protected void init() {
        bookObj = new GetAddressBookRes.AddressBookObj();
        bookObj.service = "operation/ayh/ayhDuty/addApp";
        setBaseReq(bookObj);
    }

    /**
     * Returns the same object that init passed to setBaseReq, so any edits made through it are
     * exactly what request serializes and sends.
     */
    public GetAddressBookRes.AddressBookObj getAddressBook(){
        return bookObj;
    }


    @Override
    protected void request(Retrofit retrofit, String tag){
        // The retrofit argument is not used; a new client pointed at ApiConfig.serverUrl is built
        // on every request.
        DutyService dutyService = RetrofitFactory.createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Map<String,String> headMap = getHeadMap();
        // The token goes on top of whatever getHeadMap supplies and replaces any value already
        // stored under this key.
        headMap.put("X-Access-Token", ApiConfig.authToken);
        retrofit2.Call<BaseNormalRes> call = dutyService.addAddressBook(headMap,bookObj);
        LogUtil.log("req  " + new com.google.gson.Gson().toJson(bookObj));
        call.enqueue(new retrofit2.Callback<BaseNormalRes>(){
            @Override
            public void onResponse(Call<BaseNormalRes> call, Response<BaseNormalRes> response) {
                // Under Retrofit, a non-2xx status leaves body() null, so such replies reach
                // onError with the same message as a network failure.
                if (listener!=null && response.body()!=null){
                    LogUtil.logTag("SaveDutyManager = ",new com.google.gson.Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else{
                    if (listener!=null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<BaseNormalRes> call, Throwable t) {
                // With no listener the failure is dropped; the Throwable is only logged and never
                // handed to the listener.
                if (listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                    LogUtil.log("Throwable " + new com.google.gson.Gson().toJson(t));
                }
            }
        });
    }
    public void setListener(AddressBookListener l){
        this.listener = l;
    }
    /**
     * onSuccess receives the parsed BaseNormalRes typed as Object, so callers must cast it.
     */
    public interface AddressBookListener{
        void onSuccess(Object bean);
        void onError(String msg);
    }


}
