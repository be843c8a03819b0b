/*
 * Keeps small app settings in one private SharedPreferences file named "data". Larger objects go
 * to Java-serialized files in the app's private storage, and both are reached through
 * MainApplication2.appContext. The public fields are the key strings that callers pass to the put
 * and get methods. Everything is stored as text except through putBoolean, so a value must be read
 * back with the getter that matches how it was written.
 */
package modulebase.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import modulebase.ui.activity.MainApplication2;

public class AppConfig {
    public  static String refreshTime="refresh_time";
    public static String token = "token";
    public static String loginName = "login_name";
    public static String loginPwd = "login_pwd";
    public static String codeCid = "code_cid";
    public static String patUser = "pat_user";
    public static String loginPassword = "login_password";//登录用的密码
    public static String roomHomeData = "room_home_data";//病房管家
    public static String appHomeData = "app_home_data";//首页
    public static String launch = "launch"; //过渡页图片
    public static String picConsult = "pic_consult";//图文问诊
    public static String picVideoConsult = "pic_video_consult";//视频问诊
    public static String nursePrivateInfo = "nurse_private_info";//护士是否完善个人信息

    public static String nurseAlarmPhoneNumber = "nurse_alarm_phone_number";

    //点击打开报警APP
    public static String nurseAlarmMsgNumber = "nurse_alarm_msg_number";//消息的数量
    public static String loginForFace = "login_for_face";//是否需要脸部识别登录


    public static String pharIsOpen = "phar_is_open";
    public static String phoneIsOpen = "phone_is_open";//护士打电话开关
    public static String farIsOpen = "far_is_open";

    //医生展示历史会话
    public static String docHistoryDoc = "doc_history_doc";

    //医生扫一扫是否第一次同意
    public static String firstAgree = "first_agree";

    public static String drugHistory = "drug_history";
    //是否显示收益列表
    public static String isShowIncome = "isShowIncome";

    //医助信息
    public static String docAssInfo = "doc_ass_info";

    // Keys under the names the screens use; a value written under one name is read under another,
    // so both names stand for one key.
    public static String KEY_PHONE = loginName;
    /**
     * The fields are not final, and each alias copies the string once when the class loads.
     * Reassigning one name at runtime therefore does not move its aliases.
     */
    public static String KEY_PASSWORD = loginPassword;
    public static String KEY_PWD = loginPassword;
    public static String KEY_CODE_CID = codeCid;
    public static String TOKEN_KEY = token;
    public static String PHAR_CONSULT = pharIsOpen;
    public static String MEDICATION_SWITCH = pharIsOpen;
    public static String MEDICATION_CONSULT_STATUS = pharIsOpen;
    public static String TELEMEDICINE = farIsOpen;
    public static String TELEMEDICINE_CONSULT_STATUS = farIsOpen;
    public static String TELEPHONE_SWITCH = phoneIsOpen;
    public static String DOC_ASS_LIST = docAssInfo;
    public static String KEY_DOC_ASS_LIST = docAssInfo;
    public static String INCOME_ENABLED = isShowIncome;
    public static String DRUG_SEARCH_HISTORY = drugHistory;
    /**
     * These keys stand alone rather than aliasing older names. For example, searchSharedKey and
     * KEY_SEARCH_HISTORY are two separate keys.
     */
    public static String searchSharedKey = "drug_search_clinic";
    public static String KEY_SEARCH_HISTORY = "drug_search_chinese";
    public static String searchHistoryKey = "doc_search_history";
    public static String KEY_PRIVACY = "privacy";
    public static String KEY_SCHEDULE_TIP = "schedule_tip";
    public static String VIDEO_TIP_KEY = "video_tip";
    public static String OPTION_TIP_KEY = "option_tip";
    public static String USER_DOC_KEY = "user_doc";
    public static String LOGIN_USER_INFO_KEY = "login_user_info";
    public static String DOC_INDEX = "doc_index";

    /**
     * Cached handle to the "data" preferences. Every method fetches it when it is null, and the
     * writers set it back to null after committing.
     */
    private static SharedPreferences prefs;

    public static void putValue(String key, Object value) {
        if (prefs==null){
            prefs = MainApplication2.appContext.getSharedPreferences(
                    "data", Context.MODE_PRIVATE);
        }
        // String.valueOf stores any value as text: true becomes "true", 12 becomes "12" and null
        // becomes "null". commit writes synchronously, and its success result is dropped.
        prefs.edit().putString(key, String.valueOf(value)).commit();
        prefs=null;
    }
    public static void putBoolean(String key, boolean value) {
        if (prefs==null){
            prefs = MainApplication2.appContext.getSharedPreferences(
                    "data", Context.MODE_PRIVATE);
        }
        // This is the only writer that stores a real boolean. getBoolean reads values written
        // here, not the "true"/"false" text that putValue or setFlag store.
        prefs.edit().putBoolean(key, value).commit();
        prefs=null;
    }
    public static boolean getBoolean(String key) {
        if (prefs==null){
            prefs = MainApplication2.appContext.getSharedPreferences(
                    "data", Context.MODE_PRIVATE);
        }
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }

    public static String getString(String key){
        if (prefs==null){
            prefs = MainApplication2.appContext.getSharedPreferences(
                    "data", Context.MODE_PRIVATE);
        }
        // A missing key reads as an empty string, never null.
        return prefs.getString(key,"");
    }

    public static void saveObject(Object t,String key){
        ObjectOutputStream oos = null;
        try {
            // The key doubles as the file name, and MODE_PRIVATE replaces any earlier file. The
            // object and everything it refers to must be Serializable; otherwise writeObject
            // throws and the error is only printed.
            oos = new ObjectOutputStream( MainApplication2.appContext.openFileOutput(key,Context.MODE_PRIVATE));
            oos.writeObject(t);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
        }
    }


    public static Object loadObject(String key){
        ObjectInputStream ois = null;
        try {
            // Returns null when the file is missing, unreadable, or holds a class that cannot be
            // resolved. Callers must check for null and cast the result.
            ois = new ObjectInputStream(MainApplication2.appContext.openFileInput(key));
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void put(String key, Object value) {
        putValue(key, value);
    }

    public static void setValue(String key, Object value) {
        putValue(key, value);
    }

    public static void saveData(String key, Object value) {
        putValue(key, value);
    }

    public static void setFlag(String key, boolean value) {
        // Stores the boolean as text through putValue, so it pairs with isSwitchOn, not
        // getBoolean.
        putValue(key, value);
    }

    public static String getValue(String key) {
        return getString(key);
    }

    /**
     * 开关：以 "true" 保存的值为开
     */
    public static boolean isSwitchOn(String key) {
        // Only the exact text "true" counts as on; a missing key, "false" or anything else is off.
        return "true".equals(getString(key));
    }

    public static void saveData(Object t, String key) {
        saveObject(t, key);
    }

    public static void saveStringList(java.util.List<String> list, String key) {
        saveObject(list, key);
    }

    public static Object readObject(String key) {
        return loadObject(key);
    }

    public static Object getObject(String key) {
        return loadObject(key);
    }
}
