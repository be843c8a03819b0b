package com.library.baseui.util.check;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Resident ID card numbers: validity (18 digits with check digit, or the old 15 digits), sex
 * (the 17th digit, the 15th of an old number: odd is male) and age (from the birth date in it).
 */
public class IdCardUtil {

    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isIdCard(String idCard) {
        if (idCard == null) return false;
        idCard = idCard.trim();
        if (ID_15.matcher(idCard).matches()) return true;
        if (!ID_18.matcher(idCard).matches()) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    public static boolean isValidIdCard(String idCard) {
        return isIdCard(idCard);
    }

    /**
     * @return "男", "女", or "未知" for a number that is not a valid ID card
     */
    public static String getSex(String idCard) {
        String code = getSexFromIdCard(idCard);
        if ("M".equals(code)) return "男";
        if ("F".equals(code)) return "女";
        return "未知";
    }

    /**
     * @return the sex code, "M" or "F", or "" for a number that is not a valid ID card
     */
    public static String getSexFromIdCard(String idCard) {
        if (!isIdCard(idCard)) return "";
        idCard = idCard.trim();
        char digit = idCard.length() == 18 ? idCard.charAt(16) : idCard.charAt(14);
        return (digit - '0') % 2 == 1 ? "M" : "F";
    }

    /**
     * @return full years since the birth date in the number, 0 for a number that is not valid
     */
    public static int getAge(String idCard) {
        if (!isIdCard(idCard)) return 0;
        idCard = idCard.trim();
        String birth = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) age--;
        return Math.max(age, 0);
    }
}
