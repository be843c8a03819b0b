package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Xiaomi Push's MiPushClient: registering with an app id and key gives the device a
 * registration id, made once per app id and kept in the app's preferences.
 */
public class MiPushClient {
    private static final String PREFS = "mipush_stand_in";

    public static void registerPush(Context context, String appID, String appKey) {
        if (appID == null || appID.isEmpty() || appKey == null || appKey.isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(appID, null) == null) {
            // Unlike Xiaomi's client, no PushMessageReceiver is ever told.
            prefs.edit().putString(appID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }
}
