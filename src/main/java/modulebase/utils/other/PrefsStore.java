/*
 * Thin wrapper over AppConfig's string storage, plus two constants taken from AppConfig fields
 * when this class is initialized.
 */
package modulebase.utils.other;

import modulebase.util.AppConfig;

/**
 * 护士端报警电话、短信号码，存于 AppConfig
 */
public class PrefsStore {

    /**
     * Values of AppConfig.nurseAlarmPhoneNumber and nurseAlarmMsgNumber, read once when this class
     * initializes.
     */
    public static final String POLICE_PHONE = AppConfig.nurseAlarmPhoneNumber;
    public static final String MESSAGE_PHONE = AppConfig.nurseAlarmMsgNumber;

    public static String get(String key) {
        return AppConfig.getString(key);
    }

    public static void put(String key, String value) {
        AppConfig.put(key, value);
    }
}
