/*
 * Sets the launcher icon's badge number by broadcasting BADGE_COUNT_UPDATE with the count, this
 * package and its launcher activity class. NotifyManager calls it with its unread count. The
 * singleton keeps only the application context, so it does not hold on to an activity.
 */
package com.lorleren.doc.ui.badge;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：以桌面通用的角标广播设置数量
 */
public class BadgeHelper {
    private static BadgeHelper instance;
    private Context context;

    private BadgeHelper(Context context) {
        this.context = context;
    }

    public static BadgeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void setBadge(int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
