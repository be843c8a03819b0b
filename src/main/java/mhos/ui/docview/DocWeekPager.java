/*
 * A page holding a nested pager of seven DocDayListPage instances in mode 2, one for each date
 * from DateUtil.getDateAfter(1) through getDateAfter(7). buildTabs creates the pages and one
 * custom tab view per date (weekday and MM-dd), sets the adapter and returns the views.
 * onCreateContent then links the TabLayout to the pager and attaches those views by index.
 * Selecting an inner page, or notifying this page through onStateChanged, passes onStateChanged to
 * a day page so that it loads.
 */
package mhos.ui.docview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.date.DateUtil;

import mhos.R;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;

/**
 * 一周的虚拟界面
 */
public class DocWeekPager extends BasePage{

    private ViewPager pager;

    private PagerViewsAdapter pagerAdapter;

    private String hosCode,deptCode,deptName;

    public DocWeekPager(Context context,String hosCode,String deptCode,String deptName){
        super(context);
        this.hosCode=hosCode;
        this.deptCode=deptCode;
        this.deptName=deptName;
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.hos_pager_dept_docs_times);
        TabLayout tl = (TabLayout)findView(R.id.view_pager_indicator);
        pager = (ViewPager)findView(R.id.view_pager);
        pager.addOnPageChangeListener(new PageChangeListener());
        //build head
        ArrayList<View> views=buildTabs(pager);
        // Must follow buildTabs: setupWithViewPager creates tabs from the adapter already set, so
        // getTabAt(i) exists for each of the seven views.
        tl.setupWithViewPager(pager);
        for(int i=0;i<views.size();i++){
            tl.getTabAt(i).setCustomView(views.get(i));
        }
    }
    //初始化tab页卡
    private ArrayList<View> buildTabs(ViewPager pager){
        ArrayList<View> views=new ArrayList<>();
        ArrayList<BasePage> pages=new ArrayList<>();
        // i runs 1 to 7, giving seven tabs and seven pages in matching order; dateC
        // (DEFAULT_PATTERN) is the date the page queries, while dateS (MM-dd) is only displayed.
        for(int i=1;i<8;i++){
            Date date=DateUtil.getDateAfter(i);
            String dateC=DateFormatUtil.format(date,DateFormatUtil.DEFAULT_PATTERN);
            String dateS =DateFormatUtil.format(date,"MM-dd");
            View view= LayoutInflater.from(context).inflate(R.layout.hos_tab_doc,null);
            TextView weekTv= view.findViewById(R.id.hos_tad_week_tv);
            TextView dateTv= view.findViewById(R.id.hos_tad_date_tv);
            weekTv.setText("周"+DateUtil.getWeekName(date));
            dateTv.setText(dateS);
            views.add(view);
            pages.add(new DocDayListPage(context,hosCode,deptCode,deptName,dateC,2));
        }
        pagerAdapter=new PagerViewsAdapter(pages);
        pager.setAdapter(pagerAdapter);
        return views;
    }

    @Override
    public void onStateChanged(int position) {
        // Always forwards to the first day at index 0, whatever position is passed.
        BasePage page=pagerAdapter.views.get(0);
        page.onStateChanged(0);
    }

    //page切换处理
    class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // position indexes pagerAdapter.views directly, which relies on pages and tabs having
            // been built in the same order.
            BasePage page=pagerAdapter.views.get(position);
            page.onStateChanged(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }


}
