/*
 * A list page of one department's schedule for a single day, in mode 1 (today, via
 * queryAvailableDocs) or mode 2 (the date in dateText, via queryDocsOnDate). onCreateContent
 * builds the list and configures the DeptDocRequest for the mode. Requests are then sent through
 * onRetry, which does nothing while the loading flag is set; onInitView and the pull listener
 * clear the flag before calling it. OnBack breaks each result row into morning and afternoon
 * entries and puts the ordinary-number rows first. A tap posts the chosen doctor to
 * ReferralApplyActivity through EventBus and finishes the host activity.
 */
package mhos.ui.docview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.list.library.listener.LoadingListener;

import mhos.R;
import mhos.net.doctor.DeptDocRequest;
import mhos.net.res.doc.YyghYyysVo;
import mhos.ui.doc.adapter.DoctorTimeAdapter;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.event.DeptDocEvent;
import modulebase.ui.layout.MyRefreshList;
import modulebase.util.ActivityNavigator;

/**
 * 医院某一天的排班预约
 */
public class DocDayListPage extends BasePage implements AdapterView.OnItemClickListener{

    private MyRefreshList listView;

    private DoctorTimeAdapter adapter;

    private DeptDocRequest request;

    private String hosCode,deptCode, dateText;
    /**
     * 1 is today and 2 is the date in dateText; any other value configures no query.
     */
    private int mode;
    /**
     * Plays two roles: before the first display, true means a load is pending for onInitView;
     * during a request, true makes onRetry a no-op.
     */
    private boolean loading;

    public DocDayListPage(Context context, String hosCode, String deptCode, String deptName, String dateText, int mode) {
        super(context,true);
        this.hosCode = hosCode;
        this.deptCode = deptCode;
        this.dateText = dateText;
        this.mode=mode;
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.mbase_view_list_swipe);
        listView = (MyRefreshList) findView(R.id.lv);
        listView.setBackgroundColor(-921103);
        adapter = new DoctorTimeAdapter(context,mode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.showFooter();
        listView.setOnLoadingListener(new ReloadListener());

        request=new DeptDocRequest(this);
        //2：指定日期，1：当天
        if(mode==2){
            request.queryDocsOnDate(hosCode,deptCode,dateText);
        }
        if(mode==1){
            request.queryAvailableDocs(hosCode,deptCode);
            // Only mode 1 marks a load as pending here, so onInitView sends its first request.
            loading=true;
        }
    }

    @Override
    public void onInitView() {
        //初次加载
        if(!loading){
            return;
        }
        loading = false;
        onRetry();
    }

    @Override
    public void onRetry() {
        if(loading)return;
        loading = true;
        request.doRequest();
    }

    @Override
    public void onStateChanged(int position) {
        // With no request the content is not built yet, so the load is marked pending and later
        // picked up by onInitView.
        if(request==null){
            loading=true;
            return;
        }
        onRetry();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are the half-day entries made by arrangeSchedule, so the posted doctor data comes
        // from that entry.
        YyghYyysVo vo= (YyghYyysVo) parent.getItemAtPosition(position);
        DeptDocEvent event = new DeptDocEvent();
        event.docName = vo.ysxm;
        event.docId = vo.ysid;
        event.deptId = vo.ksid;
        event.hisDocId = vo.hisysid;
        event.deptName = vo.ksmc;
        event.type = 2;
        event.setClsName("ReferralApplyActivity");
        EventBus.getDefault().post(event);
        ActivityNavigator.returnToActivity(app.getActivityClass("ReferralApplyActivity"));
        ((BaseActivity) context).finish();
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String resultDesc) {
        // Codes other than 300 only stop the loading indicator; the rows already shown stay.
        if (what != 300) {
            stopLoading();
        } else {
            List<YyghYyysVo> list = (List<YyghYyysVo>) obj;
                // A null result counts as empty, so the empty-state message is shown.
                if (list == null) {
                    list = new ArrayList<>();
                }
            adapter.setData(arrangeSchedule(list));
            showEmpty(adapter.getCount() == 0, "当前没有医生排班", false);
            // On success, msg and the description are blanked so the base handler shows no
            // message text.
            msg = "";
        }
        // Cleared on every outcome so that a later onRetry or pull can send again.
        loading = false;
        listView.finishLoadMore();
        // resultDesc is always passed on as an empty string.
        super.OnBack(what, obj, msg, "");
    }

    //拆分上午/下午排班，普通号排在医生前面
    private List<YyghYyysVo> arrangeSchedule(List<YyghYyysVo> schedules) {
        // Each source row adds up to two rows, AM then PM. Doctor entries keep the input order;
        // non-doctor entries go in order to the front. For example [docA(AM,PM), ordinary(AM)]
        // becomes [ordinary AM, docA AM, docA PM]. The label is written to the source row vo, not
        // to the am or pm object that is added.
        List<YyghYyysVo> list = new ArrayList<>();
        List<YyghYyysVo> ordinaryRows = new ArrayList<>();
        for (int i = 0; i < schedules.size(); i++) {
            YyghYyysVo vo = schedules.get(i);
            YyghYyysVo am = vo.getAM();
            YyghYyysVo pm = vo.getPM();
            boolean doc = vo.isDoc();
            if (doc && am != null) {
                list.add(am);
            }

            if (doc && pm != null) {
                list.add(pm);
            }

            if (!doc && am != null) {
                vo.ysxm = "普通号";
                ordinaryRows.add(am);
            }

            if (!doc && pm != null) {
                vo.ysxm = "普通号";
                ordinaryRows.add(pm);
            }
        }
        if (ordinaryRows.size() > 0) {
            list.addAll(0, ordinaryRows);
        }
        return list;
    }

    class ReloadListener implements LoadingListener {

        @Override
        public void onLoading(boolean isLoad) {
            // The pull listener clears the flag, so onRetry always sends a new request.
            loading = false;
            onRetry();
        }
    }
}
