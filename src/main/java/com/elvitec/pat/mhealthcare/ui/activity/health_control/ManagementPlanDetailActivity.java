/*
 * Displays one management plan handed over in the "bean" extra, filling fixed text views with its
 * assessments, doctor names and targets. onCreate looks up every view first. Then, only if the
 * extra is present, it writes each value through setTextOrEmpty, which blanks missing text instead
 * of leaving the layout's text in place.
 */
package com.elvitec.pat.mhealthcare.ui.activity.health_control;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetManagementPlanRes;
import com.retrofits.utils.JsonUtils;

import modulebase.util.CommonUtil;
import modulebase.ui.activity.BaseActivity;

public class ManagementPlanDetailActivity extends BaseActivity {

    private TextView patInfoView;
    private GetManagementPlanRes.GetManagementPlanDetail detail;
    private TextView nutritionalDocView;
    private TextView createTimeView;
    private TextView sportDocView;
    private TextView mentalDocView;
    private TextView otherDocView;
    private TextView comprehensiveDocView;
    private TextView managementDocView;
    private TextView targetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_plan_detail);
        // The extra is cast to the plan type. A missing extra yields null, and the text views then
        // keep whatever the layout defines.
        detail = (GetManagementPlanRes.GetManagementPlanDetail) getIntent().getSerializableExtra("bean");
        setBarColor();
        setBarBack();
        setBarTvText(1, "管理方案详情");

        createTimeView = findViewById(R.id.tv_create_time);
        patInfoView = findViewById(R.id.tv_pat_info);
        // These assessment views are fields declared at the end of the class; they are assigned
        // here like the others.
        nutritionalAssessmentView = findViewById(R.id.tv_nutritional_assessment);
        sportAssessmentView = findViewById(R.id.tv_sport_assessment);
        mentalAssessmentView = findViewById(R.id.tv_mental_assessment);
        otherAssessmentView = findViewById(R.id.tv_other_assessment);
        comprehensiveAssessmentView = findViewById(R.id.tv_comprehensive_assessment);
        managementPlanView = findViewById(R.id.tv_management_plan);
        targetView = findViewById(R.id.tv_target);
        nutritionalDocView = findViewById(R.id.tv_nutritional_doc);
        mentalDocView = findViewById(R.id.tv_mental_doc);
        otherDocView = findViewById(R.id.tv_other_doc);
        comprehensiveDocView = findViewById(R.id.tv_cpmprehensive_doc);
        sportDocView = findViewById(R.id.tv_sport_doc);
        managementDocView = findViewById(R.id.tv_management_doc);

        if (detail != null) {
            Log.e("mba ", "plan detail loaded");
            setTextOrEmpty(createTimeView, CommonUtil.formatDate(detail.createTime));
            setTextOrEmpty(nutritionalAssessmentView, detail.nutritionalAssessment);
            setTextOrEmpty(sportAssessmentView, detail.sportsAssessment);
            setTextOrEmpty(patInfoView, detail.name + " " + detail.changeSex);
            setTextOrEmpty(otherAssessmentView, detail.otherAssessments);
            setTextOrEmpty(mentalAssessmentView, detail.psychologicalAssessment);
            setTextOrEmpty(comprehensiveAssessmentView, detail.comprehensiveAssessments);
            setTextOrEmpty(managementPlanView, detail.managementPlan);
            // These strings carry a fixed prefix, so they are never empty and setTextOrEmpty
            // always writes them in full.
            setTextOrEmpty(nutritionalDocView, "医生：" + detail.nutritionalDocName);
            setTextOrEmpty(sportDocView, "医生：" + detail.sportsDocName);
            setTextOrEmpty(otherDocView, "医生：" + detail.otherDocName);
            setTextOrEmpty(mentalDocView, "医生：" + detail.psychologicalDocName);
            setTextOrEmpty(comprehensiveDocView, "医生：" + detail.comprehensiveDocName);
            setTextOrEmpty(managementDocView, "医生：" + detail.managementPlanDocName);
            // The target text is built by plain concatenation. For example, low 80, high 130,
            // hemoglobin 7 and score 20 give "血压：80/130mmHg以下。   糖化血红蛋白：7%以下。  哮喘控制得分：20分。".
            setTextOrEmpty(targetView, "血压：" + detail.bloodPressureLow + "/" + detail.bloodPressureHigh + "mmHg以下。   糖化血红蛋白：" + detail.glycosylatedHemoglobin
                    + "%以下。  哮喘控制得分：" + detail.asthmaControlScore + "分。");
        }
    }

    /**
     * Writes content to the view, or an empty string when content is null or empty, so a
     * pre-filled view never keeps its old text; a null view is ignored.
     */
    private void setTextOrEmpty(TextView textView, String content) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        } else {
            textView.setText("");
        }
    }

    private TextView nutritionalAssessmentView;
    private TextView sportAssessmentView;
    private TextView mentalAssessmentView;
    private TextView otherAssessmentView;
    private TextView comprehensiveAssessmentView;
    private TextView managementPlanView;

}
