package com.app.ui.listener;

import android.view.View;

/**
 * Single tap on a view, at x, y inside it.
 */
public interface TapListener {
    /**
     * x and y are measured inside v, from its own top-left corner, not from the screen's.
     */
    void onTap(View v, float x, float y);
}
