/*
 * Shows a lab test report in two parts: header rows from the CheckReportResult passed as the
 * "bean" extra, and per-item rows loaded through CheckDetailTask. onCreate looks up the views,
 * reads the hospital id from "arg0", creates the task and the list adapter, then calls bindReport
 * and doRequest in that order. doRequest sends the report's assayno with the hospital id. OnBack
 * then either fills CheckDetailAdapter with the returned list or marks the page as failed.
 */
package mdistance.ui.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.utils.string.SpannableUtils;

import java.util.List;

import mdistance.R;
import mdistance.net.examine.CheckDetailTask;
import mdistance.net.res.examine.CheckReportResult;
import mdistance.ui.adapter.CheckDetailAdapter;

import modulebase.ui.activity.BaseActivity;

public class CheckVerifyDetailActivity extends BaseActivity {
    TextView verifyNameTv;
    TextView verifyIdTv;

    TextView patNameTv;
    TextView deptNameTv;
    TextView patSexTv;
    TextView deptAreaTv;
    TextView patAgeTv;
    TextView bedNumberTv;

    TextView sendDocTv;
    TextView checkTypeTv;
    TextView checkDocTv;
    TextView sampleIdTv;
    TextView confirmDocTv;
    TextView diagnoseTv;

    TextView sendTimeTv;
    TextView checkTimeTv;
    RecyclerView itemList;
    private CheckReportResult report;

    private String hosId;
    private CheckDetailTask requestHelper;
    private CheckDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_check_verify_detail,true);
        setBarTvText(1, "检验报告");
        setBarBack();
        setBarColor();

        verifyNameTv = findViewById(R.id.verify_name_tv);
        verifyIdTv = findViewById(R.id.verify_name_id_tv);
        patNameTv = findViewById(R.id.pat_name_tv);
        deptNameTv = findViewById(R.id.dept_name_tv);
        patSexTv = findViewById(R.id.pat_sex_tv);
        deptAreaTv = findViewById(R.id.dept_area_tv);
        patAgeTv = findViewById(R.id.pat_age_tv);
        bedNumberTv = findViewById(R.id.bed_number_tv);

        sendDocTv = findViewById(R.id.check_doc_name_send_tv);
        checkTypeTv = findViewById(R.id.check_type_tv);
        checkDocTv = findViewById(R.id.check_doc_name_tv);
        sampleIdTv = findViewById(R.id.check_sample_id_tv);
        confirmDocTv = findViewById(R.id.check_confirm_doc_name_tv);
        diagnoseTv = findViewById(R.id.check_diagnose_tv);

        sendTimeTv = findViewById(R.id.check_send_time);
        checkTimeTv = findViewById(R.id.check_time);
        itemList = findViewById(R.id.rl);

        hosId = getStringExtra("arg0");
        // report must be a CheckReportResult; bindReport and doRequest both dereference it without
        // a null check.
        report = (CheckReportResult) getObjectExtra("bean");

        requestHelper = new CheckDetailTask(this);
        // The RecyclerView needs a layout manager before it can lay out rows; the adapter starts
        // empty and is filled only in OnBack.
        itemList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CheckDetailAdapter();
        itemList.setAdapter(adapter);

        // bindReport runs before doRequest, so the header is already visible while the item rows
        // are still loading.
        bindReport();
        doRequest();

    }

    /**
     * Fills the header from report alone, with no network data. Rows with no source value (ward,
     * bed, specimen type, sample number) get an empty value. Several rows are filled and then
     * hidden with GONE, so making one visible again only needs its visibility changed.
     */
    private void bindReport() {
        verifyNameTv.setText(report.assayitemname);
        // orEmpty matters here because plain string concatenation would print a null assayno as
        // "null".
        verifyIdTv.setText("检验项目编号：  " + orEmpty(report.assayno));

        String[] colors = {"#666666", "#666666"};
        Spanned sp = SpannableUtils.getColorText(colors, new String[]{"姓名：", report.name});
        patNameTv.setText(sp);

        sp = SpannableUtils.getColorText(colors, new String[]{"科室：", report.getDeptname()});
        deptNameTv.setText(sp);
        sp = SpannableUtils.getColorText(colors, new String[]{"性别：", report.getGender()});
        patSexTv.setText(sp);

        sp = SpannableUtils.getColorText(colors, new String[]{"病区：", ""});
        deptAreaTv.setText(sp);
        sp = SpannableUtils.getColorText(colors, new String[]{"年龄：", report.age});
        patAgeTv.setText(sp);

        sp = SpannableUtils.getColorText(colors, new String[]{"病床：", ""});
        bedNumberTv.setText(sp);
        sp = SpannableUtils.getColorText(colors, new String[]{"送检医生：", orEmpty(report.sjdocname)});
        sendDocTv.setText(sp);
        sendDocTv.setVisibility(View.GONE);

        sp = SpannableUtils.getColorText(colors, new String[]{"标本类型：", ""});
        checkTypeTv.setText(sp);
        sp = SpannableUtils.getColorText(colors, new String[]{"检验医生：", orEmpty(report.inspectdocname)});
        checkDocTv.setText(sp);
        checkDocTv.setVisibility(View.GONE);
        sp = SpannableUtils.getColorText(colors, new String[]{"检验样本号：", ""});
        sampleIdTv.setText(sp);

        sp = SpannableUtils.getColorText(colors, new String[]{"采集日期：", report.getCollectiondate()});
        SpannableUtils.getColorText(colors, new String[]{"送检日期：", report.getCheckdate()});
        // sendTimeTv receives the collection-date span built just above, and the row is then
        // hidden.
        sendTimeTv.setText(sp);
        sendTimeTv.setVisibility(View.GONE);

        sp = SpannableUtils.getColorText(colors, new String[]{"检验日期：", report.getCheckdate()});
        // The reviewing-doctor row shows getCheckdocname() as plain text with no label span.
        confirmDocTv.setText(report.getCheckdocname());

        checkTimeTv.setText(sp);
        checkTimeTv.setVisibility(View.GONE);
        diagnoseTv.setText(report.assayname);
        diagnoseTv.setVisibility(View.GONE);

    }

    private String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Needs report and hosId from onCreate, because both go into the request parameters before the
     * request is sent.
     */
    @Override
    protected void doRequest() {
        requestHelper.setParams(report.assayno, hosId);
        requestHelper.doRequest();
    }

    @Override
    public void OnBack(int what, Object data, String error, String extra) {
        // Only what == 300 counts as success; any other code switches the page to the failed
        // state. For example, 300 with a three-element list shows three rows.
        if (what != 300) {
            loadingFailed();
        } else {
            loadingSucceed();
            // data is cast to a raw List and handed straight to the adapter, so its elements must
            // be what CheckDetailAdapter expects.
            List lists = (List) data;
            adapter.setItems(lists);
        }
        // The base class still receives every callback, after the page state has been updated
        // here.
        super.OnBack(what, data, error, extra);
    }
}
