/*
 * Hosts two doctor pages in a pager that does not swipe, so it switches only through two tab text
 * views. Position 0 is a doctor list for the department and position 1 a week of daily schedules.
 * The department code, department name and hospital code come from extras arg0..arg2. selectTab
 * marks the tab, tells the target page through onStateChanged that it is shown, and moves the
 * pager; the screen starts on the left tab.
 */
package mhos.ui.activity.doc;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mhos.R;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;
import mhos.ui.docview.DocListPage;
import mhos.ui.docview.DocWeekPager;

/**
 * 医院医生预约页面
 */
public class HospitalDocsActivity extends BaseActivity{
    ViewPagerNotSlide pager;
    private TextView leftTab,rightTab;
    private PagerViewsAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_docs);
        setBarColor();
        setBarBack();
        pager= findViewById(R.id.view_pager);
        leftTab= findViewById(R.id.hos_docs_left_tv);
        rightTab= findViewById(R.id.hos_docs_rihght_tv);

        // Clicks come back through onClick(int) below, keyed by view id.
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        String deptCode=getStringExtra("arg0");
        String deptName=getStringExtra("arg1");
        String hosCode=getStringExtra("arg2");
        setBarTvText(1,deptName);

        ArrayList<BasePage> pages=buildPages(hosCode,deptCode,deptName);

        pagerAdapter=new PagerViewsAdapter(pages);
        pager.setAdapter(pagerAdapter);
        // Opening on tab 1 calls DocListPage.onStateChanged(0), which either sends its request or,
        // if the page has no request yet, marks a load as pending.
        selectTab(1);
    }

    /**
     * The order here fixes the tab mapping: left tab is DocListPage at 0, right tab is
     * DocWeekPager at 1.
     */
    private ArrayList<BasePage> buildPages(String hosCode,String deptCode,String deptName){
        ArrayList<BasePage> pages=new ArrayList<>();
        pages.add(new DocListPage(this,hosCode,deptCode,deptName));
        pages.add(new DocWeekPager(this,hosCode,deptCode,deptName));
        return pages;
    }

    @Override
    protected void onClick(int vid) {
        if(vid==R.id.hos_docs_left_tv){
            selectTab(1);
        }
        if(vid==R.id.hos_docs_rihght_tv){
            selectTab(2);
        }
    }

    /**
     * index is 1-based: 1 is the left tab, 2 the right; any other value leaves the tab states
     * unchanged but still reaches views.get(index - 1).
     */
    private void selectTab(int index){
        switch (index){
            case 1:
                leftTab.setSelected(true);
                rightTab.setSelected(false);
                break;

            case 2:
                leftTab.setSelected(false);
                rightTab.setSelected(true);
                break;
        }
        // Converts to the pager position, e.g. tab 2 becomes position 1, which is also the value
        // passed to the page.
        index=index-1;
        pagerAdapter.views.get(index).onStateChanged(index);
        pager.setCurrentItem(index,true);
    }

}
