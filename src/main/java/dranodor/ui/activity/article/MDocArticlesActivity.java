/*
 * Lists the signed-in doctor's articles on two tabs, published first and drafts second, each a
 * DraftListPage filtered by the doctor id from the intent. The pages are created before the tabs
 * so each tab can get a custom text view that setTabText can change later. The add button goes
 * straight to the editor or opens a popup to choose between writing an article and importing a web
 * address. ArticleItem events addressed to this class are passed to both pages.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;
import modulebase.util.ActivityNavigator;

import dranodor.R;
import dranodor.ui.dutydaily.DraftListPage;
import dranodor.ui.event.ArticleItem;
import dranodor.ui.popup.ArticleAddPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocArticlesActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPagerNotSlide viewPager;
    private PagerViewsAdapter pagerAdapter;

    /**
     * Holds one view per tab, in tab order, so setTabText(1, ...) changes the drafts title.
     */
    TextView[] tabTextViews = new TextView[2];

    private String doctorId;

    private ArticleAddPopup addPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_articles);
        setBarBack();
        setBarTvText(1, "我的文章");
        setBarColor();

        // Passed to both pages as their keyword, so it must be read before createFragments runs.
        doctorId = getStringExtra("arg0");

        tabLayout = findViewById(R.id.view_pager_indicator);

        findViewById(R.id.article_add_tv).setOnClickListener(this);

        viewPager = findViewById(R.id.view_pager);

        initViewPager();
        initTabs(tabLayout);

        EventBus.getDefault().register(this);
    }

    /**
     * 初始化pagerViews
     */
    private void initViewPager() {
        pagerAdapter = new PagerViewsAdapter(createFragments());
        viewPager.setAdapter(pagerAdapter);
        // Tabs are created from the adapter here, which is why initTabs can fetch them by index
        // afterwards.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 创建视图
     */
    private ArrayList<BasePage> createFragments() {
        ArrayList<BasePage> pagerItemViews = new ArrayList<>();

        // The flag is false for the published page and true for the drafts page; onBack depends on
        // this order when it casts index 0 and 1.
        DraftListPage publishPage = new DraftListPage(this, false);
        publishPage.setKeyword(doctorId);
        pagerItemViews.add(publishPage);

        DraftListPage draftPage = new DraftListPage(this, true);
        draftPage.setKeyword(doctorId);
        pagerItemViews.add(draftPage);

        return pagerItemViews;
    }

    /**
     * 初始化tab指示器
     */
    private void initTabs(TabLayout tabLayout) {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("已发布");
        // The drafts title starts at zero and can later be replaced through setTabText.
        tabTitles.add("草稿箱(0)");
        // Runs once per title, and the loop fetches tab i, so the title list, the page list and
        // tabTextViews must stay the same length.
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.newTab();
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(tabTitles.get(i));
            textView.setTextColor(getResources().getColorStateList(R.color.mdoc_option_art_tab_text));
            tabItem.setCustomView(textView);
            tabTextViews[i] = textView;
        }
    }

    public void setTabText(int index, String text) {
        tabTextViews[index].setText(text);
    }

    @Override
    protected void onClick(int v) {
        if (v == R.id.article_add_tv) {
            Doc doc = application.getDoc();
            // With no signed-in Doc, or a hospital name that is empty or lacks "康宁", the chooser
            // popup is shown; only a name containing it opens the editor directly.
            if (doc == null) showAddPopup();
            else {
                if (!TextUtils.isEmpty(doc.hosName) && doc.hosName.contains("康宁")) {
                    ActivityNavigator.startActivity(MDocArtCompileActivity.class);
                } else {
                    showAddPopup();
                }
            }
        }
    }

    private void showAddPopup() {
        if (addPopup == null) {
            addPopup = new ArticleAddPopup(this);
            addPopup.setOnPopupBackListener(this);
        }
        addPopup.showLocation(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object data) {
        // Picks the target by position and ignores the request code; positions other than 1 and 2
        // do nothing.
        switch (position) {
            case 1://编辑文章
                ActivityNavigator.startActivity(MDocArtCompileActivity.class);
                break;
            case 2://引用网址
                ActivityNavigator.startActivity(MDocArtComplieUrlActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArticleItem item) {
        if (!item.toCompareTag(getClass().getName()))
            return;

         // The casts assume the page order from createFragments: published at index 0, drafts at
         // index 1.
         DraftListPage pendingPage = (DraftListPage) pagerAdapter.views.get(0);
         DraftListPage finishPage = (DraftListPage) pagerAdapter.views.get(1);

         // Both pages get every matching event and each applies what concerns its own list.
         pendingPage.onItemEvent(item);
         finishPage.onItemEvent(item);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
