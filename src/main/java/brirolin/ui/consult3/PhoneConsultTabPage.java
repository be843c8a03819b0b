/*
 * Shows phone consultations in a swipe-to-refresh, load-more list, where type picks the status
 * codes given to the ConsultRequester. onCreateContent picks the nurse's or the doctor's adapter
 * by the hosting activity, wires a ReloadCallback, sets up the requester and sends the first
 * request. OnBack then replaces rows for a first page, appends them for later pages and shows the
 * empty view when no rows remain. Pull to refresh, buildView and a PhoneUnreadEvent all reset the
 * paging and ask again, and a pull to refresh also posts an ActivityEvent naming the phone pager.
 */
package brirolin.ui.consult3;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import com.list.library.listener.LoadingListener;
import com.list.library.recycler.DataAdapter;

import brirolin.R;
import brirolin.net.api.ConsultRequester;
import brirolin.ui.activity.nurse.phone.MNurseConsultPhonePagerActivity;
import brirolin.ui.adapter.consult.ConsultPhoneAdapter;
import brirolin.ui.consult2.PhoneConsultAdapter;
import brirolin.ui.event.PhoneUnreadEvent;

import modulebase.ui.base2.BasePage;
import modulebase.ui.event.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
  * Phone consultation list page; {@code type} picks the status codes that are requested.
  */
public class PhoneConsultTabPage extends BasePage implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Declared as DataAdapter so that either ConsultPhoneAdapter or PhoneConsultAdapter fits.
     */
    private DataAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Null until onCreateContent; holds the status filter and the paging state that OnBack reads.
     */
    private ConsultRequester request;
    private int type;

    public PhoneConsultTabPage(Context context, int type) {
        super(context, true);
        this.type=type;
    }

    @Override
    protected void onCreateContent() {
        setRootView(LayoutInflater.from(context).inflate(R.layout.page_consult,null));
        refreshLayout= (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        recyclerView=(RecyclerView) findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Type picks the status codes added below; the adapter gets it too.
        // The nurse's pager lists through ConsultPhoneAdapter, whose rows open the nurse's details.
        adapter=context instanceof MNurseConsultPhonePagerActivity ? new ConsultPhoneAdapter(context,type) : new PhoneConsultAdapter(context,type);
        recyclerView.setAdapter(adapter);

        adapter.setRecyclerView(recyclerView);
        adapter.setClickable(true);
        adapter.setupScrollListener();
        adapter.setLoadMoreListener(new ReloadCallback());

        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.mbaseHomophony1));
        refreshLayout.setOnRefreshListener(this);
        request=new ConsultRequester(this);
        // Type 2 passes four codes in turn before the one request below; a type outside 0 to 2
        // passes none, but the request is still sent.
        switch (type){
            case 0:
                request.selectTelephone("2");
                break;
            case 1:
                request.selectTelephone("3");
                break;
            case 2:
                request.selectTelephone("-1");
                request.selectTelephone("4");
                request.selectTelephone("6");
                request.selectTelephone("7");
                break;
        }

        // Sends the first request with the filter set just above.
        onRetry();
    }

    @Override
    public void onRetry() {
        request.doRequest();
    }

    public void buildView() {
        // Guards against calls before onCreateContent has created the requester.
        if(request==null){
            return;
        }
        request.resetPage();
        onRetry();
    }

    @Override
    public void OnBack(int what, Object data, String msg, String tag) {
        //取消刷新动画
        if (refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        // Any code still ends the adapter's loading state and reaches BasePage.OnBack; only 500
        // and 501 get their own handling.
        switch (what) {
            case 500:
                // For code 500, data must be a List, or this cast throws.
                List list= (List) data;
                // A first page replaces the rows and a later page is appended, e.g. 20 rows then a
                // second page of 5 gives 25.
                if (request.isFirstPage()){
                    adapter.setItems(list);
                } else {
                    adapter.addAll(list);
                }
                adapter.setLoadMoreEnabled(request.hasMorePages());

                // The empty view uses the merged count, so an empty later page keeps earlier rows.
                showEmpty(adapter.getDataCount()==0,"您暂时没有相关咨询",true);

                break;
            case 501:
                // A failed load keeps the rows already shown.
                stopLoading();
                break;
        }
        adapter.finishLoading();
        super.OnBack(what, data, msg, tag);
    }

    @Override
    public void onRefresh() {
        buildView();
        // After the reload, posts an ActivityEvent naming MDocConsultPhonePagerActivity with type
        // 3 on the default bus.
        ActivityEvent event=new ActivityEvent();
        event.setClsName("MDocConsultPhonePagerActivity");
        event.type=3;
        EventBus.getDefault().post(event);
    }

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
     * A reload starts from the first page; otherwise the next request keeps the requester's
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
