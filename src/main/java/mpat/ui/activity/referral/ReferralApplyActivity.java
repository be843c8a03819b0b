/*
 * Collects and submits a referral application: the logged-in doctor is shown as the applicant, and
 * the user picks a target hospital, department, optional doctor and appointment time, then enters
 * patient details. Patient details are typed, pre-filled from a "bean" record, or filled from a
 * picked patient. Choices made on other screens come back as EventBus events handled on the main
 * thread. Those handlers update the shared appoint* fields and the HIS ids (deptId, docId,
 * hisHosId), which the submit step and the schedule query read. Tag loading and submission results
 * arrive through OnBack; a successful submit opens ReferralCompleteActivity with the record and
 * closes this screen.
 */
package mpat.ui.activity.referral;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.DeptDocEvent;
import modulebase.ui.view.edit.MaxEditextLayout;

import com.library.baseui.util.check.IdCardUtil;
import com.library.baseui.util.date.DatePickerDialog2;
import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.date.DateSelectListener;
import com.retrofits.utils.JsonUtils;

import mpat.R;
import mpat.net.referral.ReferralApplyTask;
import mpat.net.referral.ReferralDateTask;
import mpat.net.referral.ReferralTagTask;
import mpat.net.req.referral.ReferralGetDateReq;
import mpat.net.res.hos.GetHosListRes;
import mpat.net.res.pat.details.PatReferral;
import mpat.net.res.referral.ReferralDateRes;
import mpat.net.res.referral.ReferralRecord;
import mpat.ui.activity.hos.MServiceOrganizationListActivity;
import mpat.ui.activity.pats.details.PatSearchReferralActivity;
import mpat.ui.event.ReferralEvent;
import mpat.ui.view.EditTextAlign;
import mpat.ui.view.ReferralDatePopup;
import mpat.ui.view.TabsLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReferralApplyActivity extends BaseActivity {
    /**
     * Target selection sent with the submit; appointDocId and appointDocName stay empty when no
     * doctor is picked, since the doctor is optional.
     */
    private String appointDocId, appointDocName;
    private String appointHosId, appointHosName ;
    /**
     * Empty until a time is chosen, and option refuses to submit while it is empty; holds
     * yyyy-MM-dd from the picker or schdate from the schedule popup.
     */
    private  String appointDate = "";
    /**
     * Morning or afternoon label set only by the schedule popup; the free date picker leaves it
     * unchanged.
     */
    private String appointPeriod = "";
    /**
     * hosId and hosName are the applicant's hospital from fillDocInfo; docId is the HIS doctor id
     * sent with the schedule query, separate from appointDocId.
     */
    private String hosId, hosName, docId;
    private String appointDeptId, appointDeptName;
    /**
     * From the "arg0" extra: "1" uses the free date picker, and any other value, including null,
     * queries the schedule.
     */
    private  String referralType;
    private TextView applyTimeView;
    private TextView hosNameView, docNameView;
    private TextView tagHosNameView, tagDeptNameView, tagDocNameView, tagTimeView;
    private TextView patOptionView;
    private EditTextAlign patNameEt, patSexEt, patAddressEt, patKhEt, patNumberEt, patPhoneEt;
    private MaxEditextLayout illEt, diagnoseEt, valuateEt;
    private TextView hosDeptView;

    private DatePickerDialog2 dateDialog;

    private ReferralTagTask presenter;
    private ReferralApplyTask submitRequest;
    private ReferralDateTask dateRequest;
    /**
     * Last list returned by the schedule query; onPopupBack indexes into it, so the popup must
     * show this same list.
     */
    private ArrayList<ReferralDateRes.ReferralDate> referralDates;
    private TabsLayout tabsLayout;

    /**
     * Optional "bean" extra used to pre-fill the form.
     */
    private ReferralRecord referralRecord;
    private String hisHosId;
    /**
     * Set from the hospital event; "HOS" shows the doctor row, and the value is passed on to the
     * department screen.
     */
    private String hosType;

    private View docLayout, docView;

    private TextView timeDesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_apply,true);
        referralType = getStringExtra("arg0");
        referralRecord = (ReferralRecord) getObjectExtra("bean");
        setBarColor();
        setBarBack();
        setBarTvText(1, "转诊申请");
        setBarTvText(2, 0xff1a9b89, "提交");
        hosNameView = findViewById(R.id.me_hos_name_tv);
        docNameView = findViewById(R.id.me_doc_name_tv);
        applyTimeView = findViewById(R.id.me_apply_time_tv);
        hosDeptView = findViewById(R.id.me_hos_dep_tv);
        tagHosNameView = findViewById(R.id.tag_hos_name_tv);
        tagDeptNameView = findViewById(R.id.tag_dept_name_tv);
        tagDocNameView = findViewById(R.id.tag_doc_name_tv);
        tagTimeView = findViewById(R.id.tag_time_tv);

        timeDesView = findViewById(R.id.tv_time_des);

        tagDeptNameView.setOnClickListener(this);
        tagDocNameView.setOnClickListener(this);
        tagTimeView.setOnClickListener(this);

        tabsLayout = findViewById(R.id.tabs_layout);

        patOptionView = findViewById(R.id.pat_option_tv);
        patOptionView.setOnClickListener(this);
        tagHosNameView.setOnClickListener(this);


        patNameEt = findViewById(R.id.pat_name_et);
        patSexEt = findViewById(R.id.pat_sex_et);
        patAddressEt = findViewById(R.id.pat_address_et);
        patKhEt = findViewById(R.id.pat_kh_et);
        patNumberEt = findViewById(R.id.pat_number_et);
        patPhoneEt = findViewById(R.id.pat_phone_et);
        valuateEt = findViewById(R.id.pat_valuate_et);
        patPhoneEt.setPhoneMode();
        illEt = findViewById(R.id.pat_ill_et);
        illEt.setEditTextSize(15);
        illEt.setHintText("请输入");
        illEt.setLineRange(5, 5);
        illEt.setMaxLength(200);
        illEt.refresh();

        diagnoseEt = findViewById(R.id.pat_diagnose_et);
        diagnoseEt.setEditTextSize(15);
        diagnoseEt.setHintText("请输入");
        diagnoseEt.setLineRange(5, 5);
        diagnoseEt.setMaxLength(200);
        diagnoseEt.refresh();

        docLayout = findViewById(R.id.ll_doc);
        docView = findViewById(R.id.view_doc);

        // Must run before any date is picked, because setAppointDate reads applyTimeView as the
        // earliest allowed date.
        fillDocInfo();
        // The presenter must exist before doRequest, which delegates to it; its tag results come
        // back to OnBack as 800 or 801.
        this.presenter = new ReferralTagTask(this);
        doRequest();
        // Registers so the hospital, department/doctor and patient events reach the onBack
        // subscribers below; unregistered in onDestroy.
        EventBus.getDefault().register(this);



        // TextUtils.equals treats a null referralType as unequal, so a missing extra shows the
        // plain label.
        if (TextUtils.equals("0", referralType)||TextUtils.equals("2", referralType)){
            timeDesView.setText("预约时间(可选时间与号源一致)");
        }else {
            timeDesView.setText("预约时间");
        }


        // Restores both the target ids and the HIS ids, so the schedule query works without
        // picking the department again. hosType and appointDate are not restored, so a time must
        // still be chosen.
        if (referralRecord != null) {
            appointDeptId = referralRecord.appointHisDeptId;
            appointDeptName = referralRecord.appointHisDeptName;
            appointDocId = referralRecord.appointHisDocId;
            appointDocName = referralRecord.appointHisDocName;
            deptId = referralRecord.appointHisDeptId;
            docId = referralRecord.appointHisDocId;
            appointHosId = referralRecord.appointHisHosId;
            hisHosId = referralRecord.hisHosId;
            appointHosName = referralRecord.appointHisHosName;
            tagHosNameView.setText(referralRecord.appointHisHosName);
            tagDeptNameView.setText(referralRecord.appointHisDeptName);
            tagDocNameView.setText(referralRecord.appointHisDocName);

            patAddressEt.setText(referralRecord.patAddress);
            valuateEt.setText(referralRecord.therapeuticEvaluation);
            diagnoseEt.setText(referralRecord.diagnosis);
            patNameEt.setText(referralRecord.patName);
            patSexEt.setText(referralRecord.patSex);
            patPhoneEt.setText(referralRecord.patMobile);
            patNumberEt.setText(referralRecord.patIdcard);
            patKhEt.setText(referralRecord.patHosCard);

            illEt.setText(referralRecord.briefMedicalHistory);
            diagnoseEt.setText(referralRecord.diagnosis);
        }

    }

    /**
     * 展示申请人信息
     */
    private void fillDocInfo() {
        Doc doc = application.getDoc();
        hosId = doc.hosId;
        hosName = doc.hosName;
        hosNameView.setText(hosName);
        hosDeptView.setText(doc.deptName);
        docNameView.setText(doc.docName);
        // Today in DATE_FORMAT; this text is later parsed back as the lower bound for picked
        // dates.
        String time = DateFormatUtil.format(new Date(), DateFormatUtil.DATE_FORMAT);
        applyTimeView.setText(time);
    }

    @Override
    protected void doRequest() {
       presenter.doRequest();
    }

    @Override
    protected void option() {
        // Created once and reused; OnBack also reads it through toRecord when the server returns
        // no record.
        if (submitRequest==null){
            submitRequest = new ReferralApplyTask(this);
        }

        // Checks run in order (department, time, name, ID card, phone), and the first failure
        // shows a toast and returns before anything is sent.
        if (TextUtils.isEmpty(appointDeptId)){
            ToastUtil2.show("请选择科室");
            return;
        }

        if (TextUtils.isEmpty(appointDate)){
            ToastUtil2.show("请选择预约时间");
            return;
        }

        String patName = patNameEt.getText();
        if (TextUtils.isEmpty(patName)){
            ToastUtil2.show("请输入患者姓名");
            return;
        }

        String idCard = patNumberEt.getText();
        // An ID card is accepted only if IdCardUtil.isIdCard accepts it; the phone below is only
        // checked for being non-empty.
        if (TextUtils.isEmpty(idCard)||!IdCardUtil.isIdCard(idCard)){
            ToastUtil2.show("请输入正确的患者身份证");
            return;
        }

        String phone = patPhoneEt.getText();
        if (TextUtils.isEmpty(phone)){
            ToastUtil2.show("请输入正确的联系电话");
            return;
        }



        String patAddress = patAddressEt.getText();
        String patSex = patSexEt.getText();
        String patKh = patKhEt.getText();
        String patBHI = illEt.getText();
        String patDiagnose = diagnoseEt.getText();

        Doc doc = application.getDoc();
        // Applicant data is read again from the Doc, except the hospital name, which comes from
        // the field set in fillDocInfo.
        submitRequest.setRegisterInfo(hosName, doc.hosId, doc.id, doc.docName, doc.deptName);
        submitRequest.setPatientInfo(patName, patSex, patKh, idCard, phone, patAddress);

        Date date = DateFormatUtil.parse(appointDate, null);
        // An unparseable date stops the submit with only a log line and no toast.
        if (date==null){
            LogUtil.log("----时间转化失败");
            return;
        }
        submitRequest.setAppointInfo(appointDeptId, appointDeptName, appointDocId, appointDocName, date,appointHosId,appointHosName,appointPeriod);
        // Selected tags from the tabs that the presenter filled on result 800.
        String tagOption = tabsLayout.getTagOption();

        submitRequest.setDiagnosisInfo(patBHI, patDiagnose, tagOption);
        String value = valuateEt.getText();
        // The evaluation is only set on the task when text was entered.
        if (!TextUtils.isEmpty(value)){
            submitRequest.setTherapeuticEvaluation(value);
        }
        // The dialog is dismissed in OnBack when the result arrives.
        dialogShow();
        submitRequest.doRequest();

    }

    @Override
    protected void onClick(int id) {
        // Each target field falls back to the earliest step not yet filled: hospital, then
        // department, then doctor. Choices return through the onBack subscribers. Appending ""
        // turns a null referralType into the text "null".
        if (id == R.id.tag_hos_name_tv) {//医院
            ActivityNavigator.startActivity(MServiceOrganizationListActivity.class,referralType+"");
        } else if (id == R.id.tag_dept_name_tv) {//科室
            if (TextUtils.isEmpty(appointHosId)){
                ActivityNavigator.startActivity(MServiceOrganizationListActivity.class,referralType+"");
            }else {
                // Department screen gets "1", the HIS hospital id, the hospital name and hosType.
                ActivityNavigator.startActivity(application.getActivityClass("HospitalDeptsActivity"),
                        new String[]{"1", hisHosId, appointHosName,hosType});
            }
        } else if (id == R.id.tag_doc_name_tv) {//医生（选填）
            if (TextUtils.isEmpty(appointHosId)){
                ActivityNavigator.startActivity(MServiceOrganizationListActivity.class,referralType+"");
            }else if (TextUtils.isEmpty(appointDeptId)) {
                ActivityNavigator.startActivity(application.getActivityClass("HospitalDeptsActivity"),
                        new String[]{"1", hisHosId, appointHosName,hosType});
            } else {
                ActivityNavigator.startActivity(application.getActivityClass("HospitalDocsActivity"),
                        new String[]{appointDeptId, appointDeptName, "01001"});
            }
        } else if (id == R.id.tag_time_tv) {//时间
            // Type "1" takes any date from the picker; other types must pick from the schedule,
            // which needs a department first.
            if (TextUtils.equals("1", referralType)) {
                showDatePicker();
            }else {
                if (TextUtils.isEmpty(appointDeptId)){
                    ToastUtil2.show("请选择科室");
                    return;
                }

                if (dateRequest==null){
                    dateRequest = new ReferralDateTask(this);
                }
                // The same request object is reused, and its fields are overwritten on every tap.
                ReferralGetDateReq req = dateRequest.getDateReq();
                // These are the HIS ids taken from the department/doctor event (deptId, docId) and
                // the hospital event (hisHosId), or from a pre-filled record, not the appoint* ids.
                // docId may be "" once the department has changed.
                req.deptid = deptId;
                req.hosId = hisHosId;
                req.docid = docId;

                Log.e("req ",req.toString());
                Log.e("req ho ",String.valueOf(req.hosId));
                // The callback is replaced on each tap. An empty or null list returns silently, a
                // non-zero code shows the server message, and the popup is created once and
                // reused.
                dateRequest.setCallback(new ReferralDateTask.ReferralDateCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        dialogDismiss();
                        ReferralDateRes res = (ReferralDateRes) obj;
                        if (res.getCode()==0) {
                             referralDates = res.getList();
                            if (referralDates==null||referralDates.size()<=0){
                                return;
                            }
                            if (datePopup==null){
                                datePopup = new ReferralDatePopup(ReferralApplyActivity.this);
                                datePopup.setOnPopupBackListener(ReferralApplyActivity.this);
                            }

                            datePopup.setDates(referralDates);
                            datePopup.showLocation(Gravity.BOTTOM);
                        } else {
                            ToastUtil2.show(res.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dialogDismiss();
                        ToastUtil2.show(error);
                    }
                });
                dateRequest.doRequest();
                dialogShow();
            }
        } else if (id == R.id.pat_option_tv) {//从患者管理中获取

            patOption();

        }
    }

    private void patOption() {
        ActivityNavigator.startActivity(PatSearchReferralActivity.class);
    }


    @Override
    public void OnBack(int whichApi, Object obj, String error, String msg) {
        // The loading dialog is dismissed for every result before branching, and the base OnBack
        // is called afterwards in every case.
        dialogDismiss();
        switch (whichApi) {
            case 700://提交转诊申请
                ReferralRecord record = (ReferralRecord) obj;
                if (record==null){
                    // Falls back to a record built from the submitted values when the result
                    // carries none.
                    record = submitRequest.toRecord();
                }
                ActivityNavigator.startActivity(ReferralCompleteActivity.class, record);
                // Closes the form, so going back from the success screen does not return to a
                // filled form.
                finish();
                break;
            case 800://标签
                // Raw List cast; the tag list from the presenter is handed to the tabs as is.
                tabsLayout.setTags((List) obj);
                loadingSucceed();
                break;
            case 801://标签
                loadingFailed();
                break;
            default:
                showToast(error, msg);
                break;

        }
        super.OnBack(whichApi, obj, error, msg);
    }

    private void showDatePicker() {
        // Picker and listener are created once; each pick goes through DatePickListener to
        // setAppointDate.
        if (dateDialog == null) {
            dateDialog = new DatePickerDialog2(this);
            dateDialog.setOnDateListener(new DatePickListener());
        }
        dateDialog.showPicker();
    }

    private ReferralDatePopup datePopup;

    @Override
    public void onPopupBack(int viewId, int which, Object obj) {
        // viewId 1141 marks a schedule-popup choice; which is the index into referralDates. Any
        // other popup result goes to the base class.
        if (viewId==1141){
            ReferralDateRes.ReferralDate pat= referralDates.get(which);
            appointDate = pat.schdate;
            // ampm "1" means morning; any other value is treated as afternoon.
            if (TextUtils.equals("1",pat.ampm)){
                tagTimeView.setText(pat.schdate+"  上午");
                appointPeriod = "上午";
            }else {
                tagTimeView.setText(pat.schdate+"  下午");
                appointPeriod = "下午";
            }

        }else {
            super.onPopupBack(viewId, which, obj);
        }
    }

    /**
     * Builds yyyy-MM-dd by zero-padding month and day; for example, year 2024, month 3, day 7
     * gives "2024-03-07". The type argument is ignored.
     */
    class DatePickListener implements DateSelectListener {

        @Override
        public void onDateSelected(int type, int year, int month, int day) {
            String yearS = String.valueOf(year);
            String date = yearS;
            if (month < 10) {
                String monthS = "0" + month;
                date += "-" + monthS;
            } else {
                date += "-" + month;
            }

            if (day < 10) {
                String dayS = "0" + day;
                date += "-" + dayS;
            } else {
                date += "-" + day;
            }
            setAppointDate(date);
        }
    }

    /**
     * Compares the dates as yyyyMMdd integers. For example, "2024-03-07" becomes 20240307, and an
     * apply time of "2024-03-08" (DATE_FORMAT) becomes 20240308, so the earlier date is rejected.
     */
    private void setAppointDate(String time) {
        // Both strings must be all digits once the dashes are removed, or parseInt throws.
        String applyTime = applyTimeView.getText().toString();
        if (TextUtils.isEmpty(time)||TextUtils.isEmpty(applyTime)){
            return;
        }

        String newTime = applyTime.replaceAll("-", "");
        int timeI = Integer.parseInt(time.replaceAll("-", ""));
        int applyTimeI = Integer.parseInt(newTime);
        // Only earlier dates are rejected; a date equal to the apply date is kept. A rejected date
        // clears appointDate and the label, which blocks submit until a new date is picked.
        if (timeI < applyTimeI){
            ToastUtil2.show("预约时间不能在申请时间之前,请重新选择");
            time = "";
        }
        appointDate = time;
        tagTimeView.setText(time);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GetHosListRes.HosDetails hos) {
        // Keeps the platform id for the submit and the HIS id for the department screen and
        // schedule query. Changing the hospital does not clear the chosen department, doctor or
        // time.
        appointHosId = hos.getId();
        hisHosId = hos.getHosHisId();
        appointHosName = hos.getHosName();
        String shortName = hos.getHosShortname();
        hosType=hos.getHosType();
        // Shows the short name when present, and the full name otherwise.
        String showName = TextUtils.isEmpty(shortName)? hos.getHosName():shortName;
        tagHosNameView.setText(showName);

        if (TextUtils.equals("HOS",hosType)){
            docLayout.setVisibility(View.VISIBLE);
            docView.setVisibility(View.VISIBLE);
        }else {
            docLayout.setVisibility(View.GONE);
            docView.setVisibility(View.GONE);
        }

    }

    /**
     * HIS department id for the schedule query, set from events or the pre-filled record;
     * appointDeptId holds the id that is submitted.
     */
    private String deptId;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DeptDocEvent back) {
        // Ignores events not tagged for this activity.
        if (back.toCompareTag(this)){
            LogUtil.log(JsonUtils.toJson(back));

            // Local variable that shadows the field: the platform department id, used for
            // appointDeptId.
            String deptId = back.deptId;

            // HIS ids are only overwritten when the event carries them, so a department-only event
            // keeps the earlier HIS ids unless they are cleared below.
            if (!TextUtils.isEmpty(back.hisDeptId)){
                this.deptId=back.hisDeptId;
            }

            if (!TextUtils.isEmpty(back.hisDocId)){
                this.docId=back.hisDocId;
                Log.e("hisysid ",back.hisDocId);
            }


            // A different department clears the doctor and the time. Here docId is still the
            // field, because the local docId is declared later, so a HIS doctor id set from this
            // same event is also cleared.
            if (!TextUtils.isEmpty(appointDeptId)&&!appointDeptId.equals(back.deptId)){
                appointDocId = "";
                appointDocName = "";
                appointDate = "";
                appointPeriod = "";
                tagTimeView.setText("");
                docId = "";
            }

            if (!TextUtils.isEmpty(deptId)){
                appointDeptId = deptId;
                appointDeptName = back.deptName;
            }
            // Local variable that shadows the field: the platform doctor id, not the HIS one.
            String docId = back.docId;
            if (!TextUtils.isEmpty(docId)){
                // A different doctor drops the date chosen for the previous one.
                if (!TextUtils.equals(docId,appointDocId)){
                    appointDate = "";
                    appointPeriod = "";
                    tagTimeView.setText("");
                }
                appointDocId = docId;
                appointDocName = back.docName;
            }
            // Labels are refreshed on every matching event; the doctor label becomes empty after a
            // department change that brings no doctor.
            tagDeptNameView.setText(appointDeptName);
            tagDocNameView.setText(appointDocName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ReferralEvent event){
        // Only events tagged for this activity are used, and only type 1 fills the patient fields.
        if (!event.toCompareTag(this)){
            return;
        }
        if (event.type==1){
            PatReferral pat = event.referral;
           String idcard = pat.idcard;
            String sex = pat.patSex;
           // When no sex is given and the ID card is valid, the sex is derived from the card.
           if (TextUtils.isEmpty(sex)&& IdCardUtil.isIdCard(idcard)){
                sex =  IdCardUtil.getSex(idcard);
            }

            // Replaces any typed values, including with empty ones from the picked patient.
            patNameEt.setText(pat.name);
            patSexEt.setText(sex);
            patNumberEt.setText(pat.idcard);
            patPhoneEt.setText(pat.mobile);
            patKhEt.setText(pat.medicalRecord);
            patAddressEt.setText(pat.patAddress);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
