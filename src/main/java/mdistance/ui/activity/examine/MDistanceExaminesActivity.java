/*
 * Lists reports of one type for a patient and lets the user open one or see a longer history.
 * onCreate reads type, report id and card id from arg0 to arg2, configures an ExamListTask with
 * the range flag false and sends it, and OnBack puts the returned items in the list. Tapping an
 * item opens the detail screen with that item as the bean. The "more" view opens the year screen
 * with the same three extras in the same order.
 */
package mdistance.ui.activity.examine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mdistance.R;
import mdistance.net.examine.ExamListTask;
import mdistance.net.res.examine.JIANCHAXXX;
import mdistance.ui.examine.ExamineListAdapter;
import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.ui.activity.BaseActivity;
import com.library.baseui.util.number.IntParser;

/**
 * 检验结果
 */

public class MDistanceExaminesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ExamineListAdapter adapter;
    private ListView listView;
    private ExamListTask examineRequest;
    private String type;//1 检查报告 2 检验报告 3 体检
    /**
     * Logged under the tag "idcard", passed to the request and forwarded unchanged to the detail
     * and year screens.
     */
    private String reportId;
    private String cardsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdistance_activity_examine, true);
        setBarBack();
        setBarColor();

        listView = findViewById(R.id.lv);
        findViewById(R.id.examine_more_tv).setOnClickListener(this);
        type = getStringExtra("arg0");
        reportId = getStringExtra("arg1");
        cardsId = getStringExtra("arg2");

        String title = "";
        if ("1".equals(type))
            title = "检查报告";
        if ("2".equals(type))
            title = "检验报告";
        if ("3".equals(type))
            title = "体检报告";


        setBarTvText(1, title);
        adapter = new ExamineListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


        examineRequest = new ExamListTask(this);

        LogUtil.log("idcard", reportId);
        // A type that is not a number becomes 0; the range flag is false here, while the year
        // screen passes true for its one-year list.
        examineRequest.setParams(IntParser.parseOrDefault(type, 0), reportId, false,cardsId);
        doRequest();
    }

    @Override
    protected void doRequest() {
        examineRequest.doRequest();
    }

    @Override
    protected void onClick(int id) {
        if (R.id.examine_more_tv == id) {
            // Extras go in the order type, report id, card id, which the year screen reads as
            // arg0, arg1 and arg2.
            ActivityNavigator.startActivity(MDistanceExaminesYearActivity.class, new String[]{type, reportId,cardsId});
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen reads the item as its bean, type as arg0 and reportId as arg1, so
        // these positions must not change.
        ActivityNavigator.startActivityWithBean(MDistanceExamineDetailsActivity.class, (JIANCHAXXX) adapter.getItem(position), type, reportId);
    }

    @Override
    public void OnBack(int what, Object obj, String error, String unusual) {
        switch (what) {
            // Code 300 carries the report items; any other code marks the load as failed.
            case 300:
                List<JIANCHAXXX> exams = (List<JIANCHAXXX>) obj;
                adapter.setData(exams);
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        super.OnBack(what, obj, error, unusual);
    }


}
