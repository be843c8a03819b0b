/*
 * Home screen of the remote-work section, with feature shortcuts, a search bar and a two-tab
 * pager. Tab headers, the search bar and the shortcuts all route through onClick. Tab clicks go to
 * selectTab, which restyles the tab headers and then calls showPage; showPage moves the pager and
 * sets the search hint. selectedTab is the shared state: it starts at -1, decides which search
 * screen the search bar opens, and makes repeated taps on the current tab do nothing.
 */
package mdistance.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mdistance.R;
import mdistance.ui.activity.emr.MDistancePatSearchActivity;
import mdistance.ui.pager.DistanceHomeFragment;
import mdistance.ui.pager.DistancePatsFragment;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;

import mpat.ui.activity.pats.details.PatSearchActivity;

public class MDistanceWorkHomeActivity extends BaseActivity {
    private TextView orderTv;
    private TextView plusTv;
    private TextView prescriptionTv;
    private TextView inspectTv;
    private TextView hosListTv;
    private TextView consultationTv;
    private TextView referralTv;
    private LinearLayout searchLayout;
    private TextView searchTv;
    /**
     * Index 0 and 1 of both arrays belong to the same tab and must stay in step with the page
     * order built in createPages.
     */
    private TextView[] tabValueViews = new TextView[2];
    private View lineSpaceView;
    private View[] tabLineViews = new View[2];
    /**
     * -1 means no tab is chosen yet; selectTab handles that case separately.
     */
    private int selectedTab = -1;
    private ViewPagerNotSlide pager;
    private PagerViewsAdapter pagerAdapter;
    private ArrayList<BasePage> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdistance_work_home);

        setBarBack();
        setBarColor();
        setBarTvText(1, "远程办公");

        // initViews must run first: selectTab reads the tab arrays, and showPage uses pager and
        // searchTv, all of which initViews assigns.
        initViews();

        selectTab(0);
        showPage(0);
    }

    private void initViews() {
        orderTv = findViewById(R.id.distance_order_tv);
        plusTv = findViewById(R.id.distance_plus_tv);
        prescriptionTv = findViewById(R.id.distance_prescription_tv);
        inspectTv = findViewById(R.id.distance_inspect_tv);
        hosListTv = findViewById(R.id.distance_hos_list_tv);
        consultationTv = findViewById(R.id.distance_consultation_tv);
        referralTv = findViewById(R.id.distance_referral_tv);
        orderTv.setOnClickListener(this);
        plusTv.setOnClickListener(this);
        prescriptionTv.setOnClickListener(this);
        inspectTv.setOnClickListener(this);
        hosListTv.setOnClickListener(this);
        consultationTv.setOnClickListener(this);
        referralTv.setOnClickListener(this);

        searchLayout = findViewById(R.id.query_search_ll);
        searchTv = findViewById(R.id.distance_search_tv);
        lineSpaceView = findViewById(R.id.line_space_view);

        tabValueViews[0] = findViewById(R.id.tab_value_1_tv);
        tabLineViews[0] = findViewById(R.id.tab_line_1_tv);
        tabValueViews[1] = findViewById(R.id.tab_value_2_tv);
        tabLineViews[1] = findViewById(R.id.tab_line_2_tv);
        tabValueViews[0].setOnClickListener(this);
        tabValueViews[1].setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        pager = findViewById(R.id.view_pager);
        // Pages are added in createPages order, so pager index 0 is DistanceHomeFragment and index
        // 1 is DistancePatsFragment, matching the tab indices.
        pagerAdapter = new PagerViewsAdapter(createPages());
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Replaces the pages field with a new two-page list on each call and returns that same list.
     */
    public ArrayList<BasePage> createPages() {
        pages = new ArrayList<>();
        pages.add(new DistanceHomeFragment(this));
        pages.add(new DistancePatsFragment(this));
        return pages;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tab_value_1_tv) {
            selectTab(0);
            return;
        }
        if (id == R.id.tab_value_2_tv) {
            selectTab(1);
            return;
        }
        // The search target follows selectedTab: tab 0 opens MDistancePatSearchActivity and tab 1
        // opens PatSearchActivity. Any other value opens nothing.
        if (id == R.id.query_search_ll) {
            if (selectedTab == 0) {
                ActivityNavigator.startActivity(MDistancePatSearchActivity.class);
            } else if (selectedTab == 1) {
                ActivityNavigator.startActivity(PatSearchActivity.class);
            }
        }

        // All seven shortcuts share one toast; none of them navigates anywhere.
        if (id == R.id.distance_order_tv
                || id == R.id.distance_plus_tv
                || id == R.id.distance_prescription_tv
                || id == R.id.distance_inspect_tv
                || id == R.id.distance_hos_list_tv
                || id == R.id.distance_consultation_tv
                || id == R.id.distance_referral_tv
        ) {
            ToastUtil2.showToast("暂未和医院系统对接");

        }


    }

    /**
     * Returns at once for the tab that is already selected. Otherwise each tab header is marked
     * selected or not, and only the chosen tab's underline is VISIBLE; INVISIBLE keeps the other
     * underline's space. For example, going from tab 0 to selectTab(1) restyles both tabs, calls
     * showPage(1) and then sets selectedTab to 1.
     */
    protected void selectTab(int idx) {
        if (selectedTab == idx) return;
        for (int i = 0; i < tabValueViews.length; ++i) {
            boolean selected = (i == idx);
            tabValueViews[i].setSelected(selected);
            tabLineViews[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
        // the first selection only marks the tab; onCreate shows the page itself
        if (selectedTab == -1) {
            selectedTab = idx;
            return;
        }
        showPage(idx);
        selectedTab = idx;
    }

    /**
     * Smooth-scrolls the pager and sets the search hint for that page. Index 0 shows the spacer
     * line and index 1 hides it with GONE; any other index only moves the pager.
     */
    protected void showPage(int index) {
        pager.setCurrentItem(index, true);
        if (index == 0) {
            searchTv.setText("搜索患者身份证号");
            lineSpaceView.setVisibility(View.VISIBLE);
        }
        if (index == 1) {
            searchTv.setText("搜索患者姓名");
            lineSpaceView.setVisibility(View.GONE);
        }


    }


}
