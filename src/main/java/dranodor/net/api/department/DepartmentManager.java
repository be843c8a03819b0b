/*
 * Requests the department list with a GetDepReq whose service name is fixed in init, and reports
 * the outcome to a listener instead of through ResultCallback. request ignores the Retrofit passed
 * in and builds one for ApiConfig.apiUrl. A listener must be set before the response arrives, or
 * the result and any error are dropped.
 */
package dranodor.net.api.department;

import com.google.gson.Gson;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.util.LogUtil;

import dranodor.net.req.aiyuhua.GetDepReq;
import dranodor.net.res.aiyuhua.GetDepRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DepartmentManager extends BaseRequest {
  private GetDepReq req;

  public DepartmentManager(RetrofitConfig retrofitConfig) {
    super(retrofitConfig);
  }

  @Override
  protected void init() {
    req = new GetDepReq();
    req.service = "smarthos.operating.data.ayh.dept.list";
    setBaseReq(req);
  }

  /**
   * Lets callers fill more fields on the request object before it is sent. It stays null until
   * init has run.
   */
  public GetDepReq getReq() {
    return req;
  }

  @Override
  protected void request(Retrofit retrofit, String tag) {
    // The parameter is overwritten, so the URL always comes from ApiConfig.apiUrl.
    retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
    DepartmentApi departmentApi = retrofit.create(DepartmentApi.class);
    Call<GetDepRes> api = departmentApi.getDepList(getHeadMap(), req);
    api.enqueue(new retrofit2.Callback<GetDepRes>() {
      @Override
      public void onResponse(Call<GetDepRes> call, Response<GetDepRes> response) {
        // A response with no body, such as a non-2xx status in Retrofit, gets the same error text
        // as a network failure.
        if (listener != null && response.body() != null) {
          Gson gson = new Gson();
          // The whole body is serialised to JSON for the log on every successful response.
          LogUtil.log("GetDepManager = ", gson.toJson(response.body()));
          listener.onSuccess(response.body());
        } else if (listener != null) {
          listener.onError("服务器繁忙，请稍后再试");
        }
      }


      @Override
      public void onFailure(Call<GetDepRes> call, Throwable throwable) {
        if (listener != null) {
          listener.onError("服务器繁忙，请稍后再试");
        }
      }
    });
  }

  private DepartmentListener listener;

  public void setListener(DepartmentListener listener) {
    this.listener = listener;
  }

  public interface DepartmentListener {
    void onSuccess(Object o);
    void onError(String error);
  }
}
