/*
 * Maps a gender code to display text and to a default avatar drawable. For text, "M" gives 男, "F"
 * gives 女, and anything else, null included, gives 未知. For avatars, only "F" picks the woman's
 * head; every other value, null included, picks the man's head. The other methods are aliases that
 * forward to getGenderText or getDefaultAvatar. getDefaultPhoto returns one fixed drawable that
 * does not depend on gender.
 */
package modulebase.utils.other;

import modulebase.R;

/**
 * 性别：M 男，F 女；文字与默认头像
 */
public class GenderUtil {

    /**
     * The comparison is case-sensitive and made on the constant, so a lowercase "m" gives 未知 and
     * null is accepted without error.
     */
    public static String getGenderText(String gender) {
        if ("M".equals(gender)) {
            return "男";
        }
        if ("F".equals(gender)) {
            return "女";
        }
        return "未知";
    }

    public static String getGenderName(String gender) {
        return getGenderText(gender);
    }

    public static String getSexText(String gender) {
        return getGenderText(gender);
    }

    public static String genderText(String gender) {
        return getGenderText(gender);
    }

    /**
     * 默认头像
     */
    public static int getDefaultAvatar(String gender) {
        // Example: "F" gives default_head_woman, while "M", "" or null give default_head_man.
        return "F".equals(gender) ? R.drawable.default_head_woman : R.drawable.default_head_man;
    }

    public static int getDefaultAvatar() {
        // Passes null, so the result is always the man's head.
        return getDefaultAvatar(null);
    }

    public static int genderAvatar(String gender) {
        return getDefaultAvatar(gender);
    }

    public static int getAvatarRes(String gender) {
        return getDefaultAvatar(gender);
    }

    /**
     * docType does not change the result; only gender matters.
     */
    public static int getAvatarRes(String docType, String gender) {
        return getDefaultAvatar(gender);
    }

    public static int getGenderAvatar(String gender) {
        return getDefaultAvatar(gender);
    }

    public static int getAvatarByGender(String gender) {
        return getDefaultAvatar(gender);
    }

    public static int getGenderIcon(String gender) {
        return getDefaultAvatar(gender);
    }

    public static int getGender(String gender) {
        return getDefaultAvatar(gender);
    }

    public static int getIcon(String gender) {
        return getDefaultAvatar(gender);
    }

    public static int getPatIcon(String gender) {
        return getDefaultAvatar(gender);
    }

    public static int getDocIcon(String gender) {
        return getDefaultAvatar(gender);
    }

    public static int getDefaultHead(String gender) {
        return getDefaultAvatar(gender);
    }

    /**
     * docType does not change the result here either.
     */
    public static int getDefaultHead(String docType, String gender) {
        return getDefaultAvatar(gender);
    }

    /**
     * 医生默认照片
     */
    public static int getDefaultPhoto() {
        return R.drawable.default_doc_head;
    }
}
