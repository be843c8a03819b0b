/*
 * Requests the patient-type list in the same way DepartmentManager requests departments: a
 * GetDepReq with a fixed service name, a Retrofit built for ApiConfig.apiUrl, and a listener for
 * the outcome. Results reach the caller only through PatTypeListener. If no listener has been set
 * when the response arrives, the result is dropped.
 */
package dranodor.net.api.department;

import com.google.gson.Gson;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.util.LogUtil;

import dranodor.net.req.aiyuhua.GetDepReq;
import dranodor.net.res.aiyuhua.GetPatTypeRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PatTypeManager extends BaseRequest {
  private GetDepReq req;

  public PatTypeManager(RetrofitConfig retrofitConfig) {
    super(retrofitConfig);
  }

  @Override
  protected void init() {
    req = new GetDepReq();
    // Only the service name differs from DepartmentManager; the request class and headers are the
    // same.
    req.service = "smarthos.operating.data.ayh.pat.type.list";
    setBaseReq(req);
  }

  @Override
  protected void request(Retrofit retrofit, String tag) {
    // The Retrofit passed in is replaced, so the base URL always comes from ApiConfig.apiUrl.
    retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
    DepartmentApi departmentApi = retrofit.create(DepartmentApi.class);
    Call<GetPatTypeRes> api = departmentApi.getPatTypeList(getHeadMap(), req);
    api.enqueue(new retrofit2.Callback<GetPatTypeRes>() {

      @Override
      public void onResponse(Call<GetPatTypeRes> call, Response<GetPatTypeRes> response) {
        // An empty body, as Retrofit gives for non-2xx statuses, is reported with the same message
        // as a transport failure.
        if (listener != null && response.body() != null) {
          Gson gson = new Gson();
          // Each successful body is serialised to JSON for logging.
          LogUtil.log("GetAllTypeManager = ", gson.toJson(response.body()));
          listener.onSuccess(response.body());
        } else if (listener != null) {
          listener.onError("服务器繁忙，请稍后再试");
        }
      }
      @Override
      public void onFailure(Call<GetPatTypeRes> call, Throwable throwable) {
        if (listener != null) {
          listener.onError("服务器繁忙，请稍后再试");
        }
      }
    });
  }

  private PatTypeListener listener;

  public void setListener(PatTypeListener listener) {
    this.listener = listener;
  }

  public interface PatTypeListener {
    void onSuccess(Object o);
    void onError(String error);
  }
}
