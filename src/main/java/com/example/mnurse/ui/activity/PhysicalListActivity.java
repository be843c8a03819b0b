/*
 * Shows a doctor's physical-examination report orders under three tabs, each backed by one
 * PhysicalListPage in a non-swiping pager, and lets the user phone the person on an order. A tab
 * click sets the status filter, resets paging and calls loadList. The response is gathered into
 * the single orderList and handed to the page that matches the current status. loadNextPage and
 * showCallPopup are public entry points, and each page receives this activity through setActivity.
 * The popup's choice comes back in onPopupBack, which either dials the order's mobile directly or
 * asks the server for a relay number through callDoctor.
 */
package com.example.mnurse.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.PhysicalOrderList;
import com.example.mnurse.net.req.nurse.NurseWithdrawApplicationReq;
import com.example.mnurse.net.res.nurse.PhysicalListRes;
import com.example.mnurse.ui.fragment.PhysicalListPage;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.utils.common.ToastUtil2;
import modulebase.net.service.PhoneBindRequest;
import modulebase.net.req.DocCallPhoneReq;
import modulebase.net.res.CallPhoneRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.ui.popup.ChooseCallTypePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 体检报告列表
 */

public class PhysicalListActivity extends BaseActivity {
    private RelativeLayout tabAllLayout, tabReadLayout, tabUnreadLayout;
    /**
     * countText is only updated by responses for the unread filter, and it shows how many unread
     * rows are loaded so far.
     */
    private TextView tabAllText, tabReadText, tabUnreadText, countText;
    private View tabAllIndicator,tabReadIndicator,tabUnreadIndicator;

    private ViewPagerNotSlide pager;
    /**
     * One list is shared by all three tabs and passed to whichever page matches status. A tab
     * switch resets pageNum to 1, so the first response clears rows left over from the previous
     * filter.
     */
    private ArrayList<PhysicalListRes.ListDetails> orderList = new ArrayList<>();
    private ArrayList<BasePage> pageList;
    private PagerViewsAdapter pagerAdapter;
    private PhysicalListPage allFragment, readFragment, unreadFragment;
    private PhysicalOrderList listRequest;
    private ChooseCallTypePopup popup;
    private CallPhoneRes callPhoneRes;
    /**
     * Set by showCallPopup and read later by onPopupBack and callDoctor, so those must run after a
     * popup has been shown for an order.
     */
    private PhysicalListRes.ListDetails selectedDetails;

    /**
     * Filter sent to the server: "" for all, "2" for the read tab and "1" for the unread tab, as
     * set by the select methods.
     */
    private String status = "";
    /**
     * 1-based page counter; it is rolled back by one when a request for a later page fails.
     */
    private int pageNum = 1;
    public boolean lastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_physical_list, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "体检报告解读");
        initViews();
        // Opening on the unread tab also sends the first request; initViews must run first because
        // selectUnreadTab uses the pager and tab views.
        selectUnreadTab();
        // 注册
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        countText = findViewById(R.id.mdoc_home_coun_tv);

        tabAllText = findViewById(R.id.tv_all);
        tabReadText = findViewById(R.id.tv_read);
        tabUnreadText = findViewById(R.id.tv_unread);

        tabAllLayout = findViewById(R.id.rl_all);
        tabReadLayout = findViewById(R.id.rl_read);
        tabUnreadLayout = findViewById(R.id.rl_unread);

        tabAllIndicator = findViewById(R.id.view_all);
        tabReadIndicator = findViewById(R.id.view_read);
        tabUnreadIndicator = findViewById(R.id.view_unread);

        pager = findViewById(R.id.vp);
        // Pages are created in the order all, read, unread, which matches the setCurrentItem
        // indexes 0, 1 and 2 in the select methods.
        pagerAdapter = new PagerViewsAdapter(createPages());
        pager.setAdapter(pagerAdapter);

        tabAllLayout.setOnClickListener(this);
        tabReadLayout.setOnClickListener(this);
        tabUnreadLayout.setOnClickListener(this);

    }

    @Override
    protected void onClick(int viewId) {

        if (viewId == R.id.rl_all) {
            selectAllTab();
        } else if (viewId == R.id.rl_read) {
            selectReadTab();
        } else if (viewId == R.id.rl_unread) {
            selectUnreadTab();
        }
    }

    /** 全部 */
    private void selectAllTab() {
        // Paging and lastPage are reset so that the page-1 branch in the response clears the
        // shared list.
        status = "";
        lastPage = false;
        pageNum = 1;
        pager.setCurrentItem(0);

        tabAllIndicator.setVisibility(View.VISIBLE);
        tabReadIndicator.setVisibility(View.INVISIBLE);
        tabUnreadIndicator.setVisibility(View.INVISIBLE);
        // The selected tab gets the highlight color, and the other two go back to the default text
        // color.
        tabAllText.setTextColor(Color.parseColor("#2894EE"));
        tabReadText.setTextColor(Color.parseColor("#333333"));
        tabUnreadText.setTextColor(Color.parseColor("#333333"));
        loadList();
    }

    /** 已读 */
    private void selectReadTab() {
        // Read tab: status "2", pager index 1.
        status = "2";
        lastPage = false;
        pageNum = 1;
        pager.setCurrentItem(1);

        tabAllIndicator.setVisibility(View.INVISIBLE);
        tabReadIndicator.setVisibility(View.VISIBLE);
        tabUnreadIndicator.setVisibility(View.INVISIBLE);
        tabAllText.setTextColor(Color.parseColor("#333333"));
        tabReadText.setTextColor(Color.parseColor("#2894EE"));
        tabUnreadText.setTextColor(Color.parseColor("#333333"));
        loadList();

    }

    /** 未读 */
    private void selectUnreadTab() {
        // Unread tab: status "1", pager index 2.
        status = "1";
        lastPage = false;
        pageNum = 1;
        pager.setCurrentItem(2);

        tabAllIndicator.setVisibility(View.INVISIBLE);
        tabReadIndicator.setVisibility(View.INVISIBLE);
        tabUnreadIndicator.setVisibility(View.VISIBLE);
        tabAllText.setTextColor(Color.parseColor("#333333"));
        tabReadText.setTextColor(Color.parseColor("#333333"));
        tabUnreadText.setTextColor(Color.parseColor("#2894EE"));
        loadList();
    }


    /**
     * 下一页
     */
    public void loadNextPage() {
        // Increments before the request. On error the counter is rolled back, so the next call
        // asks for the same page again.
        pageNum++;
        loadList();
    }

    public void loadList() {

        // The request object is created once and reused; only its fields and listener are replaced
        // on each call.
        if (listRequest == null) {
            listRequest = new PhysicalOrderList(this);
        }
        NurseWithdrawApplicationReq req = listRequest.getReq();
        Doc doc = application.getDoc();
        // With no logged-in doctor nothing is sent and no loading dialog is shown.
        if (doc == null) return;
        req.setDocId(doc.id);
        req.setStatus(status);
        // The server expects the page number as a string, for example "3".
        req.setPageNum(pageNum + "");
        Log.e("req ", req.toString());
        listRequest.setListener(new PhysicalOrderList.ResultListener() {

            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                PhysicalListRes res = (PhysicalListRes) obj;
                if (res.getCode() == 0) {
                    PhysicalListRes.PhysicalListDetails details = res.getObj();
                    // lastPage comes from the latest successful response and is passed to the page
                    // with the rows.
                    lastPage = details.isLastPage();
                    ArrayList<PhysicalListRes.ListDetails> datas = details.getOrderDocList();
                    if (datas != null) {
                        // Page 1 replaces the list and later pages append to it. For example, 10
                        // rows on page 1 and then 10 on page 2 leave 20 rows.
                        if (pageNum == 1) orderList.clear();
                        orderList.addAll(datas);
                    }
                    // The current status picks the target page, so the same accumulated list goes
                    // to the all, read or unread page.
                    if (TextUtils.isEmpty(status)) {
                        allFragment.setDetails(orderList, lastPage);
                    } else if (TextUtils.equals("2", status)) {
                        readFragment.setDetails(orderList, lastPage);

                    } else if (TextUtils.equals("1", status)) {
                        unreadFragment.setDetails(orderList, lastPage);
                        Log.e("mAllDatas", "" + orderList.toString());
                        // Example: after two unread pages of 10 and 4 rows, the badge shows "14".
                        // With no rows it is hidden.
                        if (orderList.size() > 0) {
                            countText.setVisibility(View.VISIBLE);
                            countText.setText("" + orderList.size());
                        } else {
                            countText.setVisibility(View.GONE);
                        }

                    }
                } else {
                    // A non-zero result code also rolls back pageNum, so a failed page 3 leaves
                    // pageNum at 2.
                    if (pageNum > 1) pageNum--;
                    ToastUtil2.show(res.getMsg());
                }


            }

            @Override
            public void onError(String error) {
                dialogDismiss();
                if (pageNum > 1) pageNum--;
                ToastUtil2.show(error);
            }
        });
        // The loading dialog shown here is dismissed in either callback.
        listRequest.doRequest();
        dialogShow();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls loadingSucceed on every resume, not only after the first load.
        loadingSucceed();
    }

    /**
     * 创建页面
     */
    private ArrayList<BasePage> createPages() {
        // Builds the three pages and keeps a reference to each, so the response callback can reach
        // them directly.
        pageList = new ArrayList<>();

        allFragment = new PhysicalListPage(this);
        allFragment.setActivity(this);
        pageList.add(allFragment);

        readFragment = new PhysicalListPage(this);
        readFragment.setActivity(this);
        pageList.add(readFragment);

        unreadFragment = new PhysicalListPage(this);
        unreadFragment.setActivity(this);
        pageList.add(unreadFragment);
        return pageList;
    }

    /**
     * Delivered on the main thread. pageNum is reset but status is kept, so the current tab
     * reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
        //刷新
        pageNum = 1;
        loadList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the event bus stops delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The popup is created on first use and reused after that. Its back listener is this activity,
     * so the user's choice arrives in onPopupBack.
     */
    public void showCallPopup(PhysicalListRes.ListDetails details) {
        selectedDetails = details;
        if (popup == null) popup = new ChooseCallTypePopup(this);
        popup.setOnPopupBackListener(this);
        // Assumes a logged-in user; getDoc() is not null-checked here, unlike in loadList.
        popup.setTipsText("请使用本账户注册手机号" + application.getDoc().getDocPhone() + "拔打隐私电话，否则会通讯失败。如果手机号已变更，请联系管理员修改手机号。");
        popup.showLocation(Gravity.BOTTOM);
    }

    /**
     * 呼叫
     */
    public void callDoctor() {
        // Asks the server to bind a call: telA is the doctor's phone, telB is the order's mobile,
        // and consultId is the selected order id.
        PhoneBindRequest request = new PhoneBindRequest(this);
        DocCallPhoneReq req = request.getRequest();
        req.consultId = selectedDetails.getId();
        req.telB = selectedDetails.getExaminationOrderVo().getMobile();
        req.telA = application.getDoc().getDocPhone();
        req.businessType = "EXAMINATION_REPORT";

        request.setListener(new PhoneBindRequest.PhoneBindListener() {
            @Override
            public void onResult(Object obj) {
                dialogDismiss();
                callPhoneRes = (CallPhoneRes) obj;
                // On code 0 the number returned in telX is dialed instead of the order's own
                // mobile. Otherwise the server message is shown.
                if (callPhoneRes.code == 0) {
                    //成功拔打
                    dialPhone(callPhoneRes.obj.telX);
                } else {
                    ToastUtil2.show(callPhoneRes.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil2.show(error);
            }
        });

        dialogShow();
        request.doRequest();


    }

    public void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override // 回调
    public void onPopupBack(int viewId, int index, Object obj) {
        // 0 dials the order's mobile directly, 1 goes through the server relay, and any other
        // value is only passed to the superclass.
        if (viewId == 0) {
            // 自己通话
            dialPhone(selectedDetails.getExaminationOrderVo().getMobile());
        } else if (viewId == 1) {
            // 通过服务器回调通话
            callDoctor();
        }
        super.onPopupBack(viewId, index, obj);
    }

}
