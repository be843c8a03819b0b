/*
 * Turns text into uppercase, toneless pinyin one character at a time, using pinyin4j with one
 * shared output format set up in a static block. getCharPinyin is also what SortUtils uses to take
 * initials.
 */
package mpat.ui.sort;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（大写，无声调）：汉字取第一个读音，字母转大写，其余字符记为 "#"，
 * 例如 "张三" 得 "ZHANGSAN"，"Tom" 得 "TOM"，"1号" 得 "#HAO"。
 */
public class PinyinUtils {

    /**
     * Shared by every call and configured once, in the static block, before any method can use it.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 全拼；空名字得 ""
     */
    public static String getPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            pinyin.append(getCharPinyin(text.charAt(i)));
        }
        return pinyin.toString();
    }

    /**
     * 一个字的拼音
     */
    static String getCharPinyin(char c) {
        // ASCII letters skip the pinyin lookup and are only uppercased. Other characters all go
        // through pinyin4j.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            // pinyin4j returns null for characters without a Chinese reading, such as digits, so
            // these fall through to "#". A character with several readings gives its first one.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        // Also reached after a rejected format combination, once its stack trace has been printed.
        return "#";
    }
}
