/*
 * One tab of a report list for a time range. The type picks a pair of adapter and task: "1" uses
 * TestReportAdapter with TestReportTask, and "2" uses CheckReportAdapter with CheckReportTask.
 * onCreateContent creates that pair and calls onRetry, which calls buildView to set parameters and
 * send the request. OnBack fills the matching adapter by response code and shows an empty view
 * when nothing came back. Item taps open the detail screen that matches the type.
 */
package mdistance.ui.pager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mdistance.R;
import mdistance.net.examine.CheckReportTask;
import mdistance.net.examine.TestReportTask;
import mdistance.net.res.examine.CheckReportResult;
import mdistance.net.res.examine.TestReportResult;
import mdistance.ui.activity.CheckExamineDetailActivity;
import mdistance.ui.activity.CheckVerifyDetailActivity;
import mdistance.ui.adapter.CheckReportAdapter;
import mdistance.ui.adapter.TestReportAdapter;
import modulebase.util.ActivityNavigator;
import modulebase.ui.base2.BasePage;

public class ExamineListFragment extends BasePage implements AdapterView.OnItemClickListener {
    /**
     * Report type, "1" or "2", fixed at construction.
     */
    String type;
    /**
     * Passed to the request as the range index; ChecksActivity uses 0, 1 and 2 for its three tabs.
     */
    int pageIndex;
    ListView listView;
    private TestReportAdapter reportAdapter;
    private CheckReportAdapter verifyAdapter;
    private TestReportTask reportRequest;
    private CheckReportTask verifyRequest;
    String visitType,cardNo,admNo;
    private String hosId;
    /**
     * Whether the last response held no reports.
     */
    boolean empty;
    private String hosName;

    /**
     * The last two values are stored as hosId and hosName. Callers pass arg1 and arg2 in those
     * places.
     */
    public ExamineListFragment(Context context,String type,int index,String visitType,String cardNo,String admNo,String hosId,String hosName){
        super(context,true);
        this.type=type;
        this.visitType=visitType;
        this.cardNo=cardNo;
        this.admNo=admNo;
        pageIndex=index;
        this.hosId=hosId;
        this.hosName=hosName;
    }


    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.mbase_view_list);
        listView=(ListView)findView(R.id.lv);
        // Opaque light-grey ARGB colour behind the list.
        listView.setBackgroundColor(0xfff1f1f1);
        listView.setOnItemClickListener(this);
        if ("1".equals(type)){
            reportAdapter=new TestReportAdapter();
            listView.setAdapter(reportAdapter);
            reportRequest=new TestReportTask(this);
        }
        if ("2".equals(type)){
            verifyAdapter=new CheckReportAdapter();
            listView.setAdapter(verifyAdapter);
            verifyRequest=new CheckReportTask(this);
        }
        onRetry();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("1".equals(type))
            ActivityNavigator.startActivityWithBean(CheckExamineDetailActivity.class,(TestReportResult)reportAdapter.getItem(position));
        if ("2".equals(type))
            ActivityNavigator.startActivityWithBean(CheckVerifyDetailActivity.class,(CheckReportResult)verifyAdapter.getItem(position),hosId);
    }

    @Override
    public void onRetry() {
        // Retry reruns the same request with the same stored parameters.
        buildView();
    }
    public void buildView(){
        if ("1".equals(type)){
            // Sends visit type, card, hospital id, range index, a fixed inspection-type string and
            // admission number, in that order.
            reportRequest.setParams(visitType,cardNo,hosId,pageIndex,"inspcettyp_all",admNo);
            reportRequest.doRequest();
        }
        if ("2".equals(type)){
            // Type "2" sends no visit type or inspection type.
            verifyRequest.setParams(cardNo,hosId,pageIndex,admNo);
            verifyRequest.doRequest();
        }
    }

    @Override
    public void OnBack(int what, Object obj, String error, String unusual) {
        switch (what){
            // 706 answers the type "1" request and 300 the type "2" request; a null or empty list
            // shows the empty view with its message.
            case 706:
                List<TestReportResult> tests=(List<TestReportResult>)obj;
                reportAdapter.setReports(tests,hosName);
                empty=tests==null||tests.size()==0;
                showEmpty(empty,"没有查询到您的报告单",true);
                break;
            case 300:
                List<CheckReportResult> checks=(List<CheckReportResult>)obj;
                verifyAdapter.setReports(checks,hosName);
                empty=checks==null||checks.size()==0;
                showEmpty(empty,"没有查询到您的报告单",true);
                break;
            // 708, 301 and any other code only stop the loading indicator and keep the current
            // rows.
            case 708:
                stopLoading();
                break;
            case 301:

                stopLoading();
                break;
            default:
                stopLoading();
        }
        // The base class still gets every callback.
        super.OnBack(what, obj, error, unusual);
    }
}
