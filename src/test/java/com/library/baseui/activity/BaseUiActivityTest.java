/*
 * Drives a small BaseUiActivity subclass under Robolectric to check how the base class ties the
 * title bar and the loading view to a screen's callbacks. The subclass counts its doRequest and
 * option calls. The single test checks the title and the loading view after setup, then retry from
 * the failure view, hiding on success, and the bar's right and left buttons.
 */
package com.library.baseui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.list.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseUiActivityTest {

    /** A screen as the app writes them: content under the bar, loading until its request ends. */
    public static class ScreenActivity extends BaseUiActivity {
        /**
         * Starts at 0; onCreate's own doRequest makes it 1, so one retry tap brings it to 2.
         */
        int requests;
        int options;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this), true);
            setBarBack();
            // Slot 1 is the title the test reads from bar_title_tv; slot 2 labels the right bar
            // button, whose tap the test expects to reach option().
            setBarTvText(1, "标题");
            setBarTvText(2, "保存");
            // Counts as the first request, before any failure or retry.
            doRequest();
        }

        @Override
        protected void doRequest() {
            requests++;
        }

        @Override
        protected void option() {
            options++;
        }
    }

    @Test
    public void barAndLoadingDriveTheScreen() {
        // setup() runs create, start and resume, so onCreate has already run and made one request.
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        assertEquals("标题", ((TextView) screen.findViewById(R.id.bar_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, screen.loadingView.getVisibility());

        // A failed request leaves the failure image; a tap on it requests again.
        screen.loadingFailed();
        // Takes the last visible child of loadingView after the failure as the view to tap.
        View failure = null;
        for (int i = 0; i < screen.loadingView.getChildCount(); i++) {
            View child = screen.loadingView.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) failure = child;
        }
        failure.performClick();
        // One request from onCreate plus one from the tap on the failure view.
        assertEquals(2, screen.requests);

        screen.loadingSucceed();
        assertEquals(View.GONE, screen.loadingView.getVisibility());

        // The right bar button reaches option() once, and the left one finishes the activity.
        screen.findViewById(R.id.bar_right_tv).performClick();
        assertEquals(1, screen.options);
        screen.findViewById(R.id.bar_left_tv).performClick();
        assertTrue(screen.isFinishing());
    }
}
