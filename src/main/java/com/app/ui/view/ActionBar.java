package com.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Title bar of an immersive screen, shown over the content: dark while shown, clear while it
 * slides away.
 */
public class ActionBar extends RelativeLayout {

    public ActionBar(Context context) {
        super(context);
        setBarColor(false);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML inflation uses this constructor, so it has to set the colour too.
        setBarColor(false);
    }

    /**
     * @param hidden true while the bar goes away
     */
    public void setBarColor(boolean hidden) {
        // Alpha 0xcc is 204 of 255, which gives black at about 80% opacity.
        setBackgroundColor(hidden ? Color.TRANSPARENT : 0xcc000000);
    }
}
