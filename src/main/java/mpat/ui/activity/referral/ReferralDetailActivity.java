/*
 * Shows one referral record passed in under the "bean" extra and lets the user start a new
 * referral from it. onCreate reads the record, initViews looks up the views, then bindData fills
 * them, so the record must be set before either call. The title bar's second text is the "refer
 * again" action handled by option. It maps the record's referType straight to a mode string for
 * ReferralApplyActivity, or opens a ReferralTypePopup whose choice comes back through onPopupBack.
 */
package mpat.ui.activity.referral;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.popup.BasePopupWindow;
import modulebase.ui.view.text.EepansionTextView;

import mpat.R;
import mpat.net.res.referral.ReferralRecord;
import mpat.ui.view.ReferralTypePopup;

public class ReferralDetailActivity extends BaseActivity {

    private TextView hospitalTv;
    private TextView doctorTv;
    private TextView applyDateTv;
    private TextView sectionTv;
    private TextView appointmentDocTv;
    private TextView appointmentDateTv;

    private TextView nameTv;
    private TextView idCardTv;
    private TextView phoneTv;
    private TextView insuranceCardTv;
    private EepansionTextView medicalHistoryTv;
    private EepansionTextView diagnoseTv;
    private LinearLayout tagLayout;


    /**
     * Record shown on this screen; set once in onCreate from the "bean" extra and read by bindData
     * and by both re-referral paths.
     */
    private ReferralRecord referralRecord;

    private TextView addressTv;
    private EepansionTextView valuationTv;
    private TextView departmentTv;
    /**
     * Type chooser created on the first re-referral that needs it and reused afterwards, so its
     * listener is registered once.
     */
    private BasePopupWindow popup;
    private TextView sectionHosTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pat_activity_referral_detail);
        setBarBack();
        setBarColor();
        setBarTvText(1, "转诊单详情");
        setBarTvText(2, "再次转诊");
        // The cast expects a ReferralRecord under the "bean" key, and the log line right after
        // calls toString on it, so the extra must be present.
        this.referralRecord = (ReferralRecord) getObjectExtra("bean");
        Log.e("bean", referralRecord.toString());
        initViews();
        bindData();
    }

    private void initViews() {
        hospitalTv = findViewById(R.id.referral_detail_hos_tv);
        departmentTv = findViewById(R.id.referral_detail_dep_tv);
        addressTv = findViewById(R.id.referral_detail_address_tv);
        doctorTv = findViewById(R.id.referral_detail_doc_tv);
        applyDateTv = findViewById(R.id.referral_detail_apply_date_tv);

        sectionTv = findViewById(R.id.referral_detail_section_tv);
        sectionHosTv = findViewById(R.id.referral_detail_section_hos_tv);
        appointmentDocTv = findViewById(R.id.referral_detail_appointment_doc_tv);
        appointmentDateTv = findViewById(R.id.referral_detail_appointment_date_tv);

        nameTv = findViewById(R.id.referral_detail_name_tv);
        idCardTv = findViewById(R.id.referral_detail_idcard_tv);
        phoneTv = findViewById(R.id.referral_detail_phone_tv);
        insuranceCardTv = findViewById(R.id.referral_detail_his_tv);

        medicalHistoryTv = findViewById(R.id.referral_detail_medical_history_tv);
        diagnoseTv = findViewById(R.id.referral_detail_diagnose_tv);
        valuationTv = findViewById(R.id.referral_detail_valuation_tv);

        tagLayout = findViewById(R.id.tag_ll);


    }

    private void bindData() {
        hospitalTv.setText("申请机构:  " + referralRecord.registerHosName);
        departmentTv.setText("申请科室:  " + referralRecord.registerDocDeptName);
        doctorTv.setText("申请医生:  " + referralRecord.registerDocName);
        String creattime = DateFormatUtil.formatDate(referralRecord.createTime, DateFormatUtil.DATE_PATTERN);
        if (TextUtils.isEmpty(referralRecord.dateType)) {
            applyDateTv.setText("申请时间:  " + creattime);
        } else {
            applyDateTv.setText("申请时间:  " + creattime);
        }

        sectionHosTv.setText("预约机构:  " + referralRecord.appointHisHosName);

        sectionTv.setText("预约科室:  " + referralRecord.appointHisDeptName);
        String address = referralRecord.patAddress;

        addressTv.setText("患者住址:  " + address);
        String appointInfo;
        String appointHisDocName = referralRecord.appointHisDocName;
        // A missing doctor name becomes an empty string, so the label ends after "预约医生:  " instead
        // of showing the text "null" that string concatenation would produce.
        if (appointHisDocName == null) appointHisDocName = "";
        appointInfo = appointHisDocName;
        appointmentDocTv.setText("预约医生:  " + appointInfo);
        String appointmentDate = DateFormatUtil.formatDate(referralRecord.appointDate, DateFormatUtil.DATE_PATTERN);
        // When dateType is non-empty it is appended after the formatted appointment date,
        // separated by one space.
        if (TextUtils.isEmpty(referralRecord.dateType)) {
            appointmentDateTv.setText("预约时间:  " + appointmentDate);
        } else {
            appointmentDateTv.setText("预约时间:  " + appointmentDate + " " + referralRecord.dateType);
        }

        String patSex = referralRecord.patSex;
        // Gender is appended only when patSex is non-empty, e.g. a sex code gives "患者姓名:  " + name
        // + "    性别：" + GenderUtil's text, while an empty patSex leaves just the name.
        patSex = TextUtils.isEmpty(patSex) ? "" : "    性别：" + GenderUtil.getSexText(patSex);
        nameTv.setText("患者姓名:  " + referralRecord.patName + patSex);
        idCardTv.setText("身份证号:  " + referralRecord.patIdcard);
        phoneTv.setText("联系电话:  " + referralRecord.patMobile);

        String hisCord = referralRecord.patHosCard;
        if (hisCord == null) hisCord = "";
        insuranceCardTv.setText("医保卡号:  " + hisCord);

        medicalHistoryTv.setMsgTextColor(0xff333333);
        medicalHistoryTv.setMsgTextSize(15);
        medicalHistoryTv.setMaxLine(2);
        String history = referralRecord.briefMedicalHistory;
        history = TextUtils.isEmpty(history) ? "未填写病史" : history;
        medicalHistoryTv.setText(history);

        diagnoseTv.setMsgTextColor(0xff333333);
        diagnoseTv.setMsgTextSize(15);
        diagnoseTv.setMaxLine(2);
        String diagno = referralRecord.diagnosis;
        diagno = TextUtils.isEmpty(diagno) ? "未填写诊断" : diagno;
        diagnoseTv.setText(diagno);

        valuationTv.setMsgTextColor(0xff333333);
        valuationTv.setMsgTextSize(15);
        valuationTv.setMaxLine(2);
        String therapeutic = referralRecord.therapeuticEvaluation;
        therapeutic = TextUtils.isEmpty(therapeutic) ? "未填写治疗评估" : therapeutic;
        valuationTv.setText(therapeutic);


        String reason = referralRecord.reason;
        // With no reasons the method stops here, so tagLayout keeps its existing children and no
        // tags are built.
        if (TextUtils.isEmpty(reason)) return;
        tagLayout.removeAllViews();
        // Reasons form a comma-separated list with one tag per part; split drops trailing empty
        // parts, so "A,B," yields two tags.
        String[] reasons = reason.split(",");

        for (int i = 0; i < reasons.length; i++) {
            //循环添加显示
            TextView tv = new TextView(this);
            tv.setTextSize(13);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.mipmap.shape_text_blue_bg);
            tv.setPadding(30, 10, 30, 10);
            String remark = reasons[i];
            tv.setText(remark);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 30;
            // Every tag gets a 30 px left margin and only the last also gets a right margin, e.g.
            // for "A,B" tag B has 30 px on both sides.
            if (i == reasons.length - 1)
                layoutParams.rightMargin = 30;
            tv.setLayoutParams(layoutParams);
            tagLayout.addView(tv);
        }

    }

    @Override
    protected void option() {
        // Known types go straight to ReferralApplyActivity with the record and a mode string: 上转 →
        // "0", 平转 → "2", 下转 → "1". Any other type uses "0" when the doctor's hospital type is
        // COMMUNITY, otherwise the user picks one in the popup.
        String referType = referralRecord.referType;
        if (TextUtils.equals("上转", referType)) {
            ActivityNavigator.startActivity(ReferralApplyActivity.class, referralRecord, "0");
        } else if (TextUtils.equals("平转", referType)) {
            ActivityNavigator.startActivity(ReferralApplyActivity.class, referralRecord, "2");
        } else if (TextUtils.equals("下转", referType)) {
            ActivityNavigator.startActivity(ReferralApplyActivity.class, referralRecord, "1");
        } else if (TextUtils.equals("COMMUNITY", application.getDoc().hosType)) {
            ActivityNavigator.startActivity(ReferralApplyActivity.class, referralRecord, "0");
        } else {
            //选择转诊类型
            if (popup == null) {
                popup = new ReferralTypePopup(this);
                popup.setOnPopupBackListener(this);
            }
            popup.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object result) {
        // Only results with request code 1243 start a new referral, passing the chosen position as
        // the mode string together with the record; every result still reaches the superclass.
        if (requestCode == 1243) {
            ActivityNavigator.startActivity(ReferralApplyActivity.class, referralRecord, position + "");
        }
        super.onPopupBack(requestCode, position, result);
    }

}
