package com.getui.gtc.lib.log;

import android.util.Log;

/** Stand-in for Getui GTC's LogHolder: the SDK's logger, writing to the Android log. */
public class LogHolder {
    public static final Logger logger = new Logger();

    public static class Logger {
        public void warn(Throwable t) {
            Log.w("GTC", t);
        }

        public void error(Throwable t) {
            Log.e("GTC", "", t);
        }
    }
}
