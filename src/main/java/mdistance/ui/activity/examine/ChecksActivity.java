/*
 * Shows a three-tab pager of report lists for one patient visit, and every tab shares the report
 * type and visit details read from the launching intent. onCreate reads arg0 as the report type
 * before setupViewPager runs, because each page is built with it. setupViewPager then reads arg1
 * to arg5 and creates one ExamineListFragment per time range, with indices 0, 1 and 2 in tab
 * order.
 */
package mdistance.ui.activity.examine;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import mdistance.R;
import mdistance.ui.pager.ExamineListFragment;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.doctor.TitledPagerAdapter;

/**
 * 检查检验,检验报告
 */

public class ChecksActivity extends BaseActivity{

    TabLayout tabLayout;
    ViewPager viewPager;
    String visitType,cardNo,admNo;
    public String reportType;
    private TitledPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_checks);
        setBarColor();
        setBarBack();

        tabLayout=findViewById(R.id.view_pager_indicator);
        viewPager=findViewById(R.id.view_pager);
        reportType=getStringExtra("arg0");
        setupViewPager(viewPager);
        // Only "1" and "2" get a title; any other value, including a missing extra, leaves the bar
        // text empty.
        String title="";
        if ("1".equals(reportType))
            title="检查报告单";
        if ("2".equals(reportType))
            title="检验报告单";
        setBarTvText(1,title);

    }

    public void setupViewPager(ViewPager pager){
        String hosId=getStringExtra("arg1");
        String hosName=getStringExtra("arg2");
        visitType=getStringExtra("arg3");
        cardNo=getStringExtra("arg4");
        admNo=getStringExtra("arg5");
        pagerAdapter=new TitledPagerAdapter();
        // The third argument is the page index that each fragment sends to its request as the
        // range selector, and the tab titles follow the same order.
        pagerAdapter.addPage(new ExamineListFragment(this,reportType,0,visitType,cardNo,admNo,hosId,hosName),"一周内",0);
        pagerAdapter.addPage(new ExamineListFragment(this,reportType,1,visitType,cardNo,admNo,hosId,hosName),"一个月内",0);
        pagerAdapter.addPage(new ExamineListFragment(this,reportType,2,visitType,cardNo,admNo,hosId,hosName),"近三个月",0);

        pager.setAdapter(pagerAdapter);
        // Tab titles come from the adapter, so the adapter has to be set on the pager before this
        // call.
        tabLayout.setupWithViewPager(pager);
    }
}
