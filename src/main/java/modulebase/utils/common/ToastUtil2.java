/*
 * Shows short toasts through the application context kept in MainApplication2, with at most one
 * toast on screen at a time through the shared toast field. Every entry point ends in
 * showToast(String, int).
 */
package modulebase.utils.common;

import android.text.TextUtils;
import android.widget.Toast;

import modulebase.ui.activity.MainApplication2;

/**
 * 提示
 */
public class ToastUtil2 {

    /**
     * The toast shown last, kept so the next call can cancel it.
     */
    private static Toast toast;

    public static void showToast(String msg) {
        showToast(msg, -1);
    }

    /**
     * @param gravity 位置，如 Gravity.CENTER；-1 为默认位置
     */
    public static void showToast(String msg, int gravity) {
        // Empty or null text, or an application context not yet set, shows nothing and leaves any
        // current toast in place.
        if (TextUtils.isEmpty(msg) || MainApplication2.appContext == null) {
            return;
        }
        // One toast at a time: a new message replaces the one still showing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MainApplication2.appContext, msg, Toast.LENGTH_SHORT);
        // -1 stands for the platform's default position; any other value goes to setGravity with
        // zero offsets.
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    public static void showToast(int resId) {
        if (MainApplication2.appContext == null) {
            return;
        }
        // The string resource is looked up first, so this needs the context as well and returns
        // early without it.
        showToast(MainApplication2.appContext.getString(resId), -1);
    }

    public static void showToastGravity(String msg, int gravity) {
        showToast(msg, gravity);
    }

    public static void show(String msg) {
        showToast(msg, -1);
    }
}
