package brirolin.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.util.number.IntParser;

import java.util.ArrayList;

import brirolin.R;

/**
 * TabLayout whose tabs use a custom view with a label and a count badge. Call setTabTxt, then
 * fillTabs.
 */
public class TabConsult extends TabLayout {

    private String[] tabTexts;
    private ArrayList<Integer> icons;

    public TabConsult(Context context) {
        super(context);
    }

    public TabConsult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabConsult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(ArrayList<Integer> list){
        icons = list;
    }

    public void setTabTxt(String[] tabs) {
        this.tabTexts = tabs;
    }

    public void fillTabs() {
        if (tabTexts == null||tabTexts.length<1){
            return;
        }
        // This runs before tabs are added, so it must come first.
        removeAllTabs();
        Context context = getContext();
        View view;
        TextView tv;
        TabLayout.Tab mTab;
        for (int i = 0; i < tabTexts.length; i++) {
            mTab = newTab();
            // Each tab gets its own inflated view, so each count badge is separate.
            view = LayoutInflater.from(context).inflate(R.layout.tab_consult, null);
            tv = view.findViewById(R.id.tad_tv);

            tv.setText(tabTexts[i]);
            mTab.setCustomView(view);
            addTab(mTab);
        }
    }

    public void incrementCount(int tabIndex){
        addCount(tabIndex,1);
    }

    public void addCount(int tabIndex,int count){
        // Action 1 adds count to the badge. Despite its name, addCount does not set the value.
        updateCount(tabIndex,1,count);
    }

    public void setCount(int tabIndex,int count){
        updateCount(tabIndex,3,count);
    }

    // action: 1 adds, 2 subtracts, 3 sets the count
    private void updateCount(int tabIndex,int action,int count){
        // An out-of-range index is ignored, but a negative index is not caught by this check.
        if (tabIndex>=getTabCount()){
            return;
        }
        TextView textView = getTabAt(tabIndex).getCustomView().findViewById(R.id.tab_count_tv);
        String text = textView.getText().toString();
        // Text that is not a number counts as 0.
        int origin = IntParser.parse(text, 0);
        int newValue = origin;
        switch (action){
            case 1:
                newValue += count;
                break;
            case 2:
                newValue -= count;
                break;
            case 3:
                newValue = count;
                break;
        }

        // The count is clamped at 0, and the badge is hidden at 0. For example, 2 with 5
        // subtracted shows nothing.
        if (newValue<=0){
            newValue = 0;
        }
        int visibility = (newValue == 0?GONE:VISIBLE);
        textView.setText(String.valueOf(newValue));
        textView.setVisibility(visibility);

    }

}
