package com.tencent.qcloud.tim.uikit.utils;

import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKit;

/** Stand-in for TUIKit's ToastUtil: a short toast on TUIKit's context. */
public class ToastUtil {
    public static void toastShortMessage(String message) {
        if (TUIKit.getAppContext() != null) {
            // Shown on the caller's thread; TUIKit posts it to the main thread.
            Toast.makeText(TUIKit.getAppContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
