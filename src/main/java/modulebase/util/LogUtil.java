/*
 * Sends every message to Android's error-level log, behind one on/off switch. The untagged
 * overloads use a fixed dashed tag, and the tagged ones pass the caller's tag straight through.
 */
package modulebase.util;

import android.util.Log;

public class LogUtil {

    /**
     * Public and mutable, so any caller can silence all output at once; it is read on every call,
     * not cached.
     */
    public static boolean enabled = true;

    public static void logWithTag(String tag, Object msg) {
        if (!enabled) {
            return;
        }
        // Concatenating with an empty string turns a null message into the text "null".
        Log.e(tag, ""+msg);
    }
    public static void log(Object msg) {
        if (!enabled) {
            return;
        }
        Log.e("-----------", ""+msg);
    }

    /**
     * The tagged overloads from here down just forward to logWithTag, so they share its switch
     * check.
     */
    public static void log(String tag, Object msg) {
        logWithTag(tag, msg);
    }

    public static void print(Object msg) {
        log(msg);
    }

    public static void print(String tag, Object msg) {
        logWithTag(tag, msg);
    }

    public static void d(Object msg) {
        log(msg);
    }

    public static void d(String tag, Object msg) {
        logWithTag(tag, msg);
    }

    public static void debug(Object msg) {
        log(msg);
    }

    public static void debug(String tag, Object msg) {
        logWithTag(tag, msg);
    }

    public static void printLog(Object msg) {
        log(msg);
    }

    public static void printLog(String tag, Object msg) {
        logWithTag(tag, msg);
    }

    public static void logValue(String tag, Object msg) {
        logWithTag(tag, msg);
    }

    public static void Log(String tag, Object msg) {
        logWithTag(tag, msg);
    }

    public static void logTag(String tag, Object msg) {
        logWithTag(tag, msg);
    }

    public static void info(String tag, Object msg) {
        logWithTag(tag, msg);
    }

}
