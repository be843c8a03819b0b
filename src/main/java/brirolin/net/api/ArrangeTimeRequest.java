/*
 * Builds and posts one consult request body through ConsultApi.arrangeTime: init creates the
 * ArrangeTimeReq and registers it as the base request, a set method writes the service name and
 * fields into it, and request sends it. The callback returns the ConsultInfo found in the
 * response's obj. The two codes the callback reports are instance fields read only when the
 * callback runs, so whichever set method ran last before sending decides them.
 */
package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.ArrangeTimeReq;
import brirolin.net.res.consult1.ConsultInfo;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends the schedule or process step for a consult, or (setConsultId) the doctor's refund of it;
 * exactly one of the set methods must be called before sending, as init leaves service unset.
 */
public class ArrangeTimeRequest extends BaseRequest {


    public ArrangeTimeRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    /**
     * The single body every set method writes into. Nothing clears fields between calls, so after
     * setVideoProcess and then setPhoneProcess on the same object the phone service is sent with
     * the earlier consultId and consultTime still filled.
     */
    private ArrangeTimeReq arrangeTimeReq;
    // The refund reports 5104 and 5105, the schedule steps 500 and 501.
    private int successCode = 500, failureCode = 501;

    @Override
    protected void init() {
        arrangeTimeReq = new ArrangeTimeReq();
        setBaseReq(arrangeTimeReq);
    }


    /**
     * Only this step writes consultId and consultTime; setPhoneProcess and setTelemedicineProcess
     * write neither field.
     */
    public void setVideoProcess(String consultId, String time) {
        arrangeTimeReq.consultId = consultId;
        arrangeTimeReq.consultTime = time;
        arrangeTimeReq.service = "smarthos.consult.video.process";
        arrangeTimeReq.isGroupChat = "0";
    }

    public void setPhoneProcess() {
        arrangeTimeReq.service = "smarthos.consult.one2one.phone.process";
        arrangeTimeReq.isGroupChat = "0";
    }

    /**
     * This is the only step that sets isGroupChat to "1"; setConsultId leaves isGroupChat as it
     * was.
     */
    public void setTelemedicineProcess() {
        arrangeTimeReq.service = "smarthos.consult.telemedicine.process";
        arrangeTimeReq.isGroupChat = "1";
    }


    /**
     * 申请退款
     */
    public void setConsultId(String consultId) {
        arrangeTimeReq.consultId = consultId;
        arrangeTimeReq.service = "smarthos.consult.order.doc.apply.refund";
        // These are fields, not constants, so the callback built later in request reports 5104 and
        // 5105. Nothing in this class sets them back to 500 and 501, so they stay changed for the
        // rest of the object's life.
        successCode = 5104;
        failureCode = 5105;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).arrangeTime(getHeadMap(), arrangeTimeReq)
                .enqueue(new ResultCallback<MBaseResultObject<ConsultInfo>>(this, arrangeTimeReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultInfo>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // The schedule steps share 500 and 501 with ConsultDetailRequest.
                        return successCode;
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        // Ignores both the server code and the message and reports the stored
                        // failure code.
                        return failureCode;
                    }
                });
    }

}
