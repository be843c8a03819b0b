/*
 * Lets a doctor write a case record for one booked patient. onCreate reads a PatInfoClinic from
 * the "bean" extra and requests the latest case record using the ddid, jzrid and orderid of its
 * ddxx.obj. The reply, handled under code 5021 in OnBack, fills the patient header and prefills
 * the allergy, diagnosis and treatment boxes. The save button sends all six text boxes with the
 * same three ids, the current time and the signed-in doctor's id. A 5091 reply then closes the
 * screen, while 5092 keeps it open.
 */
package brirolin.ui.activity.pre_clinic;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import brirolin.R;
import brirolin.net.preclinic.CaseHistoryMaxTimeRequest;
import brirolin.net.preclinic.CaseHistorySaveRequest;
import brirolin.net.req.pre_clinic.GetDiseaseFReq;
import brirolin.net.req.pre_clinic.SaveDiseaseFReq;
import brirolin.net.res.pre_clinic.DiseaseHisClinic;
import brirolin.net.res.pre_clinic.PatInfoClinic;

import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

//写病历
public class WriteDiseaseActivityClinic extends BaseActivity {
    /**
     * Must be present with ddxx.obj set, because onCreate and the save click read its ids without
     * null checks.
     */
    private PatInfoClinic patInfo;

    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;

    private EditText chiefComplaintEdit;
    private EditText diagnoseEdit;
    private EditText diseaseEdit;
    private EditText allergyEdit;
    private EditText assessEdit;
    private EditText workEdit;
    private TextView saveButton;
    /**
     * Last case record received; it is kept after OnBack fills the form.
     */
    private DiseaseHisClinic diseaseHis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_disease_clinic);
        setBarColor();
        setBarBack();
        patInfo= (PatInfoClinic) getIntent().getSerializableExtra("bean");
        setBarTvText(1,"写病历");

        initViews();

        //获取病历信息
        CaseHistoryMaxTimeRequest getHttp=new CaseHistoryMaxTimeRequest(this);
        GetDiseaseFReq getReq= getHttp.getReq();

        // The same three ids are sent again with the save request, so both calls refer to one
        // booking.
        getReq.bookId=patInfo.ddxx.obj.ddid;
        getReq.commonPatId=patInfo.ddxx.obj.jzrid;
        getReq.bookOrderNumber=patInfo.ddxx.obj.orderid;
        getHttp.doRequest();

        // Closed when the 5021 reply is handled, or by the shared dismiss at the end of OnBack.
        dialogShow();
    }

    private void initViews(){
        nameText=findViewById(R.id.tv_des);
        phoneText=findViewById(R.id.tv_phone);
        addressText=findViewById(R.id.tv_address);

        chiefComplaintEdit=findViewById(R.id.et_main);
        diagnoseEdit=findViewById(R.id.et_diagnose);
        diseaseEdit=findViewById(R.id.et_disease);
        allergyEdit=findViewById(R.id.et_allergic);
        assessEdit=findViewById(R.id.et_assess);
        workEdit=findViewById(R.id.et_work);
        saveButton=findViewById(R.id.tv_save);

        saveButton.setOnClickListener(this);
    }

    @Override
    protected void onClick(int resId) {
        if (resId==R.id.tv_save){
            // Empty boxes yield empty strings, which are sent as they are.
            String work=workEdit.getText().toString();
            String chiefComplaint=chiefComplaintEdit.getText().toString();
            String diagnose=diagnoseEdit.getText().toString();
            String disease=diseaseEdit.getText().toString();
            String assess=assessEdit.getText().toString();
            String allergy=allergyEdit.getText().toString();

            CaseHistorySaveRequest getHttp=new CaseHistorySaveRequest(this);
            SaveDiseaseFReq getReq= getHttp.getReq();

            getReq.actionInChief=""+chiefComplaint;
            getReq.auxiliaryExamination=""+assess;
            getReq.diagnose=""+diagnose;
            getReq.drugAllergyHistory=""+allergy;
            getReq.treatmentOptions=""+work;
            getReq.historyPresentIllness=""+disease;

            getReq.bookId=patInfo.ddxx.obj.ddid;
            getReq.commonPatId=patInfo.ddxx.obj.jzrid;
            getReq.bookOrderNumber=patInfo.ddxx.obj.orderid;
            // The visit time is the moment of saving.
            getReq.visitTime= CommonUtil.getCurrentTime();
            // The doctor id comes from the signed-in user and is sent as a string.
            getReq.docId=application.getUserDoc().id+"";
            getHttp.doRequest();
            dialogShow();
        }else {
            super.onClick(resId);
        }
    }

    @Override
    public void OnBack(int requestCode, Object obj, String error, String message) {
        switch (requestCode){
            // 5032 only closes the progress dialog.
            case 5032:
                dialogDismiss();
                break;
            // 5091 toasts and closes the screen; after the break, the trailing dialogDismiss still
            // runs.
            case 5091://保存病历记录
                ToastUtil2.showToast(message);
                finish();
                break;
            // 5092 keeps the screen and the typed text, so the user can press save again.
            case 5092://保存病历记录
                dialogDismiss();
                ToastUtil2.showToast(message);
                break;
            case 5021://获取病历记录
                dialogDismiss();
                diseaseHis= (DiseaseHisClinic) obj;
                if (diseaseHis==null){
                    // return, unlike break, skips the closing dialogDismiss and super.OnBack; the
                    // dialog was already closed at the top of this case.
                    return;
                }
              DiseaseHisClinic.UserBookCaseHistoryVo user=diseaseHis.userBookCaseHistoryVo;
                if (user==null){
                    return;
                }
                // Any sex other than "M", null included, shows as 女.
                String sex=TextUtils.equals("M",user.commonPatSex)?"男":"女";
                nameText.setText(user.commonPatName+"  "+sex+"  "+user.commonPatAge+"岁");
                addressText.setText("家庭住址："+user.commonPatAddress);
                phoneText.setText("手机号码："+user.commonPatPhone+"     就诊科室："+user.deptName);

                // Only the allergy, diagnosis and treatment boxes are prefilled; the chief
                // complaint, present illness and examination boxes keep their current contents.
                String allergic=diseaseHis.allergicHistory;
                // A null field is shown as an empty box.
                allergyEdit.setText(allergic==null?"":allergic);
                String diagnose=diseaseHis.diagnosis;
                diagnoseEdit.setText(diagnose==null?"":diagnose);
                workEdit.setText(user.treatmentOptions==null?"":user.treatmentOptions);
                break;
        }
        dialogDismiss();
        super.OnBack(requestCode, obj, error, message);
    }
}
