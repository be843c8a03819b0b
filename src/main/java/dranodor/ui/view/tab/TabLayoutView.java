/*
 * Builds a row of equal-width tabs from a list of titles, each with a title, a hidden badge label
 * and a coloured underline bar, and tracks the selected one. setTabTitle must run first, because
 * every other method indexes the arrays it creates. A click maps back to its tab through the
 * item's view id and goes through selectTab. selectTab skips disabled or already-selected tabs,
 * toggles title selection and underline visibility, and can call the listener. Disabled tabs are
 * kept as index strings in a list that is not cleared when titles are set again.
 */
package dranodor.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranodor.R;

import java.util.ArrayList;

/**
 * 带角标的tab
 */
public class TabLayoutView extends LinearLayout implements View.OnClickListener {
    private TextView[] titleViews;
    private TextView[] tagViews;
    private ImageView[] iconViews;
    /**
     * -1 means nothing is selected. Because selectTab returns early for the current index, this
     * value lets the first selection go through.
     */
    private int optionPosition = -1;
    private OnTabOptionListener optionListener;
    private ArrayList<String> disabledTabs = new ArrayList<>();

    public TabLayoutView(Context context) {
        super(context);
        init(context);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
    }

    public void setTabTitle(String... titles) {
        if (titles == null) return;
        if (getChildCount() > 0)
            removeAllViews();

        titleViews = new TextView[titles.length];
        tagViews = new TextView[titles.length];
        iconViews = new ImageView[titles.length];

        Context context = getContext();
        for (int i = 0; i < titles.length; i++) {
            // Weight 1 on every item splits the row width equally; for example, three titles each
            // get a third.
            LayoutParams lmFw = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            LinearLayout itemView = new LinearLayout(context);
            itemView.setLayoutParams(lmFw);
            // The id is the tab index, and onClick reads it back, so ids run from 0 to n-1 within
            // this view.
            itemView.setId(i);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setOrientation(LinearLayout.VERTICAL);
            View view = LayoutInflater.from(context).inflate(R.layout.tab_doc_card, null);
            TextView tv = view.findViewById(R.id.tad_tv);
            tv.setText(titles[i]);
            titleViews[i] = tv;
            TextView tagTv = view.findViewById(R.id.tad_tag_tv);
            tagTv.setVisibility(GONE);
            tagViews[i] = tagTv;
            // The underline is 70 by 4 pixels and shows only under the selected tab. Other tabs
            // keep it INVISIBLE rather than GONE, so every item keeps the same height.
            LayoutParams lmC = new LayoutParams(70, 4);
            ImageView iconView = new ImageView(context);
            iconView.setBackgroundColor(0xff1a9b89);
            iconView.setLayoutParams(lmC);
            iconViews[i] = iconView;
            itemView.addView(view);
            itemView.addView(iconViews[i]);
            itemView.setOnClickListener(this);
            addView(itemView);
        }
        // Reset so selectTab(0) is not skipped when tab 0 was selected before re-titling. The
        // listener is not notified of this first pick, and if tab 0 is disabled nothing ends up
        // selected.
        optionPosition = -1;
        selectTab(0, false);
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        if (disabledTabs.contains(String.valueOf(index)))
            return;

        if (v instanceof LinearLayout) {
            selectTab(index, true);
        }
    }

    /**
     * @param notify true 则通知监听器；否则不通知
     */
    public void selectTab(int index, boolean notify) {
        if (disabledTabs.contains(String.valueOf(index)))
            return;

        if (optionPosition == index)
            return;
        optionPosition = index;
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setSelected(i == index);
            iconViews[i].setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
        if (!notify)
            return;
        if (optionListener == null) return;
        optionListener.onOptionSelected(optionPosition);
    }

    /**
     * 显示或隐藏角标
     */
    public void setTagVisible(int index, boolean visible) {
        tagViews[index].setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置tab为可选或不可选
     */
    public void setTabEnabled(int index, boolean isEnabled) {
        // Each disable call adds one entry and each enable call removes one, so a tab disabled
        // twice needs two enable calls before clicks reach it again.
        if (isEnabled) {
            int color = 0xff333333;
            titleViews[index].setTextColor(color);
            disabledTabs.remove(String.valueOf(index));
        } else {
            int color = 0xff999999;
            titleViews[index].setTextColor(color);
            disabledTabs.add(String.valueOf(index));
        }
    }

    public int getOptionTabPosition() {
        return optionPosition;
    }

    public void setOnTabOptionListener(OnTabOptionListener listener) {
        optionListener = listener;
    }

    public interface OnTabOptionListener {
        void onOptionSelected(int pos);
    }
}
