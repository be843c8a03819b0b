/*
 * Loads the detail of one prescription order. init() builds a GetPreListClinic with the
 * "smarthos.recipe.order.detail.info" service, callers fill it through getReq(), and request()
 * posts it through PreClinicApi.getPreDetail. parseResponse turns the returned obj into JSON and
 * writes that JSON to the log in pieces, then returns the same obj.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.PreDeClinic;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import com.retrofits.net.common.RetrofitConfig;
import com.retrofits.utils.JsonUtils;
import modulebase.util.LogUtil;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：处方单详情获取
 */
public class PreClinicDetailRequest extends BaseRequest {

    private GetPreListClinic req;

    public PreClinicDetailRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req= new GetPreListClinic();
        req.service="smarthos.recipe.order.detail.info";
        setBaseReq(req);
    }

    public GetPreListClinic getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PreClinicApi.class)
                .getPreDetail(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<PreDeClinic>>(this,req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<PreDeClinic>> response) {
                        MBaseResultObject result=response.body();
                        // The JSON string is used only for logging. The value returned below is
                        // result.obj itself, not anything rebuilt from this string.
                        String jsonstr= JsonUtils.toJson(result.obj);
                        // 按1500字符分段打印
                        if(jsonstr.length()>1500){
                            // n counts the chunks. For 3200 characters, n = 3200/1500+1 = 3,
                            // giving chunks 0–1500, 1500–3000 and 3000 to the end (200
                            // characters). When the length is an exact multiple of 1500, such as
                            // 3000, the last chunk starts at the end and is empty.
                            int n=jsonstr.length()/1500+1;
                            for(int i=0;i<n;i++){
                                // The last chunk uses substring(start), so a shorter tail is never
                                // cut past the end of the string.
                                if(i==n-1){
                                    String sub= jsonstr.substring(i*1500);
                                    LogUtil.log("response "+i+" ",sub);
                                }else{
                                    String sub = jsonstr.substring(i*1500,i*1500+1500);
                                    LogUtil.log("response "+i+" ",sub);
                                }
                            }
                        }else{
                            // A string of 1500 characters or fewer goes out as a single log entry.
                            LogUtil.log("response 200",jsonstr);
                        }

                        return result.obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Returns the fixed value 5021 here and 5032 in the message form,
                        // independent of the code.
                        return 5021;
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return 5032;
                    }
                });
    }
}
