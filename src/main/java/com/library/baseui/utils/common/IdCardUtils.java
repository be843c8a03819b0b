package com.library.baseui.utils.common;

import com.library.baseui.util.check.IdCardUtil;

/**
 * Age and sex text from a resident ID card number (see {@link IdCardUtil}).
 */
public class IdCardUtils {

    /**
     * The age as IdCardUtil computes it from the number.
     */
    public static int getAge(String idCard) {
        return IdCardUtil.getAge(idCard);
    }

    /**
     * @return "男", "女", or "未知"
     */
    public static String getSex(String idCard) {
        return IdCardUtil.getSex(idCard);
    }

    /**
     * Same as getSex, so it also gives "男", "女" or "未知".
     */
    public static String getGender(String idCard) {
        return IdCardUtil.getSex(idCard);
    }

    /**
     * Same as getSex.
     */
    public static String getSexByIdCard(String idCard) {
        return IdCardUtil.getSex(idCard);
    }
}
