/*
 * Base activity for a full-screen, immersive screen. A tap passed to BarTapListener runs
 * toggleBars, which hides or shows the action bar with an animation, does the same to fadeView
 * unless skipFade is set, and switches the system UI flags on decorView. View clicks reach
 * handleClick by id, and ViewPager selections reach onPageChanged; both are empty hooks for
 * subclasses. actionBar and decorView must be assigned before the first tap, and so must fadeView
 * while skipFade is false.
 */
package com.app.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.data.DataConfig;
import com.list.library.R;
import com.app.ui.listener.TapListener;
import com.app.ui.view.ActionBar;

/**
 * 全屏/沉浸，基类
 */
public class ImmersiveActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 标题栏
     */
    protected ActionBar actionBar;

    /**
     * 遮罩层，随标题栏一同显示/隐藏
     */
    protected View fadeView;

    /**
     * 用于设置系统 UI 可见性的视图
     */
    protected View decorView;

    /**
     * 是否跳过遮罩层的显示/隐藏
     */
    protected boolean skipFade;
    protected DataConfig config;

    /**
     * 点击处理
     *
     * @param id 被点击 View 的 id
     */
    protected void handleClick(int id) {
    }

    /**
     * 页面变化处理
     *
     * @param index
     */
    public void onPageChanged(int index) {
    }

    /**
     * 动作处理
     */
    @Override
    public void onClick(View v) {
        // Only the id is passed on, so overrides of handleClick tell sources apart by id and never
        // see the View itself.
        handleClick(v.getId());
    }

    /**
     * 点击时切换标题栏的显示
     */
    class BarTapListener implements TapListener {
        @Override
        public void onTap(View v, float x, float y) {
            // The tap coordinates are ignored, so a tap anywhere flips the bars.
            toggleBars();
        }
    }

    /**
     * ViewPager 监听，转发选中的页面
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //不处理
        }

        @Override
        public void onPageSelected(int position) {
            // Only completed page selections reach onPageChanged; scroll progress and scroll state
            // changes are dropped.
            onPageChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //不处理
        }
    }

    /**
     * 交替显示标题
     * 全屏沉浸模式
     */
    private void toggleBars() {
        // Only VISIBLE and GONE are handled. A bar set to INVISIBLE elsewhere falls to default,
        // and from then on taps do nothing.
        switch (actionBar.getVisibility()) {
            case View.VISIBLE://收缩
                actionBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.immersive_top_out));
                actionBar.setVisibility(View.GONE);

                // With skipFade set, fadeView is never touched, so it may be null in that case.
                if (!skipFade) {
                    fadeView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.immersive_fade_out));
                    fadeView.setVisibility(View.GONE);
                }

                actionBar.setBarColor(true);
                // These system UI flags exist from API 16 (JELLY_BEAN); older devices only get the
                // bar animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }

                break;
            case View.GONE: //展开
                actionBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.immersive_top_in));
                actionBar.setVisibility(View.VISIBLE);

                if (!skipFade) {
                    fadeView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.immersive_fade_in));
                    fadeView.setVisibility(View.VISIBLE);
                }

                actionBar.setBarColor(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // setSystemUiVisibility replaces the whole flag set, so this clears FULLSCREEN
                    // and brings the status bar back, while the layout still extends behind it.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

                break;
            default:
                //不处理
                break;
        }
    }
}
