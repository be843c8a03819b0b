/*
 * Shows two pages of grant records in a ViewPager that cannot be swiped, so they are switched only
 * by tapping two tab areas. initView builds the pages with MineAuthorizedFragment at index 0 and
 * OthersAuthorizedFragment at index 1, wires the tabs and opens page 0. showAuthorizing and
 * showAuthorized each highlight one tab's text and underline and move the pager to the matching
 * index.
 */
package com.elvitec.pat.mhealthcare.ui.activity.authorize;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.doctor.PagerViewsAdapter;
import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.ui.page.authorize.MineAuthorizedFragment;
import com.elvitec.pat.mhealthcare.ui.page.authorize.OthersAuthorizedFragment;

/**
 * Authorize Data Query
 * authorized: 已授权
 * authorizing: 授权中
 */
public class AuthorizeDataQueryActivity extends BaseActivity {

    private TextView tvAuthorized;
    private View viewAuthorized;
    private View viewAuthorizing;
    private TextView tvAuthorizing;
    private PagerViewsAdapter pagerAdapter;
    /**
     * Raw list holding the two pages in tab order.
     */
    private ArrayList fragments;
    /**
     * Although named for the "authorizing" tab, this is MineAuthorizedFragment at index 0.
     */
    private MineAuthorizedFragment authorizingFragment;
    private OthersAuthorizedFragment authorizedFragment;
    private ViewPagerNotSlide viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_data_query);
        setBarColor();
        setBarBack();
        setBarTvText(1,"授权信息查询");
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.vp);
        pagerAdapter = new PagerViewsAdapter(createFragments());
        viewPager.setAdapter(pagerAdapter);
        findViewById(R.id.rl_authorized).setOnClickListener(this);
        findViewById(R.id.rl_authorizing).setOnClickListener(this);
        tvAuthorized = findViewById(R.id.tv_authorized);
        viewAuthorized = findViewById(R.id.view_authorized);
        viewAuthorizing = findViewById(R.id.view_authorizing);
        tvAuthorizing = findViewById(R.id.tv_authorizing);
        // Opens on the 授权中 tab.
        showAuthorizing();

    }

    /**
     * Colors the selected tab's text blue and the other black, shows only the selected underline,
     * and moves the pager to page 0.
     */
    private void showAuthorizing() {
        tvAuthorizing.setTextColor(ContextCompat.getColor(activity, R.color.blue0f));
        tvAuthorized.setTextColor(ContextCompat.getColor(activity, R.color.black33));
        viewAuthorizing.setVisibility(View.VISIBLE);
        viewAuthorized.setVisibility(View.GONE);
        viewPager.setCurrentItem(0);
    }
    private void showAuthorized() {
        tvAuthorized.setTextColor(ContextCompat.getColor(activity, R.color.blue0f));
        tvAuthorizing.setTextColor(ContextCompat.getColor(activity, R.color.black33));
        viewAuthorizing.setVisibility(View.GONE);
        viewAuthorized.setVisibility(View.VISIBLE);
        // Index 1 is OthersAuthorizedFragment, as added in createFragments.
        viewPager.setCurrentItem(1);
    }

    /**
     * The insertion order sets the page indexes that showAuthorizing (0) and showAuthorized (1)
     * rely on.
     */
    private ArrayList<BasePage> createFragments() {
        fragments = new ArrayList();
        authorizingFragment = new MineAuthorizedFragment(this);
        authorizingFragment.setActivity(this);
        fragments.add(authorizingFragment);
        authorizedFragment = new OthersAuthorizedFragment(this);
        authorizedFragment.setActivity(this);
        fragments.add(authorizedFragment);
        return fragments;
    }

    @Override
    public void onClick(View v) {
        int clickId =v.getId();
        if (clickId == R.id.rl_authorized){
            showAuthorized();
        }else if(clickId == R.id.rl_authorizing){
            showAuthorizing();
        }else super.onClick(v);
    }
}
