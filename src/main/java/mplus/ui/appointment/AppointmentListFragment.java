/*
 * Shows one status group of appointment requests in a pull-to-refresh list. The status index given
 * at construction is mapped to a status string, set on the list request and sent on creation, on
 * pull-down and on retry. The reply comes back through OnBack, which fills the adapter, toggles
 * the empty hint and stops the refresh spinner. Tapping a row opens PlusDetailActivity with the
 * row's id and whether its docReadTime is set, and applyAction lets outside code mark a row read
 * or drop it without reloading.
 */
package mplus.ui.appointment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import mplus.R;
import mplus.net.api.AppointmentListRequest;
import mplus.net.res.plus.AppointmentOutpatientDTO;
import mplus.ui.activity.PlusDetailActivity;
import mplus.ui.adapter.AppointmentOutpatientAdapter;
import modulebase.util.ActivityNavigator;
import modulebase.ui.base2.BasePage;
import com.list.library.listener.OnItemClickListener;

/**
 * desc   : 预约列表
 */
public class AppointmentListFragment extends BasePage implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private TextView emptyView;
    private AppointmentOutpatientAdapter adapter;
    /**
     * Index 0, 1 or 2 chosen at construction; getStatusText maps it to the status string sent with
     * each request.
     */
    private int statusType;

    private AppointmentListRequest request;

    public AppointmentListFragment(Context context, int type) {
        super(context, true);
        this.statusType = type;
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.mplus_page);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.view_sl);
        recyclerView = (RecyclerView) findView(R.id.view_rv);
        buildView();
    }

    /**
     * Order matters: the refresh layout, empty view, adapter and request must all exist before
     * onRetry sends the first request, because OnBack touches each of them.
     */
    private void buildView() {
        setupRefresh(refreshLayout);
        emptyView = (TextView) findView(R.id.empty_tv);
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.mbaseHomophony1));
        refreshLayout.setOnRefreshListener(this);
        request = new AppointmentListRequest(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AppointmentOutpatientAdapter(context);
        recyclerView.setAdapter(adapter);
        request.setNumStatus(getStatusText(statusType));
        adapter.setClickListener(new AppointmentClickListener());
        request = new AppointmentListRequest(this);
        onRetry();
    }

    /**
     * Code 45641 carries the list, and a null or empty list shows the empty hint. Any other code
     * only stops the loading state. In both paths the pull-down spinner is stopped before the base
     * page handles the result.
     */
    @Override
    public void OnBack(int what, Object result, String error, String code) {
        switch (what) {
            case 45641:
                List<mplus.net.res.plus.AppointmentOutpatientDTO> data = (List<mplus.net.res.plus.AppointmentOutpatientDTO>) result;
                adapter.setItems(data);
                emptyView.setVisibility(data == null || data.size() == 0 ? View.VISIBLE : View.GONE);
                hideStateView();
                break;
            default:
                stopLoading();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        super.OnBack(what, result, error, code);
    }

    @Override
    public void onRetry() {
        // Returns early for calls that arrive before buildView has created the request.
        if (request == null) {
            return;
        }
        // The status is set again on every send, so each retry or refresh queries this page's
        // status group.
        request.setNumStatus(getStatusText(statusType));
        request.doRequest();
    }

    @Override
    public void onRefresh() {
        onRetry();
    }

    /**
     * Action 4 marks the row with this id as read and action 5 removes it; any other action is
     * ignored. Only the adapter changes and no request is sent.
     */
    public void applyAction(int action, String id) {
        switch (action) {
            case 4:
                adapter.markDocRead(id);
                break;
            case 5:
                adapter.removeById(id);
                break;
        }
    }

    /**
     * Maps 0, 1 and 2 to APPLYING, AGREED and REFUSED; any other type gives an empty string.
     */
    public String getStatusText(int type) {
        switch (type) {
            case 0:
                return "APPLYING";
            case 1:
                return "AGREED";
            case 2:
                return "REFUSED";
        }
        return "";
    }


    /**
     * The read flag is passed as the text "true" or "false", depending on whether the tapped
     * item's docReadTime is set.
     */
    class AppointmentClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            mplus.net.res.plus.AppointmentOutpatientDTO item = adapter.getItem(position);
            String id = item.id;
            boolean hasRead = item.docReadTime != null;
            ActivityNavigator.startActivity(PlusDetailActivity.class, id, String.valueOf(hasRead));
        }
    }
}
