/*
 * Sends an unread count to the app-icon badge in the form each launcher family takes. Huawei uses
 * a content-provider call, and every other method sends a broadcast. Each one names this package,
 * and most also name the launch activity class found by getLauncherClass. The caller picks the
 * method for the device. The numbered methods match PushChecker's channel checks, and sendFallback
 * covers the Samsung and LG checks, which have no numbered sender.
 */
package modulebase.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Puts the unread count on the app icon, the way each maker's launcher takes it.
 */
public class PushSender {

    /**
     * Resolves the launch activity through the package manager. If the package has no launch
     * intent or the intent has no component, it returns the empty string, so senders still put the
     * class extra but with no name.
     */
    private static String getLauncherClass(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    /**
     * Huawei: the launcher's badge provider.
     */
    public static void sendChannelOne(Context context, int count) {
        // The provider call passes the package, the launcher class and the count together in this
        // bundle as its extras.
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", getLauncherClass(context));
        extra.putInt("badgenumber", count);
        try {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            // A launcher without the provider shows no count.
        }
    }

    /**
     * Xiaomi: the launcher counts the app's notifications itself; only the count is broadcast.
     */
    public static void sendChannelTwo(Context context, int count) {
        // The component extra joins package and class with a slash, for example
        // "pkg/pkg.MainActivity".
        Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        intent.putExtra("android.intent.extra.update_application_component_name",
                context.getPackageName() + "/" + getLauncherClass(context));
        // A zero count is sent as empty text rather than "0". Any other count is sent as its
        // decimal text.
        intent.putExtra("android.intent.extra.update_application_message_text", count == 0 ? "" : String.valueOf(count));
        context.sendBroadcast(intent);
    }

    /**
     * Samsung, LG and other launchers that take the common badge broadcast.
     */
    public static void sendFallback(Context context, int count) {
        // This broadcast carries the count as an int along with the package and launcher class
        // names.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClass(context));
        context.sendBroadcast(intent);
    }

    public static void sendChannelFive(Context context, int count) {
        Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getLauncherClass(context));
        // SHOW_MESSAGE is false for zero or negative counts, while MESSAGE carries the number as
        // text in every case.
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendChannelSix(Context context, int count) {
        // HTC takes only the package and the count, with no activity class.
        Intent intent = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
        intent.putExtra("packagename", context.getPackageName());
        intent.putExtra("count", count);
        context.sendBroadcast(intent);
    }

    public static void sendChannelSeven(Context context, int count) {
        Intent intent = new Intent("com.oppo.unsettledevent");
        intent.putExtra("pakeageName", context.getPackageName());
        // The same count goes in both number and upgradeNumber.
        intent.putExtra("number", count);
        intent.putExtra("upgradeNumber", count);
        context.sendBroadcast(intent);
    }

    /**
     * This broadcast names both the package and the launcher class, next to the count.
     */
    public static void sendChannelEight(Context context, int count) {
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("className", getLauncherClass(context));
        intent.putExtra("notificationNum", count);
        context.sendBroadcast(intent);
    }
}
