package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for TPNS (XG push)'s XGPushConfig: the switches the app sets before registering, kept in memory. */
public class XGPushConfig {
    static boolean debug;
    static boolean autoInit = true;
    static boolean otherPush;
    static String miPushAppId;
    static String miPushAppKey;

    public static void enableDebug(Context context, boolean debug) {
        XGPushConfig.debug = debug;
    }

    public static void setAutoInit(boolean autoInit) {
        XGPushConfig.autoInit = autoInit;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }
}
