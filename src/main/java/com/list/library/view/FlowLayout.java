/*
 * Lays out child views left to right and wraps them onto a new row when the next one would pass
 * the right padding. onMeasure walks the children to find the widest row and to stack the row
 * heights, and onLayout does the same walk to place each child. Both use marginWidth as the gap
 * between neighbours in a row and marginHeight as the gap between rows. setTabs clears the
 * children and passes each string to addTab, which is empty here.
 */
package com.list.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    protected Context context;
    protected List<String> tabs;
    /**
     * Pixel gaps read during both measure and layout, so a setter change takes effect at the next
     * layout pass.
     */
    private int marginWidth = 40;
    private int marginHeight = 25;

    public FlowLayout(Context context) {
	super(context);
	this.context = context;
	init();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	init();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	this.context = context;
	init();
    }

    /**
     * An EXACTLY spec keeps its size as given. Otherwise the size is content width plus horizontal
     * padding, capped by the spec under AT_MOST, and never below the suggested minimum. For
     * example, AT_MOST 500 with content 300 and padding 20 per side gives 340.
     */
    private int measureWidth(int measureSpec, int contentWidth) {
	int specMode = MeasureSpec.getMode(measureSpec);
	int specSize = MeasureSpec.getSize(measureSpec);

	if (specMode != MeasureSpec.EXACTLY) {
	    contentWidth += getPaddingLeft() + getPaddingRight();
	    if (specMode == MeasureSpec.AT_MOST) {
		specSize = Math.min(contentWidth, specSize);
	    } else {
		specSize = contentWidth;
	    }
	}
	return Math.max(specSize, getSuggestedMinimumWidth());
    }

    private int measureHeight(int measureSpec, int contentHeight) {
	int specMode = MeasureSpec.getMode(measureSpec);
	int specSize = MeasureSpec.getSize(measureSpec);

	if (specMode != MeasureSpec.EXACTLY) {
	    contentHeight += getPaddingTop() + getPaddingBottom();
	    if (specMode == MeasureSpec.AT_MOST) {
		specSize = Math.min(contentHeight, specSize);
	    } else {
		specSize = contentHeight;
	    }
	}
	return Math.max(specSize, getSuggestedMinimumHeight());
    }

    /**
     * Runs at the end of every constructor. Like addTab it is protected and empty, so only an
     * override adds behaviour.
     */
    protected void init() {

    }

    protected void addTab(final String tab) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	final int count = getChildCount();
	if (count == 0)
	    return;
	final int paddingStart = getPaddingLeft();
	final int paddingEnd = getPaddingRight();
	int paddingTop = getPaddingTop();
	int width = r - l;
	int currentX = paddingStart;
	// Holds the lowest bottom of the children placed so far, so a new row starts marginHeight below it.
	int currentY = 0;

	for (int i = 0; i < count; i++) {
	    final View child = getChildAt(i);
	    // The first child gets no leading gap. Later children get marginWidth unless they wrap.
	    int space = 0;
	    // 如果当前x加上现在的宽度大于了屏幕，就需要换行
	    if (i > 0) {
		space = marginWidth;
	    }
	    // With width 400, paddingEnd 10, currentX 300, a gap of 40 and a child 80 wide, the total
	    // is 300+40+80+10 = 430, which exceeds 400. The child therefore starts a new row at
	    // paddingStart, marginHeight below the lowest bottom so far, with no gap.
	    if (width < currentX + space + child.getMeasuredWidth() + paddingEnd) {
		currentX = paddingStart;
		paddingTop = currentY + marginHeight;
		space = 0;
	    }
	    // 摆放View
	    int left = currentX + space;
	    int right = left + child.getMeasuredWidth();
	    int top = paddingTop;
	    int bottom = top + child.getMeasuredHeight();
	    child.layout(left, top, right, bottom);

	    currentX = right;
	    currentY = Math.max(currentY, bottom);
	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	int count = getChildCount();
	if (count == 0) {
	    setMeasuredDimension(measureWidth(widthMeasureSpec, 0),
		    measureHeight(heightMeasureSpec, 0));
	    return;
	}
	int currentX = 0;
	int currentLineHeight = 0;
	int width = 0;
	int height = 0;
	boolean verticalLayout = true;
	// This is the width left for content. A child wraps once the row width including it reaches
	// this value.
	final int padding = MeasureSpec.getSize(widthMeasureSpec)
		- getPaddingLeft() - getPaddingRight();
	for (int i = 0; i < count; i++) {
	    final View child = getChildAt(i);
	    // measureChild applies the parent specs, minus this view's padding, before the child's
	    // measured size is read below.
	    measureChild(child, widthMeasureSpec, heightMeasureSpec);
	    // 遍历计算当前行的宽度
	    if (!verticalLayout)
		currentX += marginWidth;
	    else
		verticalLayout = false;

	    // The gap is already added to currentX before this test. On a wrap, the finished row's
	    // height plus marginHeight goes into the total and the row restarts at zero.
	    if (padding <= currentX + child.getMeasuredWidth()) {
		verticalLayout = true;
		height += currentLineHeight + marginHeight;
		width = Math.max(width, currentX);

		currentX = 0;
		currentLineHeight = 0;
	    }
	    currentLineHeight = Math.max(currentLineHeight,
		    child.getMeasuredHeight());
	    currentX += child.getMeasuredWidth();
	}
	// The last row is never closed inside the loop, so its width and height are added here.
	width = Math.max(width, currentX);
	height += currentLineHeight;

	width = measureWidth(widthMeasureSpec, width);
	height = measureHeight(heightMeasureSpec, height);
	setMeasuredDimension(width, height);
    }

    public void setMarginHeight(int marginHeight) {
	this.marginHeight = marginHeight;
    }

    public void setMarginWidth(int marginWidth) {
	this.marginWidth = marginWidth;
    }

    /**
     * A null list becomes an empty one, leaving no children. Otherwise each entry goes through
     * addTab in list order after the old children are removed.
     */
    public void setTabs(List<String> tabs) {
	if (tabs == null)
	    tabs = new ArrayList<>();
	this.tabs = tabs;
	removeAllViews();
	for (int i = 0; i < tabs.size(); i++) {
	    addTab(tabs.get(i));
	}
    }
}
