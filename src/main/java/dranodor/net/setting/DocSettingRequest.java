/*
 * Builds and sends doctor setting changes through DocApi.docSetting with one shared DocSettingReq.
 * Each setter writes its module id, its values and the matching service name. request enqueues the
 * call, returns the envelope's obj, and maps the current moduleId to a numeric error code so
 * callers can tell which setting failed. Setters overwrite only the fields they touch, so values
 * from an earlier setter stay on the object.
 */
package dranodor.net.setting;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.api.DocApi;
import dranodor.net.req.setting.DocSettingReq;
import dranodor.net.res.setting.SettingServeState;

import com.retrofits.net.common.RetrofitConfig;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述 设置医生服务
 */
public class DocSettingRequest extends BaseRequest {

    /**
     * Public, so callers can also set fields directly before request runs.
     */
    public DocSettingReq settingReq;

    public DocSettingRequest(RetrofitConfig retrofitSupport) {
        super(retrofitSupport);
    }

    @Override
    protected void init() {
        settingReq = new DocSettingReq();
        setBaseReq(settingReq);
    }

    /**
     * Changes only the service name; moduleId keeps whatever an earlier setter left, which
     * errorCode reads.
     */
    public void modifyServe() {
        settingReq.service = "smarthos.home.nurse.serve.modify";
    }


    /**
     * isUsed is sent as the text "true" or "false".
     */
    public void setConsultPic(String servePrice, boolean isUsed) {
        settingReq.servePrice = servePrice;
        settingReq.moduleId = "CONSULT_PIC";
        settingReq.isUsed = String.valueOf(isUsed);
        settingReq.service = "smarthos.user.doc.serve.modify";
    }

    /**
     * servePrice is not touched, so a price set by an earlier setter on this object is still sent.
     */
    public void setOutpatientUsed (boolean isUsed) {
        settingReq.moduleId = "APPOINTMENT_OUTPATIENT";
        settingReq.isUsed = String.valueOf(isUsed);
        settingReq.service = "smarthos.user.doc.serve.modify";
    }

    public void setConsultVideo (String servePrice, boolean isUsed) {
        settingReq.servePrice = servePrice;
        settingReq.moduleId = "CONSULT_VIDEO";
        settingReq.isUsed = String.valueOf(isUsed);
        settingReq.service = "smarthos.user.doc.serve.modify";
    }


    public void setConsultPhone (String servePrice, boolean isUsed) {
        settingReq.servePrice = servePrice;
        settingReq.moduleId = "CONSULT_PHONE";
        settingReq.isUsed = String.valueOf(isUsed);
        settingReq.service = "smarthos.user.doc.serve.modify";
    }

    public void setConsultMedication (String servePrice, boolean isUsed) {
        settingReq.servePrice = servePrice;
        settingReq.moduleId = "CONSULT_MEDICATION";
        settingReq.isUsed = String.valueOf(isUsed);
        settingReq.service = "smarthos.user.doc.serve.modify";
    }

    public void setConsultTelemedicine (String servePrice, boolean isUsed) {
        settingReq.servePrice = servePrice;
        settingReq.moduleId = "CONSULT_TELEMEDICINE";
        settingReq.isUsed = String.valueOf(isUsed);
        settingReq.service = "smarthos.user.doc.serve.modify";
    }

    /**
     * Appends seconds to the given times: "22:30" becomes "22:30:00". The inputs are expected in
     * hour:minute form.
     */
    public void setSilentTime (boolean isUsed, String startTime, String endTime) {
        settingReq.service = "smarthos.user.doc.rest.update";
        settingReq.isSilentUsed = String.valueOf(isUsed);
        settingReq.silentStarttime = startTime + ":00";
        settingReq.silentEndtime = endTime + ":00";
        settingReq.moduleId = "SETTING_TIME";
    }

    public void setPicAstrict (String canReplyNumber) {
        settingReq.service = "smarthos.user.doc.infomation.modify";
        settingReq.consultCanReplyNumber = canReplyNumber;
        settingReq.moduleId = "SETTING_PIC_ASTRICT";
    }

    public void closePicAstrict () {
        settingReq.service = "smarthos.user.doc.infomation.modify";
        // The reply limit is sent as "-1" when the limit is closed.
        settingReq.consultCanReplyNumber = "-1";
        settingReq.moduleId = "SETTING_PIC_ASTRICT_CLOSE";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DocApi docApi = retrofit.create(DocApi.class);
        // The tag is passed so the base callback can report it with the result.
        docApi.docSetting(getHeadMap(), settingReq).enqueue(new ResultCallback<MBaseResultObject<SettingServeState>>(this, settingReq, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SettingServeState>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int requestId) {
                // Matching uses contains, not equals. Example: "SETTING_PIC_ASTRICT_CLOSE" also
                // contains "SETTING_PIC_ASTRICT", so code is first set to 505 and then to 506 by
                // the later check.
                String moduleId = settingReq.moduleId;
                // later matches take precedence
                int code = requestId;
                if (moduleId.contains("CONSULT_PIC")) {
                    code = 500;
                }
                if (moduleId.contains("APPOINTMENT_OUTPATIENT")) {
                    code = 502;
                }
                if (moduleId.contains("CONSULT_VIDEO")) {
                    code = 504;
                }
                if (moduleId.contains("SETTING_TIME")) {
                    code = 503;
                }
                if (moduleId.contains("SETTING_PIC_ASTRICT")) {
                    code = 505;
                }
                if (moduleId.contains("SETTING_PIC_ASTRICT_CLOSE")) {
                    code = 506;
                }
                if (moduleId.contains("CONSULT_PHONE")) {
                    code = 507;
                }
                if (moduleId.contains("CONSULT_MEDICATION")) {
                    code = 508;
                }
                if (moduleId.contains("CONSULT_TELEMEDICINE")) {
                    code = 509;
                }
                // The code is returned directly, not through super.errorCode, unlike
                // AlbumUpdateRequest. A moduleId with no match returns the original requestId.
                return code;
            }

            @Override
            public int errorCode(int requestId, String reason) {
                // Every error that comes with a reason maps to 501, whatever the module.
                return 501;
            }
        });
    }
}
