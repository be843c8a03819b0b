/*
 * Lists referral records in a RecyclerView, filled page by page by ReferralListTask. onCreate sets
 * up the adapter before creating the task and issuing the first request, since OnBack writes into
 * the adapter and doRequest calls the task, so both must exist first.
 */
package mpat.ui.activity.referral;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.ui.activity.BaseActivity;

import mpat.R;
import mpat.net.referral.ReferralListTask;
import mpat.ui.adapter.referral.ReferralRecordAdapter;

/**
 * 转诊记录
 */
public class ReferralsActivity extends BaseActivity {


    private ReferralListTask presenter;
    private ReferralRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "转诊记录");
        initRecycler();
        presenter = new ReferralListTask(this);
        doRequest();
    }


    private void initRecycler() {
        RecyclerView rc = findViewById(R.id.rc);
        rc.setBackgroundColor(0xfff5f5f5);
        adapter = new ReferralRecordAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rc.setLayoutManager(manager);
        rc.setAdapter(adapter);

    }

    @Override
    protected void doRequest() {
        presenter.doRequest();
    }


    @Override
    public void OnBack(int what, Object result, String msg, String tag) {
        // Any code other than 300 counts as failure. On success the first page replaces the
        // adapter's items, later pages are appended, and load-more stays enabled only while the
        // task reports more pages.
        if (what != 300) {
            loadingFailed();
        } else {
            List data = (List) result;
            if (presenter.isFirstPage()) {
                adapter.setItems(data);
            } else {
                adapter.addAll(data);
            }
            adapter.setLoadMoreEnabled(presenter.hasMorePages());
            loadingSucceed();
        }
        // Called after both outcomes so the adapter's loading state is cleared whether the request
        // succeeded or failed.
        adapter.finishLoading();
        super.OnBack(what, result, msg, tag);
    }

}
