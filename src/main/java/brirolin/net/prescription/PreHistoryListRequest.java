/*
 * Loads a paged prescription list either for a doctor or for a pharmacist. init registers a
 * GetPreHistoryListReq, and one of the two load methods sets its filters and service name. request
 * builds its own Retrofit and posts the object via getPreHistoryList. The outcome goes to a
 * PreHistoryListener instead of a ResultCallback. The listener field is shared state, so
 * setListener must come before the response arrives, or the response is dropped.
 */
package brirolin.net.prescription;

import android.util.Log;

import brirolin.net.req.pre.GetPreHistoryListReq;
import brirolin.net.res.pre.PreHistoryRes11;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;
import com.retrofits.utils.JsonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PreHistoryListRequest extends BaseRequest {
    public PreHistoryListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    private GetPreHistoryListReq listReq;

    @Override
    protected void init() {

        listReq = new GetPreHistoryListReq();
        listReq.service = "smarthos.online.prescription.doc.page.List";
        setBaseReq(listReq);
    }

    /**
     * Resets service as well, because loadPharmacistPage may have changed it on this same object.
     * pharmacistId is left as any earlier call set it. The page is turned into text, so 3 becomes
     * "3".
     */
    public void loadDocPage(String docId, String status, int pageNum) {
        listReq.docId = docId;
        listReq.status = status;
        listReq.pageNum = String.valueOf(pageNum);
        listReq.service = "smarthos.online.prescription.doc.page.List";
    }

    /**
     * Switches service to the pharmacist list. docId from an earlier loadDocPage call is not
     * cleared and is still posted.
     */
    public void loadPharmacistPage(String pharmacistId, String status, int pageNum) {
        listReq.pageNum = String.valueOf(pageNum);
        listReq.pharmacistId = pharmacistId;
        listReq.status = status;
        listReq.service = "smarthos.online.prescription.pharmacist.page.List";
    }

    @Override
    protected void request(Retrofit rf, String tag) {
        // 不使用传入的Retrofit，按ApiConfig.apiUrl单独创建
        Retrofit retrofit = createRetrofit(ApiConfig.apiUrl);
        // The body is parsed as a raw PreHistoryRes11, not an MBaseResultObject envelope, so the
        // listener receives the whole response object.
        retrofit.create(PrescriptionApi.class).getPreHistoryList(getHeadMap(), listReq).enqueue(new Callback<PreHistoryRes11>() {
            @Override
            public void onResponse(Call<PreHistoryRes11> call, Response<PreHistoryRes11> response) {
                // Only the HTTP status code is logged on every response.
                Log.d("response = ", String.valueOf(response.code()));
                if (listener != null) {
                    // A non-2xx HTTP response is reported through onError, like transport
                    // failures.
                    if (!response.isSuccessful()) {
                        listener.onError("请求失败了");
                        return;
                    }
                    // Passes the body on as an Object; callers must cast it to PreHistoryRes11.
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<PreHistoryRes11> call, Throwable t) {
                if (listener != null) {
                    listener.onError("请求失败了");
                }

            }
        });
    }

    //创建
    public Retrofit createRetrofit(String apiUrl) {
        // The Gson instance is made lenient before the converter is created
        // from it.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Callbacks run on RetrofitFactory.mainExecutor. A new instance is built on each request
        // call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();


        return retrofit;
    }

    /**
     * Can be null. Both callbacks check for that, and in that case the outcome is silently
     * discarded.
     */
    private PreHistoryListener listener;

    public void setListener(PreHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * onError always receives the same fixed message for non-2xx and transport failures, so
     * callers cannot tell the two apart.
     */
    public interface PreHistoryListener {
        void onSuccess(Object response);

        void onError(String error);
    }


}
