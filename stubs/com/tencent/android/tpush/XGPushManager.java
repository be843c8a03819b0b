package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Stand-in for TPNS (XG push)'s XGPushManager. Registering gives the device a token (made once and
 * kept in the app's preferences), answers the callback with it, and hands the result to the app's
 * XGPushBaseReceiver(s) named in its manifest; unregistering forgets the registration.
 */
public class XGPushManager {
    private static final String PREFS = "xg_push_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REGISTERED = "registered";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // The token is a random UUID made on the device and kept across registrations, whereas
            // TPNS gets it from its servers. The callback and receivers are answered at once on
            // the calling thread.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(KEY_TOKEN, token).putBoolean(KEY_REGISTERED, true).apply();
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        deliver(context, intent);
    }

    public static void unregisterPush(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_REGISTERED, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_REGISTERED, false).apply();
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_UNREGISTER_RESULT);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
        deliver(context, intent);
    }

    public static void cancelNotifaction(Context context, int notifactionId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifactionId);
        }
    }

    /** Hands a push intent to each XGPushBaseReceiver the app's manifest names. */
    static void deliver(Context context, Intent intent) {
        Context app = context.getApplicationContext();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return;
            }
            for (ActivityInfo receiver : info.receivers) {
                Class<?> cls;
                try {
                    cls = Class.forName(receiver.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                // Each matching receiver is built by reflection and called directly, not sent a
                // broadcast, so manifest intent filters and permissions are not checked.
                if (XGPushBaseReceiver.class.isAssignableFrom(cls)) {
                    ((XGPushBaseReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
                }
            }
        } catch (Exception e) {
            android.util.Log.e("XGPushManager", "push not delivered", e);
        }
    }
}
