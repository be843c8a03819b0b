/*
 * Shows one of four consultation lists for the doctor's department in a swipe-to-refresh,
 * load-more RecyclerView. onCreateContent builds the views, picks the adapter by the hosting
 * activity, sets up the ConsultRequester for the given type and sends the first request. Pull to
 * refresh, buildView and a PhoneUnreadEvent reset the requester's page before asking again, while
 * a plain load-more keeps it; every answer comes back through OnBack, which replaces or appends
 * rows. setTips lets other screens patch single rows or force a reload, and does nothing until the
 * adapter exists.
 */
package brirolin.ui.consult3;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import com.library.baseui.util.number.IntParser;
import com.list.library.listener.LoadingListener;

import brirolin.R;
import brirolin.net.api.ConsultRequester;
import brirolin.ui.activity.nurse.MNurseConsultPagerActivtity;
import brirolin.ui.adapter.consult.ConsultListAdapter;
import brirolin.ui.consult2.DeptConsultAdapter;
import brirolin.ui.event.PhoneUnreadEvent;

import modulebase.net.res.user.Doc;
import modulebase.ui.base2.BasePage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
  * Consultation list page of the doctor's department; {@code type} picks which list is requested.
  */
public class DeptConsultPage extends BasePage implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Also holds a DeptConsultAdapter outside the nurse's pager, so DeptConsultAdapter must be a
     * ConsultListAdapter.
     */
    private ConsultListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Null until onCreateContent; carries the filter chosen by type and the paging state that
     * OnBack reads.
     */
    private ConsultRequester request;
    /**
     * Fixed at construction; picks the requester's filter, goes to the adapter, and is checked
     * again by setTips code 2.
     */
    private int type;

    public DeptConsultPage(Context context,int type) {
        super(context, true);
        this.type=type;
    }

    @Override
    protected void onCreateContent() {
        setRootView(LayoutInflater.from(context).inflate(R.layout.page_consult,null));
        refreshLayout= (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        recyclerView=(RecyclerView) findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The nurse's pager lists through ConsultListAdapter, whose rows open the nurse's details.
        adapter=context instanceof MNurseConsultPagerActivtity ? new ConsultListAdapter(context,type) : new DeptConsultAdapter(context,type);
        recyclerView.setAdapter(adapter);

        adapter.setRecyclerView(recyclerView);
        adapter.setClickable(true);
        adapter.setupScrollListener();
        // Load-more and reload requests from the adapter come back through ReloadCallback.
        adapter.setLoadMoreListener(new ReloadCallback());

        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.mbaseHomophony1));
        refreshLayout.setOnRefreshListener(this);

        request=new ConsultRequester(this);
        // Any type outside 0 to 3 makes no select call, yet the request below is still sent.
        switch (type){
            case 0:
                request.selectOneToOne();
                break;
            case 1:
                // Types 1 and 3 filter by the signed-in doctor's department, so app.getUserDoc() must
                // return a user here.
                Doc doc= app.getUserDoc();
                request.selectPlatform(doc.deptId);
                break;
            case 2:
                request.selectDone();
                break;
            case 3:
                Doc userDoc= app.getUserDoc();
                request.selectDoneByDept(userDoc.deptId);
                break;
        }

        // The first request goes out before the page subscribes to the event bus.
        onRetry();
        // Paired with the unregister in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRetry() {
        request.doRequest();
    }

    public void buildView() {
        // request is created only in onCreateContent, so a reload asked for before the content
        // exists does nothing.
        if(request==null){
            return;
        }
        // The page is reset before sending, so the reload starts over rather than continuing from
        // the last loaded page.
        request.resetPage();
        onRetry();
    }

    @Override
    public void OnBack(int what, Object data, String msg, String tag) {
        //取消刷新动画
        if (refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        // Only 500 and 501 get their own handling; any code still ends the adapter's loading state
        // and reaches BasePage.OnBack.
        switch (what) {
            case 500:
                // For code 500, data must be a List, or this cast throws.
                List list= (List) data;
                // A first page replaces the rows and a later page is appended, e.g. 20 rows then a
                // second page of 20 gives 40.
                if (request.isFirstPage()){
                    adapter.setItems(list);
                } else {
                    adapter.addAll(list);
                }
                adapter.setLoadMoreEnabled(request.hasMorePages());

                // The empty view depends on the merged count, so an empty later page keeps earlier
                // rows on screen.
                showEmpty(adapter.getDataCount()==0,"您暂时没有相关咨询",true);

                break;
            case 501:
                // A failed load leaves the rows already shown in place.
                stopLoading();
                break;
        }
        adapter.finishLoading();
        super.OnBack(what, data, msg, tag);
    }

    @Override
    public void setTips(String... params) {
        // params[0] selects the kind of update, the rest are its arguments
        int what=IntParser.parse(params[0]);
        // params[0] is parsed before this check, so it must be present even before the page is
        // built.
        if(adapter==null){
            return;
        }
        // Each code reads a fixed number of arguments: 1, 7 and 8 use params[1] and params[2], 6
        // also uses params[3], and 9 to 12 use only params[1]; unknown codes are ignored.
        switch (what){
            case 1:
                adapter.updateIllnessName(params[1],params[2]);
                break;
            case 6:
                adapter.updateReadAndPraiseCount(params[1],params[2],params[3]);
                break;
            case 7:
                adapter.updateReplyCount(params[1],params[2]);
                break;
            case 8:
                adapter.onNewMessage(params[1],params[2]);
                break;
            case 4:
            case 3:
                buildView();
                break;
            case 5:
                request.resetPage();
                buildView();
                break;
            // Only the department's done list (type 3) reloads on code 2; other types ignore it.
            case 2:
                if(request==null){
                    return;
                }
                if(type==3){
                    buildView();
                }
                break;
            case 9:
                adapter.setConsultRead(params[1]);
                break;
            case 11:
            case 10:
                adapter.setConsultRefused(params[1]);
                break;
            case 12:
                adapter.removeConsult(params[1]);
                break;

        }
    }

    @Override
    public void onRefresh() {
        buildView();
    }

    /**
     * Delivered on the main thread while registered, so the reload may touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PhoneUnreadEvent event) {
        buildView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A reload starts again from the first page; otherwise the next request keeps the requester's
     * current paging state.
     */
    class ReloadCallback implements LoadingListener {

        @Override
        public void onLoading(boolean isReload) {
            if(isReload){
                request.resetPage();
            }
            onRetry();
        }
    }
}
