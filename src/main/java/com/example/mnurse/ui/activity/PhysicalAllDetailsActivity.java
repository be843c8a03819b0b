/*
 * Shows one page per index group of a serialized examination record in a swipeable ViewPager, with
 * a list of the selected group's detail rows below it. The record arrives as the "bean" extra, and
 * "arg0" holds the page to open at as a decimal string. Every page change goes through showPage.
 * It refills the shared currentIndexDetails list behind the details adapter and hands the group to
 * that page's fragment. IndexPagerAdapter keeps the fragments list in step with fragments the
 * FragmentManager restores, and an AccountRefreshEvent on EventBus closes the screen between
 * onCreate and onDestroy.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes.AbnormalIndexsDetails;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes.AllIndexsContent;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes.AllIndexsContentDetails;
import com.example.mnurse.ui.adapter.PhysicalDetailsAdapter;
import com.example.mnurse.ui.fragment.PhysicalIndexFragment;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 全部项 点击其中一项 左右滑动查看各项指标的详情
 * */
public class PhysicalAllDetailsActivity extends BaseActivity implements PhysicalIndexFragment.IndexFragmentListener {


    private ViewPager viewPager;
    private PhysicalExaminationRes.AllIndexs allIndexs;
    private String startPosition;
    private PhysicalExaminationRes.PhysicalExaminationDetails examinationDetails;
    private String recordId;
    private String extra2;
    private RecyclerView rcData;
    private PhysicalDetailsAdapter detailAdapter;
    /**
     * One entry per group of allIndexs, in the same order, so a page position, a fragment index
     * and a group index are the same number; instantiateItem may replace an entry in place.
     */
    private List<PhysicalIndexFragment> fragments = new ArrayList<>();  //每个指标对应一个fragment
    /**
     * Created here and handed once to detailAdapter; showPage clears and refills this same
     * instance rather than reassigning it, then notifies the adapter.
     */
    private ArrayList<PhysicalExaminationRes.AllIndexsContentDetails> currentIndexDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_all_details);
        examinationDetails = (PhysicalExaminationRes.PhysicalExaminationDetails) getIntent().getSerializableExtra("bean");
        if (examinationDetails != null) {
            allIndexs = examinationDetails.getAllIndexs();
        }
        startPosition = getStringExtra("arg0");  //点的是哪个
        recordId = getStringExtra("arg1");
        extra2 = getStringExtra("arg2");
        barViewGone();
        initViews();

        EventBus.getDefault().register(this);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        viewPager = findViewById(R.id.view_pager);
        rcData = findViewById(R.id.rc_data);

        // Vertical scrolling is switched off, so the details list does not scroll by itself.
        rcData.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        detailAdapter = new PhysicalDetailsAdapter(currentIndexDetails,getResources(),this);
        rcData.setAdapter(detailAdapter);

        // Without allIndexs no pager adapter is set and no page is shown, leaving only the empty
        // details list.
        if (allIndexs != null) {
            ArrayList<AllIndexsContent> allIndexList = allIndexs.getAllIndexList();
            if (allIndexList != null && allIndexList.size() > 0) {
                for (int i = 0; i < allIndexList.size(); i++) {
                    PhysicalIndexFragment fragment = new PhysicalIndexFragment();
                    fragments.add(fragment);
                }
            }
            IndexPagerAdapter pagerAdapter = new IndexPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side created, so neighbours stay drawn beside the
            // scaled centre page.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(1);

            // 画廊效果
            viewPager.setPageTransformer(true, new ZoomPageTransformer());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    showPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // showPage is called directly because selecting page 0, which a new ViewPager already
            // holds, raises no onPageSelected; for any other start position setCurrentItem fires
            // it too, and showPage simply runs twice with the same result.
            if (!fragments.isEmpty()) {
                showPage(Integer.parseInt(startPosition));
            }

            viewPager.setCurrentItem(Integer.parseInt(startPosition));
        }
    }

    //赋值的index该页面的主题
    private void showPage(int position) {
        // Throws if position is out of range.
        PhysicalIndexFragment fragment = fragments.get(position);
        // The page position doubles as the index into getAllIndexList, which is why fragments was
        // built with one entry per group in that order.
        AllIndexsContent allIndexsContent = allIndexs.getAllIndexList().get(position);
        ArrayList<AllIndexsContentDetails> indexDetails = allIndexsContent.getIndexDetail();
        currentIndexDetails.clear();
        currentIndexDetails.addAll(indexDetails);
        detailAdapter.notifyDataSetChanged();
        // A fragment gets its content only here, when its page is selected or shown first, or from
        // instantiateItem for a restored fragment on the current page.
        fragment.setContent(allIndexsContent);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {  //当前页对应的异常项放到 details
            // Takes the abnormal entry at the same index as the current page, stores it as the
            // chosen abnormal item on the shared details object, then passes the click to
            // BaseActivity.
            int currentItem = viewPager.getCurrentItem();
            ArrayList<PhysicalExaminationRes.AbnormalIndexsDetails> abnormalIndexList = examinationDetails.getAbnormalIndexs().getAbnormalIndexList();
            AbnormalIndexsDetails choosedAbnormal = abnormalIndexList.get(currentItem);
            examinationDetails.setChoosedAbnormal(choosedAbnormal);
            super.onClick(v);
        }
    }


    /**
     * Scales pages by distance from the centre: position 0 gives 1.0, ±0.5 gives 0.8 + 0.5 × 0.2 =
     * 0.9, and anything beyond ±1 stays at 0.8.
     */
    class ZoomPageTransformer implements ViewPager.PageTransformer {

        private static final float MAX_SCALE = 1.0f;
        private static final float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View page, float position) {
            if (position < -1) {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            } else if (position <= 1) { // [-1,1]

                float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
                page.setScaleX(scaleFactor);

                // Side pages are shifted toward the centre by twice their scale in pixels, e.g. a
                // page at 0.5 moves −1.8 px; at exactly 0 the translation is left as it was.
                if (position > 0) {
                    page.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    page.setTranslationX(scaleFactor * 2);
                }
                page.setScaleY(scaleFactor);
            } else {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
        }
    }

    class IndexPagerAdapter extends FragmentPagerAdapter {

        public IndexPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After state restoration the FragmentManager can return an existing fragment instead
            // of the list entry. The list entry is replaced so showPage reaches the fragment
            // actually on screen. The current page is given its content at once, since showPage
            // may already have run against the old entry.
            PhysicalIndexFragment fragment = (PhysicalIndexFragment) super.instantiateItem(container, position);
            if (fragment != fragments.get(position)) {
                fragments.set(position, fragment);
                if (position == viewPager.getCurrentItem()) {
                    fragment.setContent(allIndexs.getAllIndexList().get(position));
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Delivered on the main thread, so finish runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to a finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
