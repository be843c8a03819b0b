/*
 * Service with no binding, since onBind returns null, plus a static helper that sets the icon
 * badge on Huawei launchers. Only when ChatConfig.isHuawei() holds, the helper calls the
 * launcher's badge content provider with this package, its launcher activity class and the number.
 */
package com.lorleren.doc.ui.thirdpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import modulebase.chatconfig.ChatConfig;

/**
 * 华为推送通道的服务；updateBadge 经华为桌面的角标接口设置图标角标
 */
public class HUAWEIHmsMessageService extends Service {
    private static final String TAG = "HUAWEIHmsMessageService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void updateBadge(Context context, int number) {
        if (!ChatConfig.isHuawei()) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        extra.putInt("badgenumber", number);
        // A failing provider call is logged and dropped, so the caller never sees the error.
        try {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            Log.e(TAG, "huawei badge failed", e);
        }
    }
}
