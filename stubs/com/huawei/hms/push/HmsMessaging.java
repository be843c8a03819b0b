package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei Push Kit's HmsMessaging: whether the device accepts push notifications, kept
 * in the app's preferences; turning it on or off answers through a Task.
 */
public class HmsMessaging {
    private static final String PREFS = "hms_push_stand_in";
    private static final String KEY_ON = "push_on";

    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOnPush() {
        return setPush(true);
    }

    public Task<Void> turnOffPush() {
        return setPush(false);
    }

    private Task<Void> setPush(boolean on) {
        Task<Void> task = new Task<>();
        boolean saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ON, on).commit();
        // The task is complete on return here; Huawei's finishes asynchronously.
        task.complete(null, saved ? null : new IllegalStateException("push setting not saved"));
        return task;
    }
}
