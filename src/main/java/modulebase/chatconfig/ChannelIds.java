/*
 * Returns the id for the current environment reported by UrlHelper: the same fixed value for
 * environments 1 and 0, otherwise 1.
 */
package modulebase.chatconfig;

import modulebase.net.api.UrlHelper;

/**
 * 根据当前环境返回应用id
 */
public class ChannelIds {

    public static int getChannelId() {
        if (UrlHelper.getEnvironment() == 1)
            return 1400000000; // 填入应用id
        if (UrlHelper.getEnvironment() == 0)
            return 1400000000; // 填入应用id
        return 1;
    }
}
