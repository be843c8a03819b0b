package brirolin.ui.page.prescription;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.prescription.PreHistoryListRequest;
import brirolin.net.res.pre.GetPreHistoryRes;
import brirolin.net.res.pre.PreHistoryRes11;
import brirolin.ui.activity.pre.MPrescriptionHistoryActivity;
import brirolin.ui.activity.pre.WebConsultActivity;
import brirolin.ui.prescription.PrescriptionHistoryAdapter;

import modulebase.net.res.user.Doc;
import modulebase.ui.base2.BasePage;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

/**
 * One tab of the prescription history: the doctor's prescriptions of one status ("" all);
 * a tap opens the prescription.
 */
public class PrescriptionHistoryPage extends BasePage implements SwipeRefreshLayout.OnRefreshListener,
        PreHistoryListRequest.PreHistoryListener, PrescriptionHistoryAdapter.PrescriptionClickListener {
    private MPrescriptionHistoryActivity activity;
    private SwipeRefreshLayout refreshLayout;
    private PreHistoryListRequest request;
    private PrescriptionHistoryAdapter adapter;
    private ArrayList<GetPreHistoryRes> records = new ArrayList<>();
    private String status;

    public PrescriptionHistoryPage(Context context) {
        super(context, true);
    }

    public void setActivity(MPrescriptionHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreateContent() {
        setRootView(LayoutInflater.from(context).inflate(R.layout.page_consult, null));
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PrescriptionHistoryAdapter(records, context.getResources(), context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        request = new PreHistoryListRequest(this);
        request.setListener(this);
        if (status != null) onRetry();
    }

    /**
     * Called on every tab switch; the list of that status is loaded again from page 1.
     */
    public void setStatus(String status) {
        this.status = status;
        if (request != null) onRetry();
    }

    @Override
    public void onRetry() {
        Doc doc = app.getUserDoc();
        if (doc == null) return;
        request.loadDocPage(doc.id, status, 1);
        request.doRequest();
    }

    @Override
    public void onRefresh() {
        onRetry();
    }

    @Override
    public void onSuccess(Object response) {
        refreshLayout.setRefreshing(false);
        PreHistoryRes11 res = (PreHistoryRes11) response;
        records.clear();
        if (res != null && res.obj != null && res.obj.onlinePrescriptionList != null) {
            records.addAll(res.obj.onlinePrescriptionList);
        }
        adapter.notifyDataSetChanged();
        showEmpty(records.size() == 0, "暂无处方", true);
    }

    @Override
    public void onError(String error) {
        refreshLayout.setRefreshing(false);
        ToastUtil2.showToast(error);
        stopLoading();
    }

    @Override
    public void onDetailClick(int position) {
        ActivityNavigator.startActivityWithBean(WebConsultActivity.class, records.get(position));
    }

    @Override
    public void onPassClick(int position) {
    }

    @Override
    public void onRefuseClick(int position) {
    }
}
