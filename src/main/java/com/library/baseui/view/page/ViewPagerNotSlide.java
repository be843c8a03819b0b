package com.library.baseui.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages change only through setCurrentItem (tabs), not by swiping.
 */
public class ViewPagerNotSlide extends ViewPager {

    public ViewPagerNotSlide(Context context) {
        super(context);
    }

    public ViewPagerNotSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never takes the touches from the pages, so their own views keep working.
        return false;
    }

    /**
     * With both methods returning false the pager never starts a drag, and swipes on empty page
     * space do nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
