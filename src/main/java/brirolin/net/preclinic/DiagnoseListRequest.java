/*
 * Looks up diagnosis dictionary entries page by page. init() builds a GetDiagnoseReq with the
 * dictionary list service, and setQueryParams() writes the page number and search key into it.
 * request() posts it through PreClinicApi.getDiagnose. The result passed on is the response's
 * diagnosisList, not obj.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre.GetDiagnoseReq;
import brirolin.net.res.pre_clinic.DiagnoseClinic;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：获取诊断信息
 */
public class DiagnoseListRequest extends BaseRequest {

    private GetDiagnoseReq req;

    public DiagnoseListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req= new GetDiagnoseReq();
        req.service="smarthos.yygh.select.diagnostic.dictionary.info.list.new";
        setBaseReq(req);
    }

    /**
     * Both values are stored exactly as given, with no checks, so a null page or key is sent as
     * is. req must already exist, which means init() has to have run first.
     */
    public void setQueryParams(String pagenum,String key){
        req.pageNum=pagenum;
        req.diagname=key;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PreClinicApi.class)
                .getDiagnose(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<DiagnoseClinic>>(this,req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DiagnoseClinic>> response) {
                        MBaseResultObject result=response.body();
                        // For this response type the entries sit in diagnosisList rather than obj.
                        return result.diagnosisList;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Returns the fixed value 5021 here and 5032 in the message form, whatever
                        // the code.
                        return 5021;
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return 5032;
                    }
                });
    }
}
