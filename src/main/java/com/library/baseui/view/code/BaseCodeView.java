package com.library.baseui.view.code;

import android.content.Context;
import android.util.AttributeSet;

import com.library.baseui.view.text.CountDownTextView;

/**
 * Code text whose subclass sends and checks the codes; it reports the results through
 * {@link #errorView}: a checked code with showState, a failed request with reset.
 */
public class BaseCodeView extends CountDownTextView {

    /**
     * Subclasses report through this. Its calls reach onRequestCodeListener only when one is set.
     */
    protected final CodeState errorView = new CodeState();

    public BaseCodeView(Context context) {
        super(context);
    }

    public BaseCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class CodeState {

        /**
         * The entered code was checked: verified or not.
         */
        public void showState(boolean verified, String result) {
            // Only the listener is told the result. The view itself does not change here.
            if (onRequestCodeListener != null) onRequestCodeListener.onCodeVerified(verified, result);
        }

        /**
         * A code request failed with the code: the text is tappable again.
         */
        public void reset(int code) {
            // refresh runs before the listener is told, so the listener sees the view after it.
            refresh();
            if (onRequestCodeListener != null) onRequestCodeListener.onRequestState(code);
        }
    }
}
