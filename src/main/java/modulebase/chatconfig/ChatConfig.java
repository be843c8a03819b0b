package modulebase.chatconfig;

import android.os.Build;

public class ChatConfig {

    /**
     * 消息保存
     */
    public static String CHAT_INFO_FILE = "chat_info";

    /**
     * Plain mutable statics, not constants; any code can reassign them.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;

    /**
     * Whether the phone is made by Xiaomi, whose push channel the app registers.
     */
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Whether the phone is made by Huawei (or its Honor brand), whose push channel the app registers.
     */
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
