/*
 * Patient home page with three tabs over a ViewPagerNotSlide. createPages builds a note page and
 * two ExamineEntryPage instances (types 1 and 2), in the same order as the tab titles, and a
 * PagerViewsAdapter shows them. Tapping a title goes through onClick to selectTab, which sets the
 * title and underline highlight and, from the second selection on, scrolls the pager. currentTab
 * holds the selected index and starts at -1 so that the first call only sets the highlight. The
 * bar option opens the patient info screen.
 */
package mdistance.ui.activity.emr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mdistance.R;
import mdistance.net.res.examine.emr.BookEmrPatient;

import modulebase.util.ActivityNavigator;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;
import mdistance.ui.emr.EmrNotePage;
import mdistance.ui.emr.ExamineEntryPage;

/**
 * 患者个人主页
 */

public class MDistancePatHomePageActivity extends BaseActivity {
    /**
     * Both arrays are indexed by tab position 0 to 2, matching the order of pageItems.
     */
    private View[] tabLines = new View[3];// 标签下划线
    private TextView tabTitle[] = new TextView[3]; // 标签标题
    private int currentTab = -1;
    private ViewPagerNotSlide viewPager;
    private ArrayList<BasePage> pageItems;
    private PagerViewsAdapter pagerAdapter;
    private String patientKey;
    private String patientTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdistance_pat_home_page);
        setBarColor();
        setBarBack();
        patientKey = this.getStringExtra("arg0");
        patientTag = this.getStringExtra("arg1");
        setBarTvText(1, "李华");
        setBarTvText(2, "基本信息");

        tabTitle[0] = findViewById(R.id.tab_title_0_tv);
        tabTitle[1] = findViewById(R.id.tab_title_1_tv);
        tabTitle[2] = findViewById(R.id.tab_title_2_tv);

        tabLines[0] = findViewById(R.id.tab_line_0_vw);
        tabLines[1] = findViewById(R.id.tab_line_1_vw);
        tabLines[2] = findViewById(R.id.tab_line_2_vw);

        // The activity itself is the listener, and onClick maps each title id to its tab index.
        for (int i = 0; i < tabTitle.length; i++)
            tabTitle[i].setOnClickListener(this);

        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new PagerViewsAdapter(this.createPages());
        viewPager.setAdapter(pagerAdapter);
        PageChangeListener pageChangeListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Because currentTab is still -1, this only highlights tab 0 and leaves the pager on its
        // initial item 0.
        selectTab(0);
    }

    @Override
    protected void option() {
        // Passes a freshly constructed BookEmrPatient rather than loaded patient data.
        ActivityNavigator.startActivity(MDistanceEmrPatInfoActivity.class, new BookEmrPatient());
    }

    /**
     * Page order must match the tab indices: 0 is the note page, 1 is ExamineEntryPage type 1, 2
     * is type 2. The list is also kept in pageItems.
     */
    private ArrayList<BasePage> createPages() {
        pageItems = new ArrayList<>();
        pageItems.add(new EmrNotePage(this));

        ExamineEntryPage summaryDiagnosis = new ExamineEntryPage(this, 1);
        pageItems.add(summaryDiagnosis);

        ExamineEntryPage summaryExamine = new ExamineEntryPage(this, 2);
        pageItems.add(summaryExamine);
        return pageItems;
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first, then tab titles are matched by id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tab_title_0_tv) {
            selectTab(0);
        } else if (id == R.id.tab_title_1_tv) {
            selectTab(1);
        } else if (id == R.id.tab_title_2_tv) {
            selectTab(2);
        }
    }

    protected void selectTab(int id) {
        // Tapping the tab that is already selected does nothing.
        if (currentTab == id) return;
        for (int i = 0; i < tabTitle.length; i++) {
            boolean isSelect = i == id;
            tabTitle[i].setSelected(isSelect);
            tabLines[i].setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        }

        // The first call only records the index, since the pager is already on the right page.
        if (currentTab == -1) {
            currentTab = id;
            return;
        }
        // For example, going from tab 0 to tab 2 marks title 2 selected, hides underlines 0 and 1,
        // animates the pager to item 2 and sets currentTab to 2.
        scrollToTab(id);
        currentTab = id;
    }

    /**
     * 切换到指定页
     */
    protected void scrollToTab(int position) {
        // Passing true makes the page change animate instead of jumping.
        viewPager.setCurrentItem(position, true);
    }

    /**
     * ViewPager切换页面时的监听器
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This is empty, so currentTab and the highlights change only through selectTab.
         */
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
