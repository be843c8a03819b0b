/*
 * Message center with three list pages (all, read, unread) in a non-swiping pager, plus a
 * customer-service row. Selecting a tab sets msgType to "0", "1" or "2", resets paging, moves the
 * pager, highlights the tab and calls loadMessages. One shared list is cleared on page 1 and
 * appended to otherwise, then passed to the fragment that matches msgType. The screen starts on
 * the unread tab, and an AccountRefreshEvent reloads page 1 of the current tab. The service row
 * either opens online service or requests a hotline, whose result comes back in OnBack as code
 * 6200.
 */
package com.example.mnurse.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.ui.fragment.MsgListFragment;
import com.example.mnurse.ui.view.ReadDialog;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.net.service.CustomServicePhoneRequest;
import modulebase.net.message.sign.PatMessageRequest;
import modulebase.net.req.message.PatMessageReq;
import modulebase.net.res.message.PatMessageRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.doctor.PagerViewsAdapter;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.ui.base2.BasePage;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心
 */
public class MMsgListActivity extends BaseActivity {

    /**
     * Badge that shows how many unread messages are loaded; only the unread tab updates it.
     */
    private TextView countTv;
    private TextView timeTv, contentTv;
    /**
     * Stays empty until OnBack receives code 6200; once set, a tap on the service row opens
     * ReadDialog directly instead of requesting again.
     */
    private String consultId;
    private PatMessageRequest msgApi;

    /**
     * "DOC" makes requests use the doctor's id as the login user id; any other value uses the
     * logged-in user info id.
     */
    public String userType;
    /**
     * "0" means all, "1" read, "2" unread, matching pager positions 0, 1 and 2.
     */
    private String msgType = "";
    private int pageNum = 1;
    public boolean lastPage = false;

    /**
     * One list serves all three tabs; switching tabs resets pageNum to 1, so the next successful
     * load clears it.
     */
    private ArrayList<PatMessageRes.PatMessageDetails> messages = new ArrayList<>();
    private ReadDialog readDialog;
    private TextView allTv, readTv, unreadTv;
    private RelativeLayout allLayout, readLayout, unreadLayout;
    private View allLine, readLine, unreadLine;
    private ViewPagerNotSlide viewPager;
    private PagerViewsAdapter pagerAdapter;

    private ArrayList<BasePage> fragments;
    private MsgListFragment allFragment, readFragment, unreadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_msg_list, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "消息中心");

        userType = getStringExtra("arg0");

        initViews();
        // Starting on the unread tab also fills the unread badge on first load.
        selectUnread();
        // Registers for refresh events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        findViewById(R.id.msg_rl).setOnClickListener(this);
        timeTv = findViewById(R.id.msg_time_tv);
        contentTv = findViewById(R.id.msg_content_tv);

        countTv = findViewById(R.id.mdoc_home_coun_tv);

        timeTv.setVisibility(View.GONE);

        allTv = findViewById(R.id.tv_all);
        readTv = findViewById(R.id.tv_read);
        unreadTv = findViewById(R.id.tv_unread);
        allLayout = findViewById(R.id.rl_all);
        readLayout = findViewById(R.id.rl_read);
        unreadLayout = findViewById(R.id.rl_unread);
        allLine = findViewById(R.id.view_all);
        readLine = findViewById(R.id.view_read);
        unreadLine = findViewById(R.id.view_unread);

        viewPager = findViewById(R.id.vp);
        // Page order here (all, read, unread) must stay in step with the setCurrentItem indices 0,
        // 1 and 2 in the select methods.
        pagerAdapter=new PagerViewsAdapter(createFragments());
        viewPager.setAdapter(pagerAdapter);

        allLayout.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        unreadLayout.setOnClickListener(this);

    }

    public void showReadDialog() {
        if (readDialog == null) {
            readDialog = new ReadDialog(this);
        }
        // The dialog is reused, and its content is refreshed with the latest consultId on every
        // show.
        readDialog.setContent(consultId);
        readDialog.show();
    }

    private CustomServicePhoneRequest userRequest;

    @Override
    protected void onClick(int id) {
        if (id == R.id.msg_rl) {
            Doc doc = application.getDoc();
            if (doc != null) {
                String docType = doc.docType;
                // A doctor of type "ASS" goes to the online service screen, looked up by name.
                // Other doctors, and the no-doctor branch below, request the hotline when no
                // consultId exists yet, with the result handled in OnBack. Otherwise they show
                // ReadDialog.
                if ("ASS".equals(docType)) {
                    ActivityNavigator.startActivity(application.getActivityClass("BriroLinOnlineServiceActivity"));
                } else {
                    if (TextUtils.isEmpty(consultId)) {
                        if (userRequest == null) {
                            userRequest = new CustomServicePhoneRequest(this);
                        }
                        userRequest.loadHosTelNumber();
                        userRequest.doRequest();
                        dialogShow();

                    } else {
                        showReadDialog();
                    }
                }
            } else {
                if (TextUtils.isEmpty(consultId)) {
                    if (userRequest == null) {
                        userRequest = new CustomServicePhoneRequest(this);
                    }
                    userRequest.loadHosTelNumber();
                    userRequest.doRequest();
                    dialogShow();
                } else {
                    showReadDialog();
                }
            }
            return;
        } else if (id == R.id.rl_all) {
            selectAll();
            return;
        } else if (id == R.id.rl_read) {
            selectRead();
            return;
        } else if (id == R.id.rl_unread) {
            selectUnread();
            return;
        }
    }

    // 全部
    private void selectAll() {
        // Each select method sets its msgType, clears lastPage and restarts at page 1 before
        // loading, so a tab switch never continues another tab's paging.
        msgType = "0";
        lastPage = false;
        pageNum = 1;

        viewPager.setCurrentItem(0);
        allLine.setVisibility(View.VISIBLE);
        readLine.setVisibility(View.INVISIBLE);
        unreadLine.setVisibility(View.INVISIBLE);

        allTv.setTextColor(Color.parseColor("#1A9B89"));
        readTv.setTextColor(Color.parseColor("#333333"));
        unreadTv.setTextColor(Color.parseColor("#333333"));

        loadMessages();
    }

    // 已读
    private void selectRead() {
        msgType = "1";
        lastPage = false;
        pageNum = 1;

        viewPager.setCurrentItem(1);
        allLine.setVisibility(View.INVISIBLE);
        readLine.setVisibility(View.VISIBLE);
        unreadLine.setVisibility(View.INVISIBLE);

        allTv.setTextColor(Color.parseColor("#333333"));
        readTv.setTextColor(Color.parseColor("#1A9B89"));
        unreadTv.setTextColor(Color.parseColor("#333333"));

        loadMessages();
    }

    // 未读
    private void selectUnread() {
        msgType = "2";
        lastPage = false;
        pageNum = 1;

        viewPager.setCurrentItem(2);
        allLine.setVisibility(View.INVISIBLE);
        readLine.setVisibility(View.INVISIBLE);
        unreadLine.setVisibility(View.VISIBLE);

        allTv.setTextColor(Color.parseColor("#333333"));
        readTv.setTextColor(Color.parseColor("#333333"));
        unreadTv.setTextColor(Color.parseColor("#1A9B89"));

        loadMessages();
    }

    /**
     * Advances without checking lastPage. If the load fails, the callbacks roll pageNum back, so
     * page 2 becomes 3 and returns to 2.
     */
    public void loadNextPage() {
        pageNum++;
        loadMessages();
    }

    // 消息列表
    public void loadMessages() {
        if (msgApi == null) {
            msgApi = new PatMessageRequest(this);
        }
        PatMessageReq req = msgApi.getReq();
        if (TextUtils.equals("DOC", userType)) {
            req.setLoginUserId(application.getDoc().id);
        } else {
            req.setLoginUserId(application.getLoginUserInfo().getId());
        }
        // The page number is sent as a string.
        req.setPageNum(pageNum + "");
        req.setUserType(userType);
        req.setMsgType(msgType);
        Log.e("req ", req.toString());
        msgApi.setListener(new PatMessageRequest.PatMessageListener() {
            @Override
            public void onSuccess(Object stateObject) {
                dialogDismiss();
                PatMessageRes res = (PatMessageRes) stateObject;

                if (res.getCode() == 0) {
                    //数据
                    lastPage = res.getObj().isLastPage();
                    ArrayList<PatMessageRes.PatMessageDetails> datas = res.getObj().getDatas();
                    if (datas != null) {
                        // Page 1 replaces the list and later pages append to it, so 20 items on
                        // page 1 plus 20 on page 2 give 40.
                        if (pageNum == 1) {
                            messages.clear();
                        }
                        messages.addAll(datas);
                    }
                    if (TextUtils.equals("0", msgType)) {
                        allFragment.setData(messages,lastPage);
                    } else if (TextUtils.equals("1", msgType)) {
                        readFragment.setData(messages,lastPage);
                    }else if(TextUtils.equals("2",msgType)) {
                        unreadFragment.setData(messages,lastPage);
                        Log.e("mAllDatas",messages.toString());
//                        如果有未读的话，在消息中心显示未读条数
                        if(messages.size()>0){
                            countTv.setVisibility(View.VISIBLE);
                            countTv.setText(messages.size()+"");
                        }else{
                            countTv.setVisibility(View.GONE);
                        }
                    }



                } else {
                    // A non-zero code undoes the page increment so a retry asks for the same page;
                    // page 1 is never decremented.
                    if (pageNum > 1) pageNum--;
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                if (pageNum > 1) pageNum--;
                ToastUtil2.showToast(error);
            }
        });
        msgApi.doRequest();
        dialogShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadingSucceed();

    }

    /**
     * 创建全部、已读、未读三个列表页
     *
     * @return
     */
    private ArrayList<BasePage> createFragments() {
        fragments = new ArrayList<>();

        // Each fragment receives this activity both in its constructor and through setActivity.
        allFragment = new MsgListFragment(this);
        allFragment.setActivity(this);
        fragments.add(allFragment);

        readFragment = new MsgListFragment(this);
        readFragment.setActivity(this);
        fragments.add(readFragment);

        unreadFragment = new MsgListFragment(this);
        unreadFragment.setActivity(this);
        fragments.add(unreadFragment);

        return fragments;
    }

    /**
     * 收到刷新事件后，从第一页重新加载消息列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
        // msgType is kept, so the current tab reloads from page 1 and its list is replaced on
        // success.
        pageNum = 1;
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters here to match the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void OnBack(int requestCode, Object stateObject, String msg, String tag) {
        switch (requestCode) {
            // Code 6200 carries the hotline result: stateObject is cast to String and stored as
            // consultId, then ReadDialog is shown. Every other code dismisses the dialog and
            // reports failure. super.OnBack runs in both cases.
            case 6200:
                dialogDismiss();
                consultId = (String) stateObject;
                showReadDialog();
                loadingSucceed();
                break;
            default://失败
                dialogDismiss();
                loadingFailed();
                break;
        }
        super.OnBack(requestCode, stateObject, msg, tag);
    }

}
