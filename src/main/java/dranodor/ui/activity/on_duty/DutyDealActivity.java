/*
 * Holds two non-swipeable pages, complaint records and the duty diary, under a tab strip. The
 * "bean" permission object and the "arg0" type are read from the intent and passed to both pages.
 * The type also picks the title: "111" gives 我的待办 and any other value gives 待办事项.
 */
package dranodor.ui.activity.on_duty;

import android.os.Bundle;
import android.text.TextUtils;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.ui.doctor.PagerViewsAdapter;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;

import dranodor.R;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.ui.dutydaily.ComplaintPage;
import dranodor.ui.dutydaily.DutyDailyPage;
import dranodor.ui.view.tab.TabMsgNew;

/**
 * 我的待办
 */
public class DutyDealActivity extends BaseActivity {
    private TabMsgNew tabLayout;
    private ViewPagerNotSlide viewPager;
    private PagerViewsAdapter pagerAdapter;

    private GetAuthRes.DutyObj duty;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_duty_deal);

        setBarBack();
        setBarColor();
        setBarTvText(1, "我的待办");

        duty = (GetAuthRes.DutyObj) getIntent().getSerializableExtra("bean");
        type = getStringExtra("arg0");
        if (TextUtils.equals("111", type)) {
            setBarTvText(1, "我的待办");
        } else {
            setBarTvText(1, "待办事项");
        }

        tabLayout = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.vp);

        // The page order set here must match the order of the tab titles below.
        pagerAdapter = new PagerViewsAdapter(getPages());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTxt(new String[]{"投诉记录", "值班日记"});
        tabLayout.initTabItems();


    }

    private ArrayList<BasePage> getPages() {
        ArrayList<BasePage> pages = new ArrayList<BasePage>();
        // 投诉记录_查询
        ComplaintPage complaintPage = new ComplaintPage(this);
        // The complaint page takes its arguments through init, while the diary page uses
        // bindArguments; both receive the same type and permissions.
        complaintPage.init(this,type,duty);
        pages.add(complaintPage);
        DutyDailyPage dailyPage = new DutyDailyPage(this);
        dailyPage.bindArguments(this,type,duty);
        pages.add(dailyPage);

        return pages;
    }

}
