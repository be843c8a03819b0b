package modulebase.push;

import android.os.Build;

import modulebase.chatconfig.ChatConfig;

/**
 * Which launcher the phone has, by its maker: each shows the unread count on the app icon its own way.
 */
public class PushChecker {

    /**
     * Compared ignoring case, so "Samsung" and "samsung" both match.
     */
    private static boolean isMaker(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Huawei and Xiaomi are told by ChatConfig, not by the maker name like the rest.
     */
    public static boolean isChannelOne() {
        return ChatConfig.isHuawei();
    }

    public static boolean isChannelTwo() {
        return ChatConfig.isXiaomi();
    }

    public static boolean isChannelThree() {
        return isMaker("samsung");
    }

    public static boolean isChannelFour() {
        return isMaker("lge");
    }

    public static boolean isChannelFive() {
        return isMaker("sony");
    }

    public static boolean isChannelSix() {
        return isMaker("htc");
    }

    public static boolean isChannelSeven() {
        return isMaker("oppo");
    }

    public static boolean isChannelEight() {
        return isMaker("vivo");
    }
}
