/*
 * Static helpers show or hide the soft keyboard, and an instance watches one activity. init adds a
 * global layout listener to the decor view that compares the visible frame with the window height.
 * It records whether the keyboard is up and how tall it is, and calls the listener only when
 * either changes. Because the listener field is read at each layout, the listener may be set
 * before or after init. Each init or bind call adds another layout listener.
 */
package modulebase.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘：显示、隐藏，监听弹出与收起
 */
public class KeyboardUtils {

    public interface OnKeyboardChangeListener {
        /**
         * @param isVisible      键盘是否显示
         * @param keyboardHeight 键盘高度（px），收起时为 0
         */
        default void onKeyboardChange(boolean isVisible, int keyboardHeight) {
        }

        /**
         * Both default methods are called for each change, first onKeyboardChange and then this
         * one, so implementing either is enough.
         */
        default void onKeyboardChanged(boolean isVisible, int keyboardHeight) {
        }
    }

    private OnKeyboardChangeListener listener;
    private boolean keyboardShown;
    private int keyboardHeight;

    /**
     * 监听页面的软键盘：可见区域比整个窗口矮出 1/4 以上时视为键盘弹出
     */
    public void init(Activity activity) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rootView.getHeight();
                // Example: height 2000 and rect.bottom 1200 give a difference of 800, which is
                // over 500, so the keyboard counts as shown with height 800. rect.bottom 1900
                // gives 100, which counts as hidden with height 0.
                int heightDiff = height - rect.bottom;
                boolean shown = heightDiff > height / 4;
                int newHeight = shown ? heightDiff : 0;
                // Repeated layouts with no change return here, so the listener hears only
                // transitions. The cached state is still updated when no listener is set.
                if (shown == keyboardShown && newHeight == keyboardHeight) {
                    return;
                }
                keyboardShown = shown;
                keyboardHeight = newHeight;
                if (listener == null) {
                    return;
                }
                listener.onKeyboardChange(shown, newHeight);
                listener.onKeyboardChanged(shown, newHeight);
            }
        });
    }

    public void bind(Activity activity) {
        init(activity);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // The EditText is made focusable and focused first, so the input method has a focused view
        // to attach to.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so any attached view in the window will hide the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }
}
