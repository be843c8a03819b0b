/*
 * Shows one inspection report, passed in as a TestReportResult under the "bean" extra, as a
 * read-only detail screen. onCreate inflates the layout, looks up every text view and then calls
 * showReport. showReport fills each row with a gray label and value span, and picks the two result
 * headings from report.isBingli(). orEmpty turns null or empty fields into "" before they reach
 * setText.
 */
package mdistance.ui.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.utils.string.SpannableUtils;

import mdistance.R;
import mdistance.net.res.examine.TestReportResult;

import modulebase.ui.activity.BaseActivity;

public class CheckExamineDetailActivity extends BaseActivity {
    TextView hosNameTv;

    TextView patNameTv;
    TextView sendDocTv;

    TextView patSexTv;

    TextView checkDocTv;

    TextView patAgeTv;

    TextView confirmDocTv;

    TextView sendDateTv;

    TextView examDateTv;

    private TextView titleRightTv, titleLeftTv;
    TextView resultTv;
    TextView resultDescTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_check_examine_detail);
        setBarBack();
        setBarColor();

        hosNameTv = findViewById(R.id.examine_hos_name_tv);
        patNameTv = findViewById(R.id.pat_name_tv);

        sendDocTv = findViewById(R.id.check_doc_name_send_tv);
        patSexTv = findViewById(R.id.pat_sex_tv);

        checkDocTv = findViewById(R.id.check_doc_name_tv);
        patAgeTv = findViewById(R.id.pat_age_tv);

        confirmDocTv = findViewById(R.id.check_confirm_doc_name_tv);
        sendDateTv = findViewById(R.id.examine_send_date_tv);

        examDateTv = findViewById(R.id.examine_date_tv);
        resultTv = findViewById(R.id.examine_result_tv);
        resultDescTv = findViewById(R.id.examine_result_describe_tv);
        titleLeftTv = findViewById(R.id.check_result_title_1_tv);
        titleRightTv = findViewById(R.id.check_result_title_2_tv);

        // The report is read before any field is bound, and showReport dereferences it without a
        // null check, so the starting screen must put a TestReportResult under "bean".
        TestReportResult report = (TestReportResult) getObjectExtra("bean");
        setBarTvText(1, "检查报告");
        showReport(report);

    }

    private void showReport(TestReportResult report) {
        hosNameTv.setText(orEmpty(report.inspectitemname));

        // One color is passed per string segment below; both are the same gray, so label and value
        // look alike.
        String[] colors = {"#666666", "#666666"};
        Spanned sp = SpannableUtils.getColorText(colors, new String[]{"姓名：", orEmpty(report.name)});
        patNameTv.setText(sp);

        sp = SpannableUtils.getColorText(colors, new String[]{"性别：", report.getGender()});
        patSexTv.setText(sp);
        sp = SpannableUtils.getColorText(colors, new String[]{"年龄：", orEmpty(report.age)});
        patAgeTv.setText(sp);

        sp = SpannableUtils.getColorText(colors, new String[]{"送检医生：", orEmpty(report.sjdocname)});
        sendDocTv.setText(sp);

        sp = SpannableUtils.getColorText(colors, new String[]{"检验医生：", ""});
        checkDocTv.setText(sp);
        // The checking-doctor row gets an empty value and is then hidden with GONE, so it takes no
        // space in the layout.
        checkDocTv.setVisibility(View.GONE);

        // Unlike the other rows, this one is plain concatenated text rather than a colored span.
        confirmDocTv.setText("审核医生：" + orEmpty(report.checkdocname));

        sp = SpannableUtils.getColorText(colors, new String[]{"送检时间：", report.getSjdate()});
        sendDateTv.setText(sp);
        sp = SpannableUtils.getColorText(colors, new String[]{"检查时间：", orEmpty(report.inspectdate)});
        examDateTv.setText(sp);

        // isBingli() drives both headings together: when true they read "肉眼所见" and "病理诊断",
        // otherwise "检查结果" and "检查结果描述". resultTv and resultDescTv below sit under these headings.
        titleLeftTv.setText(report.isBingli() ? "肉眼所见" : "检查结果");
        titleRightTv.setText(report.isBingli() ? "病理诊断" : "检查结果描述");

        resultTv.setText(orEmpty(report.inspectresult));
        resultDescTv.setText(orEmpty(report.inspectdes));

    }

    /**
     * Maps null and "" to "" and returns any other string unchanged; for example " " stays " ",
     * because TextUtils.isEmpty does not trim.
     */
    private String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
