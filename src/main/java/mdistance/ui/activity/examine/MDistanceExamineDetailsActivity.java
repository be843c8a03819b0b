/*
 * Displays the detail rows of one report: a header built from the list item passed in as the
 * "bean" extra, followed by result rows loaded from the server. The type extra picks the request.
 * "1" and "2" create an ExamResultTask with the numeric type, while "3" creates an ExamDetailsTask
 * and switches the adapter to exam mode. doRequest fires whichever task was created, and OnBack
 * flattens the response or passes it through into the adapter. For any other type no task exists,
 * so doRequest sends nothing.
 */
package mdistance.ui.activity.examine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mdistance.R;
import mdistance.net.examine.ExamDetailsTask;
import mdistance.net.examine.ExamResultTask;
import mdistance.net.res.examine.BodyProjectRes;
import mdistance.net.res.examine.BodyRes;
import mdistance.net.res.examine.JIANCHAXXX;
import mdistance.net.res.examine.JIANYANJGXX;
import mdistance.ui.examine.ExamineDetailAdapter;
import modulebase.ui.activity.BaseActivity;
import com.library.baseui.util.number.IntParser;

/**
 * 检验结果详情
 */

public class MDistanceExamineDetailsActivity extends BaseActivity {

    private ListView listView;
    private String type;//1 检查报告 2 检验报告 3 体检
    private ExamineDetailAdapter adapter;
    /**
     * Set only for types "1" and "2"; it stays null otherwise, and doRequest checks for that.
     */
    private ExamResultTask reportRequest;
    /**
     * Set only for type "3".
     */
    private ExamDetailsTask examRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list, true);
        setBarBack();
        setBarColor();

        listView = findViewById(R.id.lv);

        String reportType = getStringExtra("arg0");
        String title = "";
        if ("1".equals(reportType))
            title = "检查报告";
        if ("2".equals(reportType))
            title = "检验报告";
        if ("3".equals(reportType))
            title = "体检报告";
        setBarTvText(1, title);


        // ARGB colour int: full alpha, light grey.
        listView.setBackgroundColor(0xfff5f5f5);
        adapter = new ExamineDetailAdapter();
        listView.setAdapter(adapter);

        // The header is added before any data arrives, so it stays the first row of the list; the
        // extra has to be a JIANCHAXXX for this cast to succeed.
        showHeader((JIANCHAXXX) getObjectExtra("bean"));

        // Same extra as reportType above; the field keeps it for choosing the request.
        type = getStringExtra("arg0");
        String reportId = getStringExtra("arg1");
        if ("1".equals(type) || "2".equals(type)) {
            reportRequest = new ExamResultTask(this);
            // IntParser.parse turns "1" or "2" into the number the task sends.
            reportRequest.setParams(IntParser.parse(type), reportId);
        }
        if ("3".equals(type)) {
            examRequest = new ExamDetailsTask(this);
            examRequest.setParams(reportId);
            // Exam mode is switched on only for type "3", before any data is set.
            adapter.setExamMode(true);
        }

        // Sends the first request right after the task is configured.
        doRequest();
    }

    @Override
    protected void doRequest() {
        if (reportRequest != null)
            reportRequest.doRequest();
        if (examRequest != null)
            examRequest.doRequest();
    }

    //体检,检查,检验报告头
    private void showHeader(JIANCHAXXX entity) {
        // Inflated with no parent, then attached to the list as a header view.
        View layout = LayoutInflater.from(this).inflate(R.layout.examine_details_head, null);
        TextView examineNameTv = layout.findViewById(R.id.examine_name_tv);
        TextView examineNo = layout.findViewById(R.id.examine_no_tv);
        TextView patName = layout.findViewById(R.id.examine_pat_name_tv);
        TextView patSex = layout.findViewById(R.id.examine_type_tv);
        TextView patCard = layout.findViewById(R.id.examine_pat_sex_tv);
        TextView examineVerifyTv = layout.findViewById(R.id.examine_doc_verify_tv);
        TextView examineCheckTv = layout.findViewById(R.id.examine_pat_age_tv);
        TextView examineDocTv = layout.findViewById(R.id.examine_doc_check_tv);
        TextView examineTime = layout.findViewById(R.id.examine_time_tv);

        examineNameTv.setText(entity.getProjectName());
        examineNo.setText("NO：" + entity.getNo());

        patName.setText("姓名：" + entity.getName());

        // This view shows its label only, with no value from the entity.
        patSex.setText("标本类型：");

        patCard.setText("性别：" + entity.getSex());
        examineVerifyTv.setText("检验人：" + entity.getSjdocname());
        examineCheckTv.setText("年龄：" + entity.getAge());
        examineDocTv.setText("审核人：" + entity.getCheckdocname());
        examineTime.setText("检查时间：" + entity.getProjectTime());
        listView.addHeaderView(layout);
    }


    @Override
    public void OnBack(int what, Object obj, String error, String unusual) {
        switch (what) {
            // Code 1 carries a list of BodyRes. Each one holds projects, and each project holds
            // result rows, which are all gathered into one flat list in order. For example, two
            // bodies with one and two projects, each project with three results, give nine rows.
            case 1:
                List<BodyRes> list = (List<BodyRes>) obj;
                // A null response becomes an empty list, so the adapter is cleared rather than
                // skipped.
                if (list == null) {
                    list = new ArrayList<>();
                }
                List<JIANYANJGXX> jCheckRes = new ArrayList<>();
                for (int x = 0; x < list.size(); x++) {
                    List<BodyProjectRes> lists = list.get(x).getMedicalexamdetails();
                    for (int y = 0; y < lists.size(); y++) {
                        jCheckRes.addAll(lists.get(y).getMedicalexamresultlist());
                    }
                }
                adapter.setData(jCheckRes);
                loadingSucceed();
                break;
            // Code 300 already carries a flat list of result rows, used as it is.
            case 300:
                List<JIANYANJGXX> jCheckRess = (List<JIANYANJGXX>) obj;
                adapter.setData(jCheckRess);
                loadingSucceed();
                break;
            // Any other code is treated as a failed load.
            default:
                loadingFailed();
                break;
        }
        // The base class still sees every callback after the list is updated.
        super.OnBack(what, obj, error, unusual);
    }

}
