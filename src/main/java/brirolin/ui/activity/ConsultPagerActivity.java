/*
 * Serves as the base screen for consultation sessions. Subclasses supply pages and tab titles
 * through addPages, and this activity wires them into a ViewPagerNotSlide with a TabConsult strip.
 * Setup runs onCreate, then initView, then initPage, which binds views, builds the pages, applies
 * the launching intent to pick a tab, calls doRequest and registers on EventBus. The option area
 * is shown or hidden by refreshOptionView from the session type and app switches. It is checked
 * again when a matching MultiActivityEvent of type 1 arrives, and the EventBus registration is
 * removed in onDestroy.
 */
package brirolin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import brirolin.R;
import brirolin.ui.dialog.ConsultWarnDialog;
import brirolin.ui.view.tab.TabConsult;

import modulebase.util.AppConfig;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.event.MultiActivityEvent;
import modulebase.ui.doctor.PagerViewsAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 咨询会话基础Activity，子类通过addPages添加page
 */
public class ConsultPagerActivity extends BaseActivity {

    public ViewPagerNotSlide viewPager;//viewPager
    public TabConsult tabIndicator;//标题
    public PagerViewsAdapter pagerAdapter;//适配器
    public ArrayList<BasePage> pageList;//pagelist
    public ConsultWarnDialog pageConfig;
    public String[] tabTitles;//标题
    public TextView openPicStateText;
    public String patientId;
    /**
     * Must be non-null before bindViews runs, because refreshOptionView calls consultType.equals;
     * initView and addPages are the hooks that run before that point.
     */
    public String consultType;//会话类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_pager_activtity);
        initView();
        initPage();
    }

    /**
     * Subclass hook that runs before initPage, so fields it sets are already in place when the
     * pages and option view are built.
     */
    public void initView() {
    }

    private void initPage() {
        setBarBack();
        setBarColor();
        patientId = getStringExtra("arg0");
        bindViews();
        // Passing the launch intent reuses the same tab-selection path that later intents take;
        // bindViews has already built pagerAdapter, so a tab is selected on first launch as well.
        onNewIntent(getIntent());
        doRequest();
        // The check avoids registering the same activity on EventBus a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // Before bindViews has built the adapter there is no pager to switch, so only the intent
        // is refreshed.
        if (pagerAdapter == null) {
            return;
        }
        selectTab();
    }

    private void selectTab() {
        // Any value other than the two checked, including null, leaves the current page as it is;
        // the notification handling below runs in every case.
        String extraConsultType = getStringExtra("consultType");
        if ("PLATFORMPIC".equals(extraConsultType)){
            viewPager.setCurrentItem(1);
        }
        if ("ONE2ONEPIC".equals(extraConsultType)){
            viewPager.setCurrentItem(0);
        }

        NotifyBeanManager.handleNotifyBean(this, "consult.issue.list");
    }


    /**
     * 所有点击调用此回调
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.open_pic_txt_state_tv) {//按钮操作
            option();
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        tabIndicator = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        openPicStateText = findViewById(R.id.open_pic_txt_state_tv);
        openPicStateText.setOnClickListener(this);

        // buildPages calls addPages first, so tabTitles filled there is ready when setTabTxt reads
        // it a few steps later.
        pagerAdapter = new PagerViewsAdapter(buildPages());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setupWithViewPager(viewPager);
        tabIndicator.setTabTxt(tabTitles);
        tabIndicator.fillTabs();
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // Runs after the views are bound because it toggles openPicStateText, which would be null
        // earlier.
        refreshOptionView();
    }

    public void addPages() {
    }

    /**
     * 构建page列表，由子类addPages填充
     *
     * @return pagelist
     */
    private ArrayList<BasePage> buildPages() {
        // A new list is made on each call, and addPages is expected to add into pageList; the same
        // list object is what the adapter receives.
        pageList = new ArrayList<>();
        addPages();
        return pageList;
    }

    /**
     * 会话开启时调用，由子类实现
     */
    public void showOption() {
    }

    /**
     * 判断会话按钮展示
     */
    public void refreshOptionView() {

        // Session types other than the four listed keep isShow false, which clears bar slot 2 and
        // shows openPicStateText. For example, "VIDEO" with isShowCamera() true sets the bar text
        // to the settings label, hides the text and calls showOption.
        boolean isShow = false;
        if (consultType.equals("VIDEO")){//视频
            isShow= NewMsgManager.getNewMsg().isShowCamera();
        }else if (consultType.equals("ONE2ONEPIC")){//1v1
            isShow = (NewMsgManager.getNewMsg().isEnabled());
        }else if (consultType.equals("MEDICATION")){//购药
            isShow = AppConfig.isSwitchOn(AppConfig.MEDICATION_SWITCH);
        }else if (consultType.equals("TELEPHONE")){//电话
            isShow = AppConfig.isSwitchOn(AppConfig.TELEPHONE_SWITCH);
        }

        if (!isShow ){
            setBarTvText(2,"");
            openPicStateText.setVisibility(View.VISIBLE);
        }else{
            setBarTvText(2,"咨询设置");
            openPicStateText.setVisibility(View.GONE);
        }

        if (isShow)
            showOption();
    }


    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MultiActivityEvent event) {
        // Events not matched to this activity by toCompareTag are ignored, and among matched
        // events only type 1 re-evaluates the option view.
        if (!event.toCompareTag(this)) {
            return;
        }
        if (event.type == 1) {
            refreshOptionView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //解绑
    }

}
