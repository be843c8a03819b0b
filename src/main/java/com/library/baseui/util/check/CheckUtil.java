package com.library.baseui.util.check;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens.
 */
public class CheckUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
