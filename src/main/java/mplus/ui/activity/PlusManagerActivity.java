package mplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.library.baseui.view.page.ViewPagerNotSlide;
import com.library.baseui.util.number.IntParser;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;

import mplus.R;
import mplus.ui.appointment.AppointmentListFragment;
import mplus.ui.model.AppointmentItem;
import mplus.ui.view.PlusTab;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*加号管理界面*/

public class PlusManagerActivity extends BaseActivity {

    PlusTab tabs;
    ViewPagerNotSlide viewPager;
    ArrayList<BasePage> pages;
    private String[] tabTitles = {"待处理", "已同意", "已拒绝",};
    private PagerViewsAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_manager);
        setBarColor();
        setBarTvText(1, "加号管理");
        setBarBack();
        tabs = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new PagerViewsAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabTxt(tabTitles);
        tabs.addTabViews();
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        //新消息要刷新
        refreshUnreadCount();
        String push = getStringExtra("push");
        int page = IntParser.parseInt(getStringExtra("arg0"), 0);
        if (!TextUtils.isEmpty(push)) {
            NotifyBeanManager.handleNotifyBean(this, getStringExtra("id"));
            pages.get(0).onRetry();
            page = 0;
        }
        viewPager.setCurrentItem(page);
    }

    private ArrayList<BasePage> createPages() {
        pages = new ArrayList<>();

        pages.add(new AppointmentListFragment(this, 0));
        pages.add(new AppointmentListFragment(this, 1));
        pages.add(new AppointmentListFragment(this, 2));
        return pages;
    }

    //设置新消息
    private void refreshUnreadCount() {
        int tagCount = NewMsgManager.getNewMsg().getColumns();
        tabs.updateTabCount(0, tagCount);
    }


    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            ActivityNavigator.start(application.getActivityClass("MainActivity"));
            finish();
        } else super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AppointmentItem item) {
        if (!item.toCompareTag(this)) return;
        switch (item.position) {
            case 0:
                refreshUnreadCount();
                break;
            case 1:
                ((AppointmentListFragment) pages.get(0)).applyAction(5, item.status);   //此status为resId
                pages.get(1).onRetry();
                break;
            case 2:
                ((AppointmentListFragment) pages.get(0)).applyAction(5, item.status);   //此status为resId
                pages.get(2).onRetry();
                break;
            case 3:
                pages.get(0).onRetry();
                break;
            case 4:
                ((AppointmentListFragment) pages.get(0)).applyAction(4, item.status);   //此status为resId

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
