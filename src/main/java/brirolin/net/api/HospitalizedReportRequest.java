/*
 * Fetches a list of hospitals for a city. init creates the HospitalReq and registers it as the
 * base request, and setCityId fills its city id. request posts it through ConsultApi.hospital and
 * returns the list from the body.
 */
package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.HospitalReq;
import brirolin.net.res.YyghYyxx;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HospitalizedReportRequest extends BaseRequest {
    private HospitalReq hospitalReq;

    public HospitalizedReportRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        hospitalReq = new HospitalReq();
        setBaseReq(hospitalReq);
    }

    /**
     * Writes into the object made by init, so it must run after init and before the request is
     * sent; no service name is set anywhere in this class.
     */
    public  void setCityId(String cityid){
        hospitalReq.cityid =cityid;
    }
    @Override
    protected void request(Retrofit retrofit, String tag) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.hospital(this.getHeadMap(), hospitalReq).enqueue(new ResultCallback<MBaseResultObject<YyghYyxx>>(this, hospitalReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyxx>> response) {
                MBaseResultObject obj = response.body();
                return obj.list;
            }

            // Here the fixed codes 2223 and 2224 are passed on to the base handlers, which decide
            // the returned value, rather than being returned directly.
            @Override
            public int errorCode(int code) {
                return super.errorCode(2223);
            }

            @Override
            public int errorCode(int code, String msg) {
                return super.errorCode(2224, msg);
            }
        });
    }
}
