/*
 * Same list screen as the shorter report list, but with the range flag set to true for a one-year
 * list. It reuses that layout, hides the "more" entry and puts a caption into the hint view.
 * Extras arg0 to arg2 are read in the order the list screen sends them, and tapping an item opens
 * the detail screen the same way.
 */
package mdistance.ui.activity.examine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mdistance.R;
import mdistance.net.examine.ExamListTask;
import mdistance.net.res.examine.JIANCHAXXX;
import mdistance.ui.examine.ExamineListAdapter;
import modulebase.util.ActivityNavigator;
import modulebase.ui.activity.BaseActivity;
import com.library.baseui.util.number.IntParser;

/**
 * 检验结果
 */

public class MDistanceExaminesYearActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ExamineListAdapter adapter;
    private ListView listView;
    private ExamListTask examineRequest;
    private String type;//1 检查报告 2 检验报告 3 体检
    private String reportId;
    private String cardsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdistance_activity_examine, true);
        setBarBack();
        setBarColor();

        listView = findViewById(R.id.lv);
        // The hint view is reused to show the one-year caption.
        TextView examineMoreTv = findViewById(R.id.hint_tv);
        listView = findViewById(R.id.lv);
        // Hidden so this screen offers no further link, and no click listener is attached to it
        // here.
        findViewById(R.id.examine_more_tv).setVisibility(View.GONE);
        examineMoreTv.setText("近一年的报告");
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
        //返回1年的数据
        examineRequest = new ExamListTask(this);
        // true requests the year of data; a non-numeric type becomes 0.
        examineRequest.setParams(IntParser.parseOrDefault(type, 0), reportId, true,cardsId);
        doRequest();
    }

    @Override
    protected void doRequest() {
        examineRequest.doRequest();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same extras and order as the shorter list, so both screens open details the same way.
        ActivityNavigator.startActivityWithBean(MDistanceExamineDetailsActivity.class, (JIANCHAXXX) adapter.getItem(position), type, reportId);
    }

    @Override
    public void OnBack(int what, Object obj, String error, String unusual) {
        // Code 300 fills the list and ends loading, other codes mark the load failed, and the base
        // class then sees every callback.
        switch (what) {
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
