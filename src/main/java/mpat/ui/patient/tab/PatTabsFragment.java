/*
 * Builds a three-tab patient page (recent messages, patient groups, all patients), each tab a
 * BasePage held by a non-swiping pager. onCreateContent inflates the layout and wires the search
 * and group-send buttons. It then sets the pager adapter, links the TabLayout and swaps each tab's
 * view for a TabTitleView so a point marker can be toggled. The message page reports unread
 * changes through TabPointListener, which calls setMessagePoint on the first tab's view. setupTabs
 * must run after setupWithViewPager, because it fetches tabs that the TabLayout created from the
 * pager's pages.
 */
package mpat.ui.patient.tab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;

import mpat.R;
import mpat.ui.activity.pats.details.PatOptionChatActivity;
import mpat.ui.activity.pats.details.PatSearchActivity;
import mpat.ui.patient.tab.page.PatGroupListFragment;
import mpat.ui.patient.tab.page.PatMessageListFragment;
import mpat.ui.patient.tab.page.PatientListFragment;
import mpat.ui.view.TabTitleView;

/**
 * tab 页
 */
public class PatTabsFragment extends BasePage implements View.OnClickListener {

    TabLayout tabLayout;
    ViewPagerNotSlide viewPager;
    private PagerViewsAdapter pagerAdapter;
    /**
     * Sized for the three titles and filled by setupTabs, so calling setMessagePoint before
     * setupTabs would hit a null entry.
     */
    TabTitleView[] tabViews = new TabTitleView[3];

    public PatTabsFragment(Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.mpats_page);

        tabLayout = (TabLayout) findView(R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findView(R.id.view_pager);
        findView(R.id.pat_search_tv).setOnClickListener(this);
        findView(R.id.pat_group_send_tv).setOnClickListener(this);

        pagerAdapter = new PagerViewsAdapter(buildView());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, which is what lets setupTabs fetch
        // the tabs by index.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs(tabLayout);

        // The initial marker state comes from the stored new-message count, before the message
        // page has reported its own unread state.
        setMessagePoint(NewMsgManager.getNewMsg().getMaxCount() > 0);
    }

    private ArrayList<BasePage> buildView() {
        ArrayList<BasePage> sparseArray = new ArrayList<>();
        // The page order must match tabTitles, and the message page must stay first, since
        // setMessagePoint marks tabViews[0].
        sparseArray.add(new PatMessageListFragment(context, new TabPointListener()));
        sparseArray.add(new PatGroupListFragment(context));
        sparseArray.add(new PatientListFragment(context));
        return sparseArray;
    }

    //tab
    private void setupTabs(TabLayout tabLayout) {
        for (int i = 0; i < tabTitles().size(); i++) {
            tabLayout.newTab();
            // The tab comes from those already made by setupWithViewPager, so there must be at
            // least as many pages as titles.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TabTitleView tv = new TabTitleView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(tabTitles().get(i));
            tv.setTextColor(context.getResources().getColorStateList(R.color.mpat_tab));
            tab.setCustomView(tv);
            tabViews[i] = tv;
        }
    }

    private ArrayList<String> tabTitles() {
        ArrayList<String> sparseArray = new ArrayList<>();
        sparseArray.add("最近消息");
        sparseArray.add("患者分组");
        sparseArray.add("患者列表");
        return sparseArray;
    }

    /**
     * Only the recent-messages tab carries a marker.
     */
    public void setMessagePoint(boolean isShow) {
        tabViews[0].setPointShow(isShow);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pat_group_send_tv) {//群发
            ActivityNavigator.start(PatOptionChatActivity.class);
        }
        if (id == R.id.pat_search_tv) {//搜索
            ActivityNavigator.start(PatSearchActivity.class);
        }
    }

    /**
     * Passes the message page's unread state to this page's first tab.
     */
    class TabPointListener implements PatMessageListFragment.TabPointCallback {
        @Override
        public void onPointChanged(boolean isShow) {
            setMessagePoint(isShow);
        }
    }

}
