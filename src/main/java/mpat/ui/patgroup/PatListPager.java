/*
 * Shows all patients as a letter-indexed list inside PatsLayout, filled from local storage. A
 * subclass must hand in an adapter through applyAdapter, which also runs the first buildView.
 * Loading more at the bottom and retry both only start the network request. onLoadFinished redraws
 * from storage once a status code arrives.
 */
package mpat.ui.patgroup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import com.list.library.listener.LoadingListener;
import modulebase.ui.base2.BasePage;
import modulebase.ui.layout.MyRefreshList;

import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.net.patgroup.PatGroupListApi;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.group.option.PatAdapter;
import mpat.ui.view.PatsLayout;

/**
 * 患者列表
 */
public class PatListPager extends BasePage implements AdapterView.OnItemClickListener {

    protected PatsLayout patsLayout;

    protected PatAdapter adapter;

    public PatListPager(Context context) {
        super(context, true);
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.page_pats);
        patsLayout = (PatsLayout) findView(R.id.pats_layout);
        MyRefreshList listView = patsLayout.getListView();
        listView.showFooter();
        listView.setOnLoadingListener(new LoadListener());
        listView.setOnItemClickListener(this);
        patsLayout.setSwipeRefreshLayout(listView.getSwipeLayout());
        setupRefresh(listView.getSwipeLayout());
    }

    protected void applyAdapter(PatAdapter adt) {
        adapter = adt;
        patsLayout.setAdapter(adapter);
        // buildView reads the adapter, so it can only run once an adapter is set here; called
        // earlier, the adapter field would still be null.
        buildView();
    }

    @Override
    public void onRetry() {
        PatGroupListApi.getInstance().selectNonMembers().doRequest();
    }

    protected void buildView() {
        List<List<PatDetails>> patDetails = PatDetailsManager.getGroupedPats();
        adapter.setPatData(patDetails);
        // The empty state depends on the number of inner lists, not on how many patients they
        // hold.
        showEmptyDefault(patDetails.size() == 0, true);
    }

    public void onLoadFinished(int statusCode) {
        // Only status -1 and 0 are handled, and any other code leaves the list and its loading
        // footer as they are. For -1, stored data is re-read only when the adapter holds nothing.
        if (statusCode == -1) {
            patsLayout.getListView().finishLoadMore();
            if (adapter.getCount() != 0)
                hideStateView();
            else
                buildView();
        } else if (statusCode == 0) {
            buildView();
            patsLayout.getListView().finishLoadMore();
        }
    }

    //加载
    class LoadListener implements LoadingListener {
        @Override
        public void onLoading(boolean isSliding) {
            onRetry();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
