/*
 * Records that the user accepted the privacy policy by storing "agree" under
 * AppConfig.KEY_PRIVACY.
 */
package modulebase.utils.common;

import modulebase.util.AppConfig;

/**
 * 隐私政策：用户同意后记下
 */
public class PrivacyManager {

    public static void agree() {
        AppConfig.put(AppConfig.KEY_PRIVACY, "agree");
    }
}
