/*
 * Shows the abnormal indexes of a physical examination as swipeable pages and records which one
 * the user picks. onCreate reads the serialized details from the "bean" extra and three string
 * extras. initViews then builds one empty fragment per abnormal entry. Each entry is bound into
 * its fragment by showAbnormalDetail, which runs from both the adapter's getItem and page
 * selection. A click on anything except the back button stores the current page's entry as the
 * chosen abnormal on the details object. An AccountRefreshEvent closes the screen; EventBus
 * registration is made at the end of onCreate and removed in onDestroy.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;
import com.example.mnurse.ui.fragment.AbnormalIndexFragment;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhysicalSingleAbnormalActivity extends BaseActivity implements AbnormalIndexFragment.AbnormalIndexListener {

    private ViewPager pager;
    private List<AbnormalIndexFragment> fragments = new ArrayList<>();
    private PhysicalExaminationRes.PhysicalExaminationDetails details;
    private PhysicalExaminationRes.AllRecommend recommend;
    private String pageIndex;
    private String checkId,reportId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_single_abnormal);
        // The details arrive serialized under "bean"; the recommendation is read from them only
        // when they are present.
        details = (PhysicalExaminationRes.PhysicalExaminationDetails) getIntent().getSerializableExtra("bean");
        if (details != null)
            recommend = details.getRecommend();
        // pageIndex is parsed with Integer.parseInt in initViews, so it must hold a valid position
        // within the abnormal list.
        pageIndex = getStringExtra("arg0");
        checkId = getStringExtra("arg1");
        reportId = getStringExtra("arg2");

        barViewGone();

        initViews();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        pager = findViewById(R.id.view_pager);

        // One fragment is made per entry, so list position i always matches fragment index i; a
        // null or empty list leaves the pager with no pages.
        ArrayList<PhysicalExaminationRes.AbnormalIndexsDetails> abnormalLists = details.getAbnormalIndexs().getAbnormalIndexList();
        if (abnormalLists != null && abnormalLists.size() > 0) {
            for (int i = 0; i < abnormalLists.size(); i++) {
                AbnormalIndexFragment fragment = new AbnormalIndexFragment();
                fragments.add(fragment);
            }
        }
        AbnormalPagerAdapter adapter = new AbnormalPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments stay
        // attached while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setPageMargin(1);
        // Every page is rescaled on scroll by ScalePageTransformer; the true argument draws pages
        // in reverse order.
        pager.setPageTransformer(true, new ScalePageTransformer());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Rebinds on every selection, so the current page always shows its own entry.
                showAbnormalDetail(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // The start page is bound explicitly because setCurrentItem on the page already showing,
        // such as 0, does not fire onPageSelected.
        showAbnormalDetail(Integer.parseInt(pageIndex));
        pager.setCurrentItem(Integer.parseInt(pageIndex));
    }

    //展示详情
    private void showAbnormalDetail(int position){
        AbnormalIndexFragment fragment = fragments.get(position);
        PhysicalExaminationRes.AbnormalIndexsDetails abnormalLists = details.getAbnormalIndexs().getAbnormalIndexList().get(position);
        fragment.setAbnormalDetails(abnormalLists);
    }

    class AbnormalPagerAdapter extends FragmentPagerAdapter {
        public AbnormalPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment for that position exists in
            // the FragmentManager, so data is bound here before it is shown.
            showAbnormalDetail(position);
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        //把最终选择的一个异常指标放到总体中
        int position = pager.getCurrentItem();
        PhysicalExaminationRes.AbnormalIndexsDetails abnormalLists = details.getAbnormalIndexs().getAbnormalIndexList().get(position);
        details.setChoosedAbnormal(abnormalLists);
        // The base class handles the click only after the choice is stored on the details, so
        // anything it does sees the chosen entry.
        super.onClick(v);
    }

    class ScalePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                view.setScaleX(0.8f);
                view.setScaleY(0.8f);
            } else if (position <= 1) {
                // Scale runs from 1.0 at the centre to 0.8 at one page away; for example, position
                // 0.5 gives 0.8 + 0.2 × 0.5 = 0.9, and that page also shifts left by 1.8 pixels.
                float scaleFactor = 0.8f + (1 - 0.8f) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                if (position > 0) {
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
                view.setScaleY(scaleFactor);
            } else {
                view.setScaleX(0.8f);
                view.setScaleY(0.8f);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
       // Any AccountRefreshEvent posted while registered closes this screen on the main thread.
       this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
