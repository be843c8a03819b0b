/*
 * Replaces each TabLayout tab with an inflated main_tab view that shows the text and icon at the
 * same index, and later shows a count on one of those views. initTabs reads tabTexts and icons by
 * tab index, so both must hold at least getTabCount() entries. setRedDotCount works only after
 * initTabs has given that tab its custom view.
 */
package com.lorleren.doc.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lorleren.doc.R;

import java.util.ArrayList;

/**
 * 主页底部tab：图标、文字和红点数量。setupWithViewPager 之后设置文字和图标，再 initTabs
 */
public class Tab extends TabLayout {
    private String[] tabTexts;
    private ArrayList<Integer> icons;

    public Tab(Context context) {
        super(context);
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabTxt(String[] tabTexts) {
        this.tabTexts = tabTexts;
    }

    public void setIcon(ArrayList<Integer> icons) {
        this.icons = icons;
    }

    //每个tab换成图标加文字的视图
    public void initTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            // A new view is inflated for each tab, so no two tabs share one.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.main_tab, null);
            TextView textView = view.findViewById(R.id.tab_tv);
            ImageView iconView = view.findViewById(R.id.tab_iv);
            textView.setText(tabTexts[i]);
            iconView.setImageResource(icons.get(i));
            getTabAt(i).setCustomView(view);
        }
    }

    //红点数量，0不显示
    public void setRedDotCount(int index, int count) {
        TextView countTv = getTabAt(index).getCustomView().findViewById(R.id.tab_count_tv);
        countTv.setText(String.valueOf(count));
        // Only count > 0 shows the number: count 3 shows "3", while 0 or a negative count hides
        // it.
        countTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
