/*
 * Page that lists complaint records over a date range and lets the user open, filter and update
 * them. Its mode and dutyObj come from init, and onCreateContent uses them to pick between the
 * history loader, used for mode "111" and filtered by mobile, and the all-records loader. Both
 * loaders share pageNo, isLastPage and loadingPage with the scroll listener, which asks for the
 * next page when scrolling stops near the end. A row action opens ComplainDealPopup, whose result
 * flows through onPopupBack to submitDeal. Edited records come back through the EventBus
 * subscriber onBack, and both paths locate the row by selectedIndex.
 */
package dranodor.ui.dutydaily;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.base2.BasePage;
import modulebase.ui.popup.BasePopupWindow;

import dranodor.R;
import dranodor.net.duty.DealComplainManager;
import dranodor.net.duty.DutyComplainHistoryApi;
import dranodor.net.duty.DutyComplainRecordApi;
import dranodor.net.duty.DutyContentApi;
import dranodor.net.req.to_duty.DealComplainReq;
import dranodor.net.req.to_duty.GetDutyComplainReq;
import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.net.res.to_duty.GetComplainRecordRes;
import dranodor.net.res.to_duty.GetDutyContentRes;
import dranodor.net.res.to_duty.GetRecordDeRes;
import dranodor.ui.adapter.ComplaintRecordAdapter2;
import dranodor.ui.activity.on_duty.DutyComplainDeActivity;
import dranodor.ui.activity.on_duty.DutyDealActivity;
import dranodor.ui.duty.popup.ComplainDealPopup;
import dranodor.ui.duty.popup.DutyWheelPopup;
import dranodor.ui.event.ComplaintResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

        /**
         *  投诉咨询
         */
        public class ComplaintPage extends BasePage implements View.OnClickListener, BasePopupWindow.OnPopupBackListener{
            /**
             * Permission flags of the current duty; when null, records keep their own flags and
             * the adapter's action setting is left untouched.
             */
            GetAuthRes.DutyObj dutyObj;
            /**
             * Host activity, used as the context of both popups and the date pickers; set only by
             * init.
             */
            public DutyDealActivity dealActivity;
            /**
             * Chooses the loader: exactly "111" uses the history request, and any other value,
             * null included, uses the all-records request.
             */
            private String mode;
        private RecyclerView recordList;
        private TextView startView;
        private TextView endView;
        private EditText searchInput;
        private TextView personView;
        private ComplaintRecordAdapter2 adapter;
        private LinearLayoutManager layoutManager;
        private ComplainDealPopup popup;
        /**
         * Page number sent with each request, starting at 1; the scroll listener raises it before
         * a load and onRecordsFailed lowers it back.
         */
        public int pageNo = 1;
        /**
         * True once the last page was reached; paging only continues while it is false.
         */
        public boolean isLastPage;
        /**
         * True between a doRequest call and its callback; the scroll listener starts no further
         * page while it is set.
         */
        private boolean loadingPage;
        /**
         * Rows shown by the adapter, which receives this list at creation; each change here is
         * followed by a notify call.
         */
        ArrayList<GetRecordDeRes.ComplaintRecordObj> records = new ArrayList<>();
        /**
         * Date filters sent with each request; set from getToday and getDateByOffset(-10) in
         * onCreateContent and re-read from the date views on search.
         */
        public String startTime = "";
        public String endTime = "";
        /**
         * Options fetched for dict code complaint_status and passed to both popups; empty until
         * loadStatusOptions returns a non-null result.
         */
        ArrayList<GetDutyContentRes.GetDutyContentObj> persons = new ArrayList<>();
        /**
         * Index into records of the row last clicked or actioned, -1 before any; submitDeal and
         * onBack change the record at this index.
         */
        private int selectedIndex = -1;

        public ComplaintPage(Context context) {
            super(context);
        }
        public void init(DutyDealActivity activity, String mode, GetAuthRes.DutyObj dutyObj) {
            this.dealActivity = activity;
            this.mode = mode;
            this.dutyObj = dutyObj;
        }
        @Override
        protected void onCreateContent() {
            inflateLayout(R.layout.mdoc_page_duty_complain);
            recordList = (RecyclerView) findView(R.id.rc_data);
            layoutManager = new LinearLayoutManager(context);
            recordList.setLayoutManager(layoutManager);
            startView = (TextView) findView(R.id.tv_start);
            endView = (TextView) findView(R.id.tv_end);
            startView.setOnClickListener(this);
            endView.setOnClickListener(this);
            findView(R.id.tv_reset).setOnClickListener(this);
            personView = (TextView) findView(R.id.tv_select_person);
            searchInput = (EditText) findView(R.id.et_search);
            personView.setOnClickListener(this);
            findView(R.id.tv_search).setOnClickListener(this);
            adapter = new ComplaintRecordAdapter2(records, context.getResources(), context);
            recordList.setAdapter(adapter);
            adapter.setOnItemClickListener(new ComplaintRecordAdapter2.ComplaintListener() {
                @Override
                public void onItemClick(int position) {
                    selectedIndex = position;
                    GetRecordDeRes.ComplaintRecordObj recordDeRes = records.get(position);
                    // Flags from dutyObj are written onto the record object itself before it is
                    // handed to the detail screen, so they stay on that row afterwards.
                    if (dutyObj!=null){
                        recordDeRes.delFlag = dutyObj.delFlag;
                        recordDeRes.editFlag = dutyObj.editFlag;
                        recordDeRes.addFlag = dutyObj.addFlag;
                    }
                    ActivityNavigator.startActivity(DutyComplainDeActivity.class,recordDeRes);
                }

                @Override
                public void onActionClick(int position) {
                    // Remembers the row before opening the deal popup so the submitted result is
                    // applied to it.
                    selectedIndex = position;
                    buildView();
                }
            });
            if(dutyObj!=null){
                // Row action buttons follow the duty's edit permission.
                adapter.setShowActions(dutyObj.editFlag);
            }
            recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Load when the last fully visible row is within two of the end. Example:
                        // with 20 records and row 18 fully visible, 18 >= 18, so the next page is
                        // requested; with no records, -1 (no position) >= -2 also triggers a load.
                        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        if(lastVisiblePosition >= records.size()-2 && !loadingPage){
                            if (!isLastPage){
                                adapter.setLoading(true);
                                // Raised before the request; onRecordsFailed undoes this if the
                                // page fails.
                                pageNo++;
                                // Same mode test as the first load, so paging stays on the same
                                // endpoint.
                                if(TextUtils.equals("111",mode)){
                                    loadComplainRecords();
                                }else {
                                    loadAllRecords();
                                }
                            }else {
                                // When the last page is already reached, the adapter's loading
                                // state is switched off instead.
                                adapter.setLoading(false);
                            }
                        }
                    }
                }
            });
            // The default range is shown in the date views, and search later reads it back from
            // them.
            endTime = CommonUtil.getToday().trim();
            startTime = CommonUtil.getDateByOffset(-10);
            endView.setText(endTime);
            startView.setText(startTime);
            if(TextUtils.equals("111",mode)){ //获取指派投诉信息
                loadComplainRecords();
            }else {
                loadAllRecords();
            }
            loadStatusOptions();
            // Lets onBack receive edited records posted on the EventBus; onDetach removes the
            // registration.
            EventBus.getDefault().register(this);
        }

        private void buildView() {
            // The popup is created once and reused; 1420 is the action code that onPopupBack
            // checks before submitting.
            if (popup==null){
                popup = new ComplainDealPopup(dealActivity);
                popup.setOnPopupBackListener(this);
                popup.setContentItems(persons,1420);
            }
            popup.showLocation(Gravity.BOTTOM);
        }

        private void loadStatusOptions() {
            DutyContentApi dutyContentApi = new DutyContentApi(this);
            dutyContentApi.getRequest().dictCode = "complaint_status";
            dutyContentApi.setListener(new DutyContentApi.DutyContentListener() {
                @Override
                public void onResult(Object o) {
                    GetDutyContentRes res = (GetDutyContentRes) o;
                    ArrayList<GetDutyContentRes.GetDutyContentObj> result = res.result;
                    // A null result keeps the previous options; errors only show a toast.
                    if (result !=null){
                        persons.clear();
                        persons.addAll(result);
                    }
                }

                @Override
                public void onError(String errorCode) {
                    ToastUtil2.show(errorCode);
                }
            });
            dutyContentApi.doRequest();
        }
        /**
         *  获取投诉记录
         */
        private void loadComplainRecords() {
            DutyComplainHistoryApi dutyComplainRecordApi = new DutyComplainHistoryApi(this);
            GetDutyComplainReq req = dutyComplainRecordApi.getRequest();
            // Unlike loadAllRecords, this request filters by the mobile from app.getDoc().
            req.mobile = app.getDoc().docMobile;
            req.endTime = endTime;
            req.startTime = startTime;
            req.pageNo = ""+pageNo;
            String trim = searchInput.getText().toString().trim();
            // The name filter is sent only when the trimmed search text is non-empty.
            if (!TextUtils.isEmpty(trim)){
                req.complaintName = trim;
            }
            dutyComplainRecordApi.setListener(new DutyComplainHistoryApi.DutyComplainHistoryListener() {
                @Override
                public void onResult(Object o) {
                    // The busy flag is cleared before anything else, so any response lets paging
                    // continue.
                    hideLoading();
                    loadingPage = false;
                    GetComplainRecordRes res = (GetComplainRecordRes) o;
                    // A non-success response rolls back the page like a network error but shows no
                    // toast.
                    if (!res.success){
                        onRecordsFailed();
                    }else {
                        GetComplainRecordRes.GetComplainRecordObj recordPage = res.result;
                        if (recordPage != null){
                            // isLastPage becomes true when pageNo equals total, but the empty-page
                            // check below always overrides it.
                            if (pageNo == recordPage.total){
                                isLastPage = true;
                            }else {
                                isLastPage = false;
                            }
                            // A null list is treated the same as an empty page.
                            if (recordPage.records == null || recordPage.records.size()==0){
                                isLastPage = true;
                                adapter.setLoading(false);
                            }else {
                                isLastPage = false;
                            }
                            // Page 1 replaces the rows and later pages append. Example: after
                            // search resets pageNo to 1, old rows are cleared before the results
                            // are added; a null list leaves records, old rows included, untouched.
                            ArrayList<GetRecordDeRes.ComplaintRecordObj> records = recordPage.records;
                            if (records != null){
                                if (pageNo == 1){
                                    ComplaintPage.this.records.clear();
                                }
                                ComplaintPage.this.records.addAll(records);
                            }
                            // A full refresh is needed because rows may have been cleared as well
                            // as added.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                @Override
                public void onError(String errorCode) {
                    hideLoading();
                    onRecordsFailed();
                    ToastUtil2.show(errorCode);
                }
            });
            dutyComplainRecordApi.doRequest();
            // Marks a page in flight and shows the loading indicator; both are undone in the
            // callbacks.
            loadingPage = true;
            showLoading();
        }

        /**
         * Same flow as loadComplainRecords but through DutyComplainRecordApi, without the mobile
         * filter and with identical result handling.
         */
        private void loadAllRecords(){
            DutyComplainRecordApi dutyComplainRecordApi = new DutyComplainRecordApi(this);
            GetDutyComplainReq req = dutyComplainRecordApi.getRequest();
            req.endTime = endTime;
            req.startTime = startTime;
            req.pageNo = ""+pageNo;
            String trim = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(trim)){
                req.complaintName = trim;
            }
            dutyComplainRecordApi.setListener(new DutyComplainRecordApi.DutyComplainRecordListener() {
                @Override
                public void onResult(Object o) {
                    hideLoading();
                    loadingPage = false;
                    GetComplainRecordRes res = (GetComplainRecordRes) o;
                    if (!res.success){
                        onRecordsFailed();
                    }else {
                        GetComplainRecordRes.GetComplainRecordObj recordPage = res.result;
                        if (recordPage != null){
                            if (pageNo == recordPage.total){
                                isLastPage = true;
                            }else {
                                isLastPage = false;
                            }
                            if (recordPage.records == null || recordPage.records.size()==0){
                                isLastPage = true;
                                adapter.setLoading(false);
                            }else {
                                isLastPage = false;
                            }
                            ArrayList<GetRecordDeRes.ComplaintRecordObj> records = recordPage.records;
                            if (records != null){
                                if (pageNo == 1){
                                    ComplaintPage.this.records.clear();
                                }
                                ComplaintPage.this.records.addAll(records);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                @Override
                public void onError(String errorCode) {
                    hideLoading();
                    onRecordsFailed();
                    ToastUtil2.show(errorCode);
                }
            });
            dutyComplainRecordApi.doRequest();
            loadingPage = true;
            showLoading();
        }

        /**
         * Undoes a failed page load: it clears the busy flag, steps pageNo back unless it is 1,
         * and stops the loading state. Example: page 3 fails, pageNo returns to 2, and the next
         * scroll asks for page 3 again.
         */
        private void onRecordsFailed() {
            loadingPage = false;
            if (pageNo > 1) pageNo--;
            adapter.setLoading(false);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_start) {
                // The picker is given startView and a default of today plus 00:00; search later
                // reads the date from the view's text.
                CommonUtil.createTimePicker(dealActivity, startView).show(CommonUtil.getToday()+ "00:00");
            } else if (id == R.id.tv_end) {
                CommonUtil.createTimePicker(dealActivity, endView).show(CommonUtil.getToday()+ "00:00");
            } else if (id == R.id.tv_reset) {
                // Clears the filters on screen only; nothing reloads until search, which then
                // sends empty start and end times.
                startView.setText("");
                endView.setText("");
                searchInput.setText("");

            } else if (id == R.id.tv_select_person) {
                // Wheel of status options; its callback also reaches onPopupBack, which ignores
                // any action other than 1420.
                DutyWheelPopup monthWheelPopup = new DutyWheelPopup(dealActivity);
                monthWheelPopup.setOnPopupBackListener(this);
                monthWheelPopup.setComplaintStatusItems(persons);
                monthWheelPopup.showLocation(Gravity.BOTTOM);
            } else if (id == R.id.tv_search) {
                // Search takes the dates from the text views and restarts at page 1. It uses
                // the loader that matches the mode.
                endTime = endView.getText().toString().trim();
                startTime = startView.getText().toString().trim();
                pageNo=1;
                if(TextUtils.equals("111",mode)){
                    loadComplainRecords();
                }else {
                    loadAllRecords();
                }
            }
        }
        @Override
        public void onPopupBack(int action, int position, Object object) {
            // Only the deal popup's action code submits; a null result is ignored.
            if (action == 1420){
                ComplaintResult complaintResult = (ComplaintResult) object;
                if (complaintResult !=null){
                    submitDeal(complaintResult);
                }
            }
        }

        private void submitDeal(final ComplaintResult complaintResult) {
            DealComplainManager dealComplainManager = new DealComplainManager(this);
            DealComplainReq dealComplainReq = dealComplainManager.getDealComplainReq();
            // The target is the row stored in selectedIndex by the action click.
            dealComplainReq.id = records.get(selectedIndex).id;
            dealComplainReq.status = complaintResult.status;
            dealComplainReq.statusStr = complaintResult.statusStr;
            dealComplainReq.resultContent = complaintResult.resultContent;
            dealComplainManager.setListener(new DealComplainManager.DealComplainListener() {
                @Override
                public void onSuccess(Object o) {
                    hideLoading();
                    BaseNormalRes res = (BaseNormalRes) o;
                    // On success the row is updated in place and only that item is redrawn; the
                    // popup closes only after a successful save, otherwise the server message is
                    // shown.
                    if (res.success){
                        GetRecordDeRes.ComplaintRecordObj complaintRecordObj = records.get(selectedIndex);
                        complaintRecordObj.statusStr = complaintResult.statusStr;
                        complaintRecordObj.status = complaintResult.status;
                        complaintRecordObj.resultContent = complaintResult.resultContent;
                        records.set(selectedIndex, complaintRecordObj);
                        adapter.notifyItemChanged(selectedIndex);
                        if (popup != null){
                            popup.dismiss();
                        }
                    }else {
                        ToastUtil2.show(res.message);
                    }
                }

                @Override
                public void onError(String errorCode) {
                    hideLoading();
                    ToastUtil2.show(errorCode);
                }
            });
            dealComplainManager.doRequest();
            // Loading is shown after the request is sent and hidden in either callback.
            showLoading();
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBack(GetRecordDeRes.ComplaintRecordObj complaintRecordObj){
            if (complaintRecordObj !=null){
                if (complaintRecordObj.deletedFlag){
                    records.remove(selectedIndex);
                }else {
                    records.set(selectedIndex, complaintRecordObj);
                }
                adapter.notifyDataSetChanged();
            }
        }
        @Override
        public void onDetach() {
            super.onDetach();
            // Pairs with the registration in onCreateContent so the page stops receiving events
            // once detached.
            EventBus.getDefault().unregister(this);
        }
    }
