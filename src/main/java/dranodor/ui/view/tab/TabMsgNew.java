/*
 * Holds tab labels and icons set from outside. initTabItems gives the tab at each index a custom
 * view, inflated from a layout, with its label filled in. setTabTxt must be called before
 * initTabItems, since the loop runs over tabTexts. The icons list is only stored here.
 */
package dranodor.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import dranodor.R;

/**
 * 消息新tab
 */
public class TabMsgNew extends TabLayout {
    private ArrayList<Integer> icons;
    private String[] tabTexts;

    public TabMsgNew(Context context) {
        super(context);
    }

    public TabMsgNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabMsgNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(ArrayList<Integer> icons) {
        this.icons = icons;
    }

    public void setTabTxt(String[] tabTexts) {
        this.tabTexts = tabTexts;
    }

    public void initTabItems() {
        Context cx = getContext();
        // One custom view per label, matched to the tab at the same index.
        for (int i = 0; i < tabTexts.length; i++) {
            newTab();
            TabLayout.Tab tab = getTabAt(i);
            View view = LayoutInflater.from(cx).inflate(R.layout.mdoc_tab_msg_new, null);
            TextView tv = view.findViewById(R.id.tad_tv);
            tv.setText(tabTexts[i]);
            tab.setCustomView(view);
        }
    }
}
