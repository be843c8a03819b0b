package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */
public class TagFlowLayout extends ViewGroup {

    /**
     * 所有行的child集合
     */
    protected List<List<View>> lines = new ArrayList<List<View>>();
    /**
     * 行高集合
     */
    protected List<Integer> lineHeights = new ArrayList<Integer>();
    /**
     * 行宽集合
     */
    protected List<Integer> lineWidths = new ArrayList<Integer>();
    /**
     * 当前行
     */
    private List<View> currentLine = new ArrayList<View>();

    private int gravity;
    private OnTagClickListener onTagClickListener;

    /**
     * gravity comes from the tag_gravity attribute. -1 means no attribute, so lines start at the
     * left padding; 0 centres each line and 1 right-aligns it.
     */
    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reading index TagFlowLayout_tag_gravity only works while the attribute array keeps that
        // attribute at position 1.
        final TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.TagFlowLayout);
        gravity = ta.getInt(ResourceIds.Styleable.TagFlowLayout_tag_gravity, -1);
        ta.recycle();
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    //父控件对当前控件的测量规则和模式
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        //遍历
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            //如果当前控件被隐藏
            if (child.getVisibility() == View.GONE) {
                // A GONE last child still has to close the open row, or the last visible row's
                // height and width would never be counted.
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }

            // The cast below relies on the generateLayoutParams overrides, which always produce
            // MarginLayoutParams.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            //子控件的宽与左右外边距的和
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //子控件的高与上下外边距的和
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //如果当前行的宽度加上子控件的宽度大于当前控件设置的宽度，就换行
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                //换行之后，更新用来保存宽度的值(代表一行当中最宽的一个)
                width = Math.max(width,lineWidth);
                //累加上一行的行高
                height += lineHeight;
                //新的一行从当前子控件开始
                lineWidth = childWidth;
                // If the very first child is too wide, a zero-height empty row is closed first,
                // which adds nothing to height.
                lineHeight = childHeight;
            } else {
                lineHeight = Math.max(lineHeight,childHeight);
                lineWidth = lineWidth + childWidth;
            }

            if (i == cCount - 1) {
                width = Math.max(lineWidth,width)  ;
                height += lineHeight;
            }

        }

        // The ternary binds the whole sum: EXACTLY takes the spec size as is, and any other mode
        // takes content plus padding. Example: rows 200 wide with padding 10 and 10 give 220.
        width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width
                + getPaddingLeft() + getPaddingRight();
        height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height
                + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

    /**
     * Rebuilds the row lists from scratch on every layout pass, using the sizes from the last
     * measure. Margins are added here, not folded into the child size.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        //reset
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();



        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // GONE children are never put into a row, so they take no space and are not laid out.
            if (child.getVisibility() == View.GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth(); //child的宽
            int childHeight = child.getMeasuredHeight();

            //如果当行长度超过父控件指定长度，即换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin >
                    width - getPaddingLeft() - getPaddingRight()) {
                //保存当前行的行高
                lineHeights.add(lineHeight);
                //保存当前行的child集合
                lines.add(currentLine);
                //保存当前行的行宽
                lineWidths.add(lineWidth);
                // The new row starts empty (width 0), and the current child is added to it just
                // below.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineWidth = 0;
                //清空行child，为下一行做准备
                currentLine = new ArrayList<View>();
            }
            //累加child的宽和margin
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            //行child集合（行最大不超过设置的宽度）
            currentLine.add(child);
        }

        // The open row is always stored, so with no visible children there is one empty row and
        // nothing is laid out.
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        //ViewGroup左侧坐标
        int left = getPaddingLeft();
        //上侧坐标
        int top = getPaddingTop();

        int lineNum = lines.size();
        //行起始横坐标，未识别的gravity值时沿用上一次的值
        int currentLineStartPos = left;
        for (int i = 0; i < lineNum; i++) {
            // 当前行行child集合
            currentLine = lines.get(i);
            //当前行最高child的高度
            lineHeight = lineHeights.get(i);
            //当前行的宽度
            lineWidth = lineWidths.get(i);

            // set gravity 判断当前布局的是否有设置现成方向
            if (this.gravity != -1) {
                // Example with width 300, row width 200 and left and right padding 10: centre starts
                // at 10 + 50 = 60, and right starts at 300 - 200 - 10 = 90.
                switch (this.gravity) {
                    case 0:
                        currentLineStartPos = left
                                + (width - lineWidth) / 2;
                        break;
                    case 1:
                        currentLineStartPos = width - lineWidth - getPaddingRight();
                        break;
                }
            } else {
                currentLineStartPos = left;
            }
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                //child的left坐标 = 行起始坐标 + leftMargin
                int cl = currentLineStartPos + lp.leftMargin;

                int ct = top + lp.topMargin;
                int cr = cl + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();
                // Each child sits at the row's top plus its own top margin; rows are not
                // vertically aligned beyond that.
                child.layout(cl, ct, cr, cb);
                //更新child的横向坐标，以为下个child做准备
                currentLineStartPos += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }
            // The next row starts below the tallest child of this row, margins included.
            top += lineHeight;
        }
    }

    /**
     * Shows one child per item of the adapter, made by its getView.
     */
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setOnClickListener(new TagClickListener(i));
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TagFlowLayout parent);
    }

    class TagClickListener implements OnClickListener {
        private final int position;

        TagClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
