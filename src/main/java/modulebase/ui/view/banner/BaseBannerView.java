/*
 * Hosts a ViewPager filled by a BannerPagerAdapter and moves it one page every four seconds
 * through a main-thread Handler. The turnPage runnable posts itself again after each run, so the
 * cycle runs until removeCallbacks stops it; setUrls, attach and detach each remove it first, so
 * at most one chain is pending. A single tap on the pager reports the current page index to the
 * subclass's onBannerClick.
 */
package modulebase.ui.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 图片轮播：每 4 秒翻一页，点击图片调用 onBannerClick(位置)
 */
public abstract class BaseBannerView extends RelativeLayout {

    /**
     * Delay between page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;
    private ViewPager viewPager;
    private BannerPagerAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) {
                // Wraps from the last page to the first: with 3 pages, item 2 becomes (2 + 1) % 3
                // = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            // Reposting on every run keeps the cycle going even with 0 or 1 page, where the pager
            // is left where it is.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BaseBannerView(Context context) {
        super(context);
        init(context);
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        adapter = new BannerPagerAdapter(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no pages there is no valid position, so nothing is reported.
                if (adapter.getCount() > 0) onBannerClick(viewPager.getCurrentItem());
                return true;
            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector only watches the events; returning false leaves them to the pager
                // so swiping still works.
                detector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * 图片地址，点击位置与之对应
     */
    public void setUrls(List<String> urls) {
        adapter.setUrls(urls);
        // Removing before posting restarts the four-second wait for the new list and avoids a
        // second chain.
        handler.removeCallbacks(turnPage);
        // Detached, the turning starts again when the banner is attached.
        if (isAttachedToWindow()) handler.postDelayed(turnPage, INTERVAL);
    }

    public abstract void onBannerClick(int position);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from stacking two chains.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here means the handler no longer posts page turns to a detached view.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
