/*
 * Saves a new prescription. init builds a SavePrescriptionReq with the add service name and
 * registers it with setBaseReq. setPrescriptionInfo copies the doctor, diagnoses, patient ids and
 * drugs into it. request posts the object through PrescriptionApi.savePrescription and returns the
 * GetPreHistoryRes from the envelope.
 */
package brirolin.net.prescription;

import java.util.ArrayList;

import brirolin.net.req.pre.SavePrescriptionReq;
import brirolin.net.res.pre.GetDurgListRes;
import brirolin.net.res.pre.GetPreHistoryRes;

import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.ui.bean.PatientBean;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 处方保存接口请求
 */
public class SavePrescriptionRequest extends modulebase.net.api.BaseRequest {

    public SavePrescriptionRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    private SavePrescriptionReq prescriptionReq;

    @Override
    protected void init() {
        prescriptionReq = new SavePrescriptionReq();
        prescriptionReq.service = "smarthos.online.prescription.add";
        setBaseReq(prescriptionReq);
    }

    /**
     * The two lists are stored by reference, so if the caller changes them before request runs,
     * the changes appear in the posted body. patientBean is dereferenced and must be non-null.
     * Only its consulterId and consultInfoId are copied.
     */
    public void setPrescriptionInfo(String docId, ArrayList<String> diagnosisList, PatientBean patientBean, ArrayList<GetDurgListRes.DrugObj> drugList) {

        prescriptionReq.diagnosisList = diagnosisList;
        prescriptionReq.docId = docId;
        prescriptionReq.drugList = drugList;
        prescriptionReq.consulterId = patientBean.consulterId;
        prescriptionReq.consultInfoId = patientBean.consultInfoId;
    }

    @Override
    protected void request(Retrofit rf, String tag) {
        rf.create(PrescriptionApi.class).savePrescription(getHeadMap(), prescriptionReq).enqueue(new ResultCallback<MBaseResultObject<GetPreHistoryRes>>(this, prescriptionReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GetPreHistoryRes>> rs) {
                return rs.body().obj;
            }

            @Override
            public int errorCode(int backCode) {
                // Both overloads ignore their inputs and return 50221 and 50232, the same codes
                // that PrescriptionDetailsRequest returns.
                return 50221;
            }

            @Override
            public int errorCode(int backCode, String msg) {
                return 50232;
            }
        });
    }

}
