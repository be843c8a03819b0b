/*
 * Shows a patient header and six editable case-history fields, filled from the serializable "bean"
 * Intent extra. On the save click it copies the edited text into a CaseHistorySaveRequest in
 * update mode, sends it and shows a dialog. Results come back through OnBack as numeric codes. On
 * 5091 the edited record is posted on the default EventBus and the activity finishes; on 5021 the
 * header and some fields are refilled from a DiseaseHisClinic object.
 */
package brirolin.ui.activity.pre_clinic;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import brirolin.R;
import brirolin.net.preclinic.CaseHistorySaveRequest;
import brirolin.net.req.pre_clinic.SaveDiseaseFReq;
import brirolin.net.res.pre_clinic.DiseaseHisClinic;
import brirolin.net.res.pre_clinic.DiseaseListRes;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class EditDiseaseActivityClinic extends BaseActivity {

    private EditText mainComplaintEdit, //主诉
            diagnoseEdit,  //初步诊断
            presentIllnessEdit,  //现病史
            allergyEdit,//药物过敏
            auxiliaryExamEdit,//辅助检查结果
            treatmentEdit;//治疗意见
    /**
     * Record handed over by the launching Intent; it supplies the initial text and, on save,
     * receives the edited values so the posted event carries them.
     */
    private DiseaseListRes.DiseaseListObj diseaseObj;

    private TextView saveButton, patientDescView, phoneView, addressView;
    /**
     * Assigned only by the 5021 result in OnBack.
     */
    private DiseaseHisClinic hisClinic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_disease_clinic);
        setBarColor();
        setBarBack();
        // Stays null when the Intent has no "bean" extra; initViews then binds the views but fills
        // nothing.
        diseaseObj = (DiseaseListRes.DiseaseListObj) getIntent().getSerializableExtra("bean");
        setBarTvText(1, "编辑病历");
        initViews();
    }

    private void initViews() {
        patientDescView = findViewById(R.id.tv_des);
        phoneView = findViewById(R.id.tv_phone);
        addressView = findViewById(R.id.tv_address);
        mainComplaintEdit = (EditText) findViewById(R.id.et_main);//主诉
        diagnoseEdit = (EditText) findViewById(R.id.et_diagnose);//诊断
        presentIllnessEdit = (EditText) findViewById(R.id.et_disease);//现病史
        allergyEdit = (EditText) findViewById(R.id.et_allergic);//过敏
        auxiliaryExamEdit = (EditText) findViewById(R.id.et_assess);//检测
        treatmentEdit = (EditText) findViewById(R.id.et_work);//治疗意见
        saveButton = findViewById(R.id.tv_save);
        // The activity itself is the listener; the save id is handled in onClick below.
        saveButton.setOnClickListener(this);

        // Views are bound before this check so the save handler and OnBack can still use them when
        // no record was passed.
        if (diseaseObj == null) {
            return;
        }
        String sex = diseaseObj.commonPatSex;
        // Only exactly "M" maps to 男; any other value, null included, maps to 女. For sex "M" and
        // age 30 the header reads name, two spaces, 男, two spaces, 30岁.
        sex = TextUtils.equals("M", sex) ? "男" : "女";
        String desText = diseaseObj.commonPatName + "  " + sex
                + "  " + diseaseObj.commonPatAge + "岁";
        patientDescView.setText(desText);
        String addressText = "家庭住址：" + diseaseObj.commonPatAddress;
        addressView.setText(addressText);
        String phoneText = "手机号码：" + diseaseObj.commonPatPhone + "     就诊科室：" + diseaseObj.deptName;
        phoneView.setText(phoneText);
        String allergic = diseaseObj.drugAllergyHistory;
        // A null field is shown as an empty box; the same holds for every field filled below.
        allergyEdit.setText(allergic == null ? "" : allergic);
        String diagnoseInfo = diseaseObj.diagnose;
        diagnoseEdit.setText(diagnoseInfo == null ? "" : diagnoseInfo);
         String adviceInfo = diseaseObj.treatmentOptions;
        treatmentEdit.setText(adviceInfo == null ? "" : adviceInfo);
        String presentIllness = diseaseObj.historyPresentIllness;
        presentIllnessEdit.setText(presentIllness == null ? "" : presentIllness);

        String auxiliaryExaminationResult = diseaseObj.auxiliaryExamination;
        auxiliaryExamEdit.setText(auxiliaryExaminationResult == null ? "" : auxiliaryExaminationResult);

        String complaint = diseaseObj.actionInChief;
        mainComplaintEdit.setText(complaint == null ? "" : complaint);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_save) {
            // getText().toString() never returns null here, so the "" + prefixes below leave these
            // values unchanged.
            String advice = treatmentEdit.getText().toString(); //治疗意见
            String complaint = mainComplaintEdit.getText().toString();//主诉
            String diagnoseInfo = diagnoseEdit.getText().toString();//初步诊断
            String presentIllness = presentIllnessEdit.getText().toString();//现病史
            String auxiliaryExaminationResult = auxiliaryExamEdit.getText().toString();//辅助检查结果
            String allergic = allergyEdit.getText().toString();//药物过敏

            CaseHistorySaveRequest caseHistorySaveRequest = new CaseHistorySaveRequest(this);
            SaveDiseaseFReq saveDiseaseFReq = caseHistorySaveRequest.getReq();
            saveDiseaseFReq.actionInChief = "" + complaint;
            saveDiseaseFReq.auxiliaryExamination = "" + auxiliaryExaminationResult;
            saveDiseaseFReq.diagnose = "" + diagnoseInfo;
            saveDiseaseFReq.drugAllergyHistory = "" + allergic;
            saveDiseaseFReq.treatmentOptions = "" + advice;
            saveDiseaseFReq.historyPresentIllness = "" + presentIllness;

            // The shared record is updated before the request is sent, so the EventBus post in
            // OnBack carries the edited text whatever the server returns.
            diseaseObj.actionInChief = "" + complaint;
            diseaseObj.auxiliaryExamination = "" + auxiliaryExaminationResult;
            diseaseObj.diagnose = "" + diagnoseInfo;
            diseaseObj.drugAllergyHistory = "" + allergic;
            diseaseObj.treatmentOptions = "" + advice;
            diseaseObj.historyPresentIllness = "" + presentIllness;

            // Identity fields are copied unchanged from the record; docId is turned into a String
            // by concatenation, and the record's own id becomes userBookCaseHistoryId.
            saveDiseaseFReq.bookId = diseaseObj.bookId;
            saveDiseaseFReq.commonPatId = diseaseObj.commonPatId;
            saveDiseaseFReq.bookOrderNumber = diseaseObj.bookOrderNumber;
            saveDiseaseFReq.visitTime = diseaseObj.visitTime;
            saveDiseaseFReq.docId = "" + diseaseObj.docId;
            saveDiseaseFReq.userBookCaseHistoryId = diseaseObj.id;

            // switchToUpdate is called on the request before doRequest sends it.
            caseHistorySaveRequest.switchToUpdate();
            caseHistorySaveRequest.doRequest();
            // The dialog shown here is closed by dialogDismiss in OnBack; returning skips the base
            // class click handling for this id.
            dialogShow();
            return;
        }
        super.onClick(id);
    }

    @Override
    public void OnBack(int what, Object object, String msg, String other) {
        // Any code not listed falls through to the shared dismiss and the base handler after the
        // switch.
        switch (what) {
            case 5091://编辑病历
                ToastUtil2.showToast(msg);
                // The same diseaseObj instance edited in onClick is posted, and then the screen
                // closes.
                EventBus.getDefault().post(diseaseObj);
                finish();
                break;
            case 5092://编辑病历
                dialogDismiss();
                ToastUtil2.showToast(msg);
                break;
            case 5021:
                dialogDismiss();
                // A null object or a null nested vo returns early, which skips super.OnBack; the
                // dialog was already dismissed above.
                hisClinic = ((DiseaseHisClinic) object);
                if (hisClinic == null) return;
                DiseaseHisClinic.UserBookCaseHistoryVo userBookCaseHistoryVo = hisClinic.userBookCaseHistoryVo;
                if (userBookCaseHistoryVo == null) return;
                String sex = userBookCaseHistoryVo.commonPatSex;
                sex = TextUtils.equals("M", sex) ? "男" : "女";
                String desText = userBookCaseHistoryVo.commonPatName + "  " + sex
                        + "  " + userBookCaseHistoryVo.commonPatAge + "岁";
                patientDescView.setText(desText);
                String addressText = "家庭住址：" + userBookCaseHistoryVo.commonPatAddress;
                addressView.setText(addressText);
                String phoneText = "手机号码：" + userBookCaseHistoryVo.commonPatPhone + "     就诊科室：" + userBookCaseHistoryVo.deptName;
                phoneView.setText(phoneText);
                String allergic = hisClinic.allergicHistory;
                // Unlike initViews, a null value here is shown as the literal text "null", because
                // string concatenation converts it. Only allergy, diagnosis and treatment are
                // refilled; the other three boxes keep their text.
                allergyEdit.setText("" + allergic);
                String diagnoseInfo = hisClinic.diagnosis;
                diagnoseEdit.setText("" + diagnoseInfo);
                String adviceInfo = userBookCaseHistoryVo.treatmentOptions;
                treatmentEdit.setText("" + adviceInfo);
                break;
            case 5032:
                dialogDismiss();
                break;
        }
        // Reached by every case except the early returns in 5021, so calling dismiss twice after
        // 5092 and 5032 is expected.
        dialogDismiss();
        super.OnBack(what, object, msg, other);
    }

}
