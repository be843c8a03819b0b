/*
 * Requests a prescription PDF. init() creates a PrescriptionsPdfReq and registers it, and
 * setInvoiceNumbers() and setHosId() write the invoice number, identification number and hospital
 * id into it. request() posts it through PreClinicApi.getPrescriptionsPdf. The response's obj,
 * typed as String, is what gets returned.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.PrescriptionsPdfReq;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：获取处方单PDF
 */
public class PrescriptionPdfRequest extends BaseRequest{

    private PrescriptionsPdfReq req;

    public PrescriptionPdfRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req=new PrescriptionsPdfReq();
        setBaseReq(req);
    }

    /**
     * Both setters write straight into req, so they must run after init() and before request().
     * The values are passed through without checks.
     */
    public void setInvoiceNumbers(String invoicenumber,String identificationnumber){
        req.invoicenumber=invoicenumber;
        req.identificationnumber=identificationnumber;
    }

    public void setHosId(String hosId){
        req.hosId=hosId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PreClinicApi.class)
                .getPrescriptionsPdf(getHeadMap(),req)
                .enqueue(new ResultCallback<MBaseResultObject<String>>(this,req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        MBaseResultObject result=response.body();
                        return result.obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Instead of returning a fixed value, this hands 1020 to the inherited
                        // errorCode, and the message form hands 1023 along with the original
                        // message. The incoming code is dropped, but the base class handling still
                        // applies.
                        return super.errorCode(1020);
                    }

                    @Override
                    public int errorCode(int code, String message) {
                        return super.errorCode(1023,message);
                    }
                });
    }
}
