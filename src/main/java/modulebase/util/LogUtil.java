package modulebase.util;

import android.util.Log;

public class LogUtil {

    public static boolean enabled = true;

    public static void logWithTag(String tag, Object msg) {
        if (!enabled) {
            return;
        }
        Log.e(tag, ""+msg);
    }
    public static void log(Object msg) {
        if (!enabled) {
            return;
        }
        Log.e("-----------", ""+msg);
    }

}
