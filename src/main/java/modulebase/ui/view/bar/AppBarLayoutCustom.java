/*
 * Converts the app bar's offset callbacks into one state callback: 1 when fully expanded, 2 when
 * scrolled by at least the total scroll range, and 3 in between. Each call also passes the raw
 * offset and the scroll range, which is read on the first event and reused afterwards.
 */
package modulebase.ui.view.bar;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutCustom extends AppBarLayout {

    public interface StateListener {
        void onStateChanged(AppBarLayout appBarLayout, int state, int verticalOffset, int appBarTotalScrollRange);
    }


    private StateListener changeListener;

    public AppBarLayoutCustom(Context context) {
        super(context);
    }

    public AppBarLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another offset listener, and every such listener reads the callback field
     * when an event arrives rather than when it was registered.
     */
    public void setAppBarChangeListener(StateListener listener) {
        this.changeListener = listener;
        addOnOffsetChangedListener(new OffsetListener());
    }

    public class OffsetListener implements AppBarLayout.OnOffsetChangedListener {

        /**
         * -1 means the range has not been captured yet; once captured it is never refreshed.
         */
        private int lastTotalScrollRange = -1;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (lastTotalScrollRange == -1) {
                lastTotalScrollRange = appBarLayout.getTotalScrollRange();
            }
            // Zero is tested first, so when the range is 0 an offset of 0 reports 1 rather than 2.
            // With a range of 200, an offset of -200 reports 2 and -50 reports 3.
            if (verticalOffset == 0) {
                changeListener.onStateChanged(appBarLayout, 1, verticalOffset, lastTotalScrollRange);
            } else if (Math.abs(verticalOffset) >= lastTotalScrollRange) {
                changeListener.onStateChanged(appBarLayout, 2, verticalOffset, lastTotalScrollRange);
            } else {
                changeListener.onStateChanged(appBarLayout, 3, verticalOffset, lastTotalScrollRange);
            }
        }

    }
}
