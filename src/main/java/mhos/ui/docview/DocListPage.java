/*
 * A list page of all doctors of one department, not tied to a date, queried with
 * DeptDocRequest.queryDocs. onInitView, onStateChanged and pull-to-load all lead to onRetry, which
 * the loading flag gates. OnBack clears the flag, fills the adapter with ordinary-number rows
 * ahead of doctors and switches the empty state. Tapping a row posts the doctor to
 * ReferralApplyActivity over EventBus and finishes the host activity.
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
import mhos.ui.doc.adapter.DoctorExpertAdapter;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.event.DeptDocEvent;
import modulebase.ui.layout.MyRefreshList;
import modulebase.util.ActivityNavigator;

/**
 * 纯医生/普通号列表显示
 */
public class DocListPage extends BasePage implements AdapterView.OnItemClickListener{

    private MyRefreshList listView;

    private DoctorExpertAdapter adapter;

    private DeptDocRequest request;

    private String hosCode,deptCode, deptName;
    /**
     * True while a request is in flight, which makes onRetry a no-op; also read by onInitView as a
     * pending-load mark.
     */
    private boolean loading;

    public DocListPage(Context context, String hosCode, String deptCode, String deptName){
        super(context,true);
        this.hosCode = hosCode;
        this.deptCode = deptCode;
        this.deptName = deptName;
    }


    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.mbase_view_list_swipe);
        listView = (MyRefreshList) findView(R.id.lv);
        listView.setBackgroundColor(-921103);
        adapter = new DoctorExpertAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.showFooter();
        listView.setOnLoadingListener(new ReloadListener());
        // Unlike DocDayListPage, this page passes its swipe layout to setupRefresh.
        setupRefresh(listView.getSwipeLayout());

        request=new DeptDocRequest(this);
        request.queryDocs(hosCode,deptCode);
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
        // No request means the content is not built yet, so the load is deferred to onInitView by
        // marking it pending.
        if(request==null){
            loading=true;
            return;
        }
        onRetry();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YyghYyysVo vo= (YyghYyysVo) parent.getItemAtPosition(position);
        DeptDocEvent event = new DeptDocEvent();
        event.docName = vo.ysxm;
        event.docId = vo.ysid;
        event.deptId = vo.ksid;
        event.deptName = vo.ksmc;
        event.hisDocId = vo.hisysid;
        event.type = 2;
        event.setClsName("ReferralApplyActivity");
        EventBus.getDefault().post(event);
        ActivityNavigator.returnToActivity(app.getActivityClass("ReferralApplyActivity"));
        ((BaseActivity)context).finish();
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String resultDesc) {
        // Cleared first, on every outcome.
        loading = false;
        // Any code other than 300 counts as failure; the list is left as it was.
        if (what != 300) {
            stopLoading();
        } else {
            List<YyghYyysVo> list = (List<YyghYyysVo>) obj;
            if (list == null) {
                list = new ArrayList<>();
            }
            adapter.setData(arrangeSchedule(list));
            // A non-empty result hides the state view explicitly, which clears an earlier empty or
            // failure display.
            if (adapter.getCount() == 0) {
                showEmpty(true, "当前没有医生排班", false);
            } else {
                hideStateView();
            }
        }
        listView.finishLoadMore();
        super.OnBack(what, obj, msg, resultDesc);
    }

    //普通号排在医生前面
    private List<YyghYyysVo> arrangeSchedule(List<YyghYyysVo> schedules) {
        // Doctor rows keep the input order, but each ordinary row is inserted at index 0, so those
        // rows come out reversed before being put in front. For example [docA, ord1, docB, ord2]
        // becomes [ord2, ord1, docA, docB].
        List<YyghYyysVo> list = new ArrayList<>();
        List<YyghYyysVo> ordinaryRows = new ArrayList<>();
        for (int i = 0; i < schedules.size(); i++) {
            YyghYyysVo vo = schedules.get(i);
            boolean doc = vo.isDoc();
            if (doc) {
                list.add(vo);
            } else {
                // Here the label is written to the row that is added itself.
                vo.ysxm = "普通号";
                ordinaryRows.add(0, vo);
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
            // Clearing the flag first means the pull always sends a new request.
            loading = false;
            onRetry();
        }
    }
}
