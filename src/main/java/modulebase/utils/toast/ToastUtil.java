/*
 * Both methods forward to ToastUtil2.showToast(String), so messages show at the default position
 * and replace any toast still showing.
 */
package modulebase.utils.toast;

import modulebase.utils.common.ToastUtil2;

/**
 * 提示，同 ToastUtil2
 */
public class ToastUtil {

    public static void showToast(String msg) {
        ToastUtil2.showToast(msg);
    }

    public static void toastShortMessage(String msg) {
        ToastUtil2.showToast(msg);
    }
}
