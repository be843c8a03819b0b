/*
 * Shows prescription history in four PrescriptionHistoryPage instances held in a pager that does
 * not slide, selected through four tab headers. Each show method moves the pager to its index,
 * makes only its own indicator visible and colours its own tab. It then calls setStatus on that
 * page with its status string: "" for all, then "0", "1" and "2". onCreate starts on the all tab,
 * and an AccountRefreshEvent on the bus returns to it.
 */
package brirolin.ui.activity.pre;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import brirolin.R;
import brirolin.ui.page.prescription.PrescriptionHistoryPage;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.ui.doctor.PagerViewsAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MPrescriptionHistoryActivity extends BaseActivity {
    private TextView allTab;
    private View allIndicator;
    private TextView assessTab;
    private View assessIndicator;
    private PrescriptionHistoryPage assessPage;
    private TextView refusedTab;
    private PrescriptionHistoryPage refusedPage;
    private View refusedIndicator;
    private TextView serviceTab;
    private View serviceIndicator;
    private PrescriptionHistoryPage servicePage;
    /**
     * Public field holding an empty keyword string.
     */
    public String keyword = "";
    private ViewPagerNotSlide pager;
    private PrescriptionHistoryPage allPage;
    private PagerViewsAdapter pagerAdapter;
    private ArrayList<BasePage> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mprescription_history);
        setBarColor();
        setBarBack();
        setBarTvText(1, "处方记录");
        this.pager = findViewById(R.id.vp);
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_refused).setOnClickListener(this);
        this.allTab = findViewById(R.id.tv_all);
        this.serviceTab = findViewById(R.id.tv_service);
        this.assessTab = findViewById(R.id.tv_assess);
        this.refusedTab = findViewById(R.id.tv_refused);
        this.allIndicator = findViewById(R.id.view_all);
        this.serviceIndicator = findViewById(R.id.view_service);
        this.assessIndicator = findViewById(R.id.view_assess);
        this.refusedIndicator = findViewById(R.id.view_refused);
        // The order in which createPages adds pages sets pager indices 0 to 3, which the show
        // methods rely on.
        this.pagerAdapter = new PagerViewsAdapter(createPages());
        this.pager.setAdapter(this.pagerAdapter);
        // Selecting the first tab here also gives allPage its initial empty status.
        showAll();
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the four pages in tab order: all, service, assess, refused. Each page is given this
     * activity and is kept in a field so the show methods can call setStatus on it.
     */
    private ArrayList<BasePage> createPages() {
        this.pages = new ArrayList<>();
        this.allPage = new PrescriptionHistoryPage(this);
        this.allPage.setActivity(this);
        this.pages.add(this.allPage);
        this.servicePage = new PrescriptionHistoryPage(this);
        this.servicePage.setActivity(this);
        this.pages.add(this.servicePage);
        this.assessPage = new PrescriptionHistoryPage(this);
        this.assessPage.setActivity(this);
        this.pages.add(this.assessPage);
        this.refusedPage = new PrescriptionHistoryPage(this);
        this.refusedPage.setActivity(this);
        this.pages.add(this.refusedPage);
        return this.pages;
    }

    /**
     * Maps each tab header to its show method; other views fall through to the base handler.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_all) {
            showAll();
        } else if (id == R.id.rl_service) {
            showService();
        } else if (id == R.id.rl_assess) {
            showAssess();
        } else if (id == R.id.rl_refused) {
            showRefused();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Selects index 3 and passes status "2" to the refused page; INVISIBLE hides the other
     * indicators while keeping their layout space.
     */
    private void showRefused() {
        this.pager.setCurrentItem(3);
        this.allIndicator.setVisibility(View.INVISIBLE);
        this.assessIndicator.setVisibility(View.INVISIBLE);
        this.serviceIndicator.setVisibility(View.INVISIBLE);
        this.refusedIndicator.setVisibility(View.VISIBLE);
        this.allTab.setTextColor(Color.parseColor("#333333"));
        this.assessTab.setTextColor(Color.parseColor("#333333"));
        this.serviceTab.setTextColor(Color.parseColor("#333333"));
        this.refusedTab.setTextColor(Color.parseColor("#1AA5B0"));
        // setStatus is called on every selection, including a repeated tap on a tab that is
        // already selected.
        this.refusedPage.setStatus("2");
    }

    /**
     * Selects index 2 and passes status "1" to the assess page.
     */
    private void showAssess() {
        this.pager.setCurrentItem(2);
        this.allIndicator.setVisibility(View.INVISIBLE);
        this.assessIndicator.setVisibility(View.VISIBLE);
        this.serviceIndicator.setVisibility(View.INVISIBLE);
        this.refusedIndicator.setVisibility(View.INVISIBLE);
        this.allTab.setTextColor(Color.parseColor("#333333"));
        this.assessTab.setTextColor(Color.parseColor("#1AA5B0"));
        this.serviceTab.setTextColor(Color.parseColor("#333333"));
        this.refusedTab.setTextColor(Color.parseColor("#333333"));
        this.assessPage.setStatus("1");
    }

    /**
     * Selects index 1 and passes status "0" to the service page.
     */
    private void showService() {
        this.pager.setCurrentItem(1);
        this.allIndicator.setVisibility(View.INVISIBLE);
        this.assessIndicator.setVisibility(View.INVISIBLE);
        this.refusedIndicator.setVisibility(View.INVISIBLE);
        this.serviceIndicator.setVisibility(View.VISIBLE);
        this.allTab.setTextColor(Color.parseColor("#333333"));
        this.assessTab.setTextColor(Color.parseColor("#333333"));
        this.refusedTab.setTextColor(Color.parseColor("#333333"));
        this.serviceTab.setTextColor(Color.parseColor("#1AA5B0"));
        this.servicePage.setStatus("0");
    }

    /**
     * Selects index 0 and passes an empty status to the all page.
     */
    private void showAll() {
        this.pager.setCurrentItem(0);
        this.allIndicator.setVisibility(View.VISIBLE);
        this.assessIndicator.setVisibility(View.INVISIBLE);
        this.serviceIndicator.setVisibility(View.INVISIBLE);
        this.refusedIndicator.setVisibility(View.INVISIBLE);
        this.allTab.setTextColor(Color.parseColor("#1AA5B0"));
        this.assessTab.setTextColor(Color.parseColor("#333333"));
        this.serviceTab.setTextColor(Color.parseColor("#333333"));
        this.refusedTab.setTextColor(Color.parseColor("#333333"));
        this.allPage.setStatus("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
        showAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
