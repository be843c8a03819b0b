/*
 * Tab bar whose tabs carry custom views with a text label and a count badge. setTabTxt stores the
 * labels, and addTabViews then inflates one custom view per label. updateTabCount later rewrites
 * the badge on a given tab and hides it when the count reaches zero.
 */
package mplus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.util.number.IntParser;

import java.util.ArrayList;

import mplus.R;

public class PlusTab extends TabLayout {

    private ArrayList<Integer> iconList;
    private String[] tabTexts;

    public PlusTab(Context context) {
        super(context);
    }

    public PlusTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setIcon(ArrayList<Integer> iconList) {
        this.iconList = iconList;
    }

    public void setTabTxt(String[] tabName) {
        this.tabTexts = tabName;
    }

    /**
     * 修改对应位置tab角标数量
     */
    public void updateTabCount(int position, int totalcount) {
        // Action 3 replaces the badge value with totalcount instead of adding to it or subtracting
        // from it.
        applyTabCount(position, 3, totalcount);
    }

    /**
     * Reads the current badge text as a number, with 0 as the fallback passed to the parser. It
     * then applies action 1 (add), 2 (subtract) or 3 (set) and clamps the result at zero. For
     * example, a badge of 5 minus 8 gives -3, which is shown as 0 and hidden. The tab must have a
     * custom view that holds tab_count_tv.
     */
    private void applyTabCount(int position, int action, int totalcount) {
        // Positions past the last tab are ignored.
        if (position >= getTabCount()) {
            return;
        }
        final TabLayout.Tab viewAt = getTabAt(position);
        View customView = viewAt.getCustomView();
        TextView countTv = customView.findViewById(R.id.tab_count_tv);
        String cont = countTv.getText().toString();
        int curCount = IntParser.parseInt(cont, 0);
        int count = curCount;
        switch (action) {
            case 1: //add
                count = curCount + totalcount;
                break;
            case 2: //minus
                count = curCount - totalcount;
                break;
            case 3:
                count = totalcount;
                break;
        }
        count = count <= 0 ? 0 : count;
        int visible = count == 0 ? View.GONE : View.VISIBLE;
        countTv.setText("" + count);
        countTv.setVisibility(visible);
    }

    public void addTabViews() {
        // setTabTxt must be called first; with no labels, nothing is built.
        if (tabTexts == null || tabTexts.length < 1) {
            return;
        }
        for (int i = 0; i < tabTexts.length; i++) {
            newTab();
            TabLayout.Tab tab = getTabAt(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.mplus_tab, null);
            TextView textView = view.findViewById(R.id.tad_tv);
            textView.setText(tabTexts[i]);
            tab.setCustomView(view);
        }
    }
}
