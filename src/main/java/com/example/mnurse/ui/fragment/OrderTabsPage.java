/*
 * Hosts three order lists in a pager behind three tab rows: all orders, status "2" and status "3".
 * createPages builds the three OrderListPage instances in pager order and hands each the activity
 * stored at that moment, so setActivity must be called before the content is created. Each select
 * method moves the pager, sets that page's status, highlights its tab text and indicator, and
 * reloads that page. buildView repeats the selection for the current pager position.
 */
package com.example.mnurse.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;

public class OrderTabsPage extends BasePage implements View.OnClickListener {
    private ViewPagerNotSlide pager;
    private TextView tvAll,tvService,tvAssess;
    private View viewAll,viewService,viewAssess;
    private PagerViewsAdapter pagerAdapter;
    private ArrayList<BasePage> pages;
    private OrderListPage allPage,servicePage,assessPage;
    /**
     * Copied into the child pages only inside createPages; a later setActivity call does not reach
     * them.
     */
    public NurseMainActivity activity;

    public OrderTabsPage(Context context) {
        super(context);

    }
    public void setActivity(NurseMainActivity activity) {
        this.activity = activity;
    }

    public void buildView() {
        // Position 0 is the all tab and 1 the service tab; any other position, such as 2, falls to
        // the assess tab.
        int position = pager.getCurrentItem();
        if (position == 0) {
            selectAll();
        } else if (position == 1) {
            selectService();
        } else {
            selectAssess();
        }
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.page_nurse_second);
        pager=(ViewPagerNotSlide) findView(R.id.vp);
        findView(R.id.rl_all).setOnClickListener(this);
        findView(R.id.rl_service).setOnClickListener(this);
        findView(R.id.rl_assess).setOnClickListener(this);
        tvAll=(TextView) findView(R.id.tv_all);
        tvService=(TextView) findView(R.id.tv_service);
        tvAssess=(TextView) findView(R.id.tv_assess);
        viewAll=findView(R.id.view_all);
        viewService=findView(R.id.view_service);
        viewAssess=findView(R.id.view_assess);
        pagerAdapter =new PagerViewsAdapter(createPages());
        pager.setAdapter(pagerAdapter);
        // Starts on the all tab, which also loads that page's orders.
        selectAll();
    }
    private ArrayList<BasePage> createPages() {
        pages = new ArrayList<BasePage>();
        allPage = new OrderListPage(context);
        allPage.setActivity(activity);
        pages.add(allPage);
        servicePage = new OrderListPage(context);
        servicePage.setActivity(activity);
        pages.add(servicePage);
        assessPage = new OrderListPage(context);
        assessPage.setActivity(activity);
        pages.add(assessPage);
        return pages;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_all) {
            selectAll();
        } else if (v.getId() == R.id.rl_service) {
            selectService();
        } else if (v.getId() == R.id.rl_assess) {
            selectAssess();
        }
    }
    private void selectAssess() {
        pager.setCurrentItem(2);
        assessPage.setStatus("3");
        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.VISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        // Only the selected tab text gets the highlight colour, and the other two are reset along
        // with their indicator views, so exactly one tab looks active.
        tvAll.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#1CC5A2"));
        tvService.setTextColor(Color.parseColor("#333333"));
        assessPage.buildView();
    }

    private void selectService() {
        pager.setCurrentItem(1);
        servicePage.setStatus("2");
        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.VISIBLE);
        tvAll.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#1CC5A2"));
        servicePage.buildView();
    }

    private void selectAll() {
        pager.setCurrentItem(0);
        // An empty status removes the filter for the all tab.
        allPage.setStatus("");
        viewAll.setVisibility(View.VISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        tvAll.setTextColor(Color.parseColor("#1CC5A2"));
        tvAssess.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#333333"));
        allPage.buildView();
    }

    @Override
    public void onDetach() {

    }
}
