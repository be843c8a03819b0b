/*
 * Lists duty daily records page by page from one of two APIs chosen by mode, and lets the user
 * open a record or deal with it. onCreateContent wires the list, loads page 1, fetches the
 * daily_status dictionary that feeds the deal popup, and registers on EventBus. bindArguments must
 * run first, because the adapter and the mode check read its values. Tapping a row or its action
 * stores the row in selectedIndex, which the popup reply and the EventBus result from the detail
 * screen later use to update that same row.
 */
package dranodor.ui.dutydaily;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.base2.BasePage;
import modulebase.ui.popup.BasePopupWindow;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.duty.DailyRecordFetchApi;
import dranodor.net.duty.DailyRecordSyncApi;
import dranodor.net.duty.DealDailyManager;
import dranodor.net.duty.DutyContentApi;
import dranodor.net.req.to_duty.DealDailyReq;
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.net.res.to_duty.GetDailyRecordRes;
import dranodor.net.res.to_duty.GetDutyContentRes;
import dranodor.net.res.to_duty.GetRecordDeRes;
import dranodor.ui.activity.on_duty.DutyDailyDeActivity;
import dranodor.ui.activity.on_duty.DutyDealActivity;
import dranodor.ui.adapter.DutyRecordAdapter;
import dranodor.ui.duty.popup.ComplainDealPopup;
import dranodor.ui.event.ComplaintResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 值班日记 of 我的待办: the daily questions not dealt with yet, the user's own in mode "111", all
 * otherwise; a row opens its detail, its action deals with it (request code 1419).
 */
public class DutyDailyPage extends BasePage implements BasePopupWindow.OnPopupBackListener {

    private DutyDealActivity dealActivity;
    private String mode;
    private GetAuthRes.DutyObj dutyObj;
    private DutyRecordAdapter adapter;
    private ComplainDealPopup popup;
    private ArrayList<GetRecordDeRes.DailyRecordObj> records = new ArrayList<>();
    /**
     * Status choices from the daily_status dictionary, filled in place when that reply arrives and
     * handed to the popup when it is built.
     */
    private ArrayList<GetDutyContentRes.GetDutyContentObj> statuses = new ArrayList<>();
    private int pageNo = 1;
    private boolean noMore;
    /**
     * True from a request until its reply or failure; only the scroll handler reads it, to avoid
     * starting a second page load.
     */
    private boolean loadingPage;
    /**
     * Row last tapped or acted on, -1 until then; the popup and EventBus callbacks index records
     * with it.
     */
    private int selectedIndex = -1;

    public DutyDailyPage(Context context) {
        super(context);
    }

    public void bindArguments(DutyDealActivity activity, String mode, GetAuthRes.DutyObj dutyObj) {
        this.dealActivity = activity;
        this.mode = mode;
        this.dutyObj = dutyObj;
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.mdoc_page_duty_daily);
        RecyclerView recordList = (RecyclerView) findView(R.id.rc_data);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recordList.setLayoutManager(layoutManager);
        adapter = new DutyRecordAdapter(records, context.getResources(), context);
        // Edit rights come from the DutyObj; with none bound, the rows are not editable.
        adapter.setEditable(dutyObj != null && dutyObj.editFlag);
        adapter.setItemClickListener(new DutyRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                selectedIndex = pos;
                GetRecordDeRes.DailyRecordObj record = records.get(pos);
                // Copies the user's rights onto the record before it goes to the detail screen, so
                // that screen reads them from the record.
                if (dutyObj != null) {
                    record.delFlag = dutyObj.delFlag;
                    record.editFlag = dutyObj.editFlag;
                    record.addFlag = dutyObj.addFlag;
                }
                ActivityNavigator.startActivityWithBean(DutyDailyDeActivity.class, record);
            }

            @Override
            public void onActionClick(int pos) {
                selectedIndex = pos;
                // The popup is built on the first action and reused after that; 1419 is the action
                // code that onPopupBack checks for.
                if (popup == null) {
                    popup = new ComplainDealPopup(dealActivity);
                    popup.setOnPopupBackListener(DutyDailyPage.this);
                    popup.setContentItems(statuses, 1419);
                }
                popup.showLocation(Gravity.BOTTOM);
            }
        });
        recordList.setAdapter(adapter);
        recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Uses the end-of-list rule with loadingPage added, so an idle scroll during a
                // load does not skip a page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMore && !loadingPage
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= records.size() - 2) {
                    adapter.setLoading(true);
                    pageNo++;
                    loadRecords();
                }
            }
        });
        loadRecords();
        // The status dictionary is fetched alongside the records; a failure only shows a toast and
        // leaves the statuses as they were.
        DutyContentApi statusApi = new DutyContentApi(this);
        statusApi.getRequest().dictCode = "daily_status";
        statusApi.setListener(new DutyContentApi.DutyContentListener() {
            @Override
            public void onResult(Object o) {
                ArrayList<GetDutyContentRes.GetDutyContentObj> result = ((GetDutyContentRes) o).result;
                if (result != null) {
                    statuses.clear();
                    statuses.addAll(result);
                }
            }

            @Override
            public void onError(String errorCode) {
                ToastUtil2.show(errorCode);
            }
        });
        statusApi.doRequest();
        // Registered here and unregistered in onDetach, so detail-screen results reach onBack only
        // while the page is attached.
        EventBus.getDefault().register(this);
    }

    private void loadRecords() {
        GetMyDutyReq req;
        // Mode 111 asks DailyRecordFetchApi with the doctor's mobile; any other mode, null
        // included, uses DailyRecordSyncApi with no mobile.
        if (TextUtils.equals("111", mode)) {
            DailyRecordFetchApi api = new DailyRecordFetchApi(this);
            req = api.getRequest();
            req.mobile = app.getDoc().docMobile;
            api.setListener(new DailyRecordFetchApi.DailyRecordFetchListener() {
                @Override
                public void onResult(Object object) {
                    onRecords((GetDailyRecordRes) object);
                }

                @Override
                public void onError(String msg) {
                    hideLoading();
                    onRecordsFailed();
                    ToastUtil2.show(msg);
                }
            });
            req.pageNo = "" + pageNo;
            api.doRequest();
        } else {
            DailyRecordSyncApi api = new DailyRecordSyncApi(this);
            req = api.getRequest();
            api.setListener(new DailyRecordSyncApi.DailyRecordSyncListener() {
                @Override
                public void onResult(Object object) {
                    onRecords((GetDailyRecordRes) object);
                }

                @Override
                public void onError(String msg) {
                    hideLoading();
                    onRecordsFailed();
                    ToastUtil2.show(msg);
                }
            });
            req.pageNo = "" + pageNo;
            api.doRequest();
        }
        // Marks the load in flight until onRecords or onRecordsFailed clears it.
        loadingPage = true;
        showLoading();
    }

    private void onRecords(GetDailyRecordRes res) {
        hideLoading();
        // A null, failed or empty reply is handled like a network error, so the page number steps
        // back.
        if (res == null || !res.success || res.result == null) {
            onRecordsFailed();
            return;
        }
        loadingPage = false;
        ArrayList<GetRecordDeRes.DailyRecordObj> page = res.result.records;
        if (page == null) page = new ArrayList<>();
        // Page 1 replaces the rows; paging stops at an empty page or the last one.
        if (pageNo == 1) records.clear();
        records.addAll(page);
        // total is compared with pageNo here, so with total 3 paging stops after page 3, or sooner
        // if a page comes back empty.
        noMore = page.size() == 0 || pageNo >= res.result.total;
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    private void onRecordsFailed() {
        loadingPage = false;
        // Steps back the page the scroll handler advanced, so the next scroll asks for it again.
        if (pageNo > 1) pageNo--;
        adapter.setLoading(false);
    }

    @Override
    public void onPopupBack(int action, int position, Object object) {
        // Replies from other actions, or replies without a result, are ignored.
        if (action != 1419 || object == null) return;
        final ComplaintResult result = (ComplaintResult) object;
        DealDailyManager manager = new DealDailyManager(this);
        DealDailyReq req = manager.getDealDailyReq();
        // onActionClick set selectedIndex before the popup opened, so it names the row being dealt
        // with.
        req.id = records.get(selectedIndex).id;
        req.dailyStatus = result.status;
        req.statusStr = result.statusStr;
        req.result = result.resultContent;
        manager.setListener(new DealDailyManager.DealDailyListener() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                BaseNormalRes res = (BaseNormalRes) o;
                // On a refusal the server message is shown and the popup stays open for another
                // try.
                if (!res.success) {
                    ToastUtil2.show(res.message);
                    return;
                }
                // The row is patched locally with the chosen status and result instead of
                // reloading the page.
                GetRecordDeRes.DailyRecordObj record = records.get(selectedIndex);
                record.dailyStatus = result.status;
                record.statusStr = result.statusStr;
                record.result = result.resultContent;
                adapter.notifyItemChanged(selectedIndex);
                popup.dismiss();
            }

            @Override
            public void onError(String errorCode) {
                hideLoading();
                ToastUtil2.show(errorCode);
            }
        });
        manager.doRequest();
        showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GetRecordDeRes.DailyRecordObj record) {
        // Ignores events that arrive before any row was opened.
        if (record == null || selectedIndex < 0) return;
        // A deleted record is dropped from the list; otherwise the returned record replaces the
        // row that was opened.
        if (record.deletedFlag) {
            records.remove(selectedIndex);
        } else {
            records.set(selectedIndex, record);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
