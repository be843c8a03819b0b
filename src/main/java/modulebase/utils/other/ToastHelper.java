/*
 * Forwards toasts to ToastUtil2, with or without a gravity, where -1 keeps the default position.
 */
package modulebase.utils.other;

import modulebase.utils.common.ToastUtil2;

/**
 * 提示，同 ToastUtil2
 */
public class ToastHelper {

    public static void show(String msg) {
        ToastUtil2.showToast(msg);
    }

    public static void show(String msg, int gravity) {
        ToastUtil2.showToast(msg, gravity);
    }
}
