/*
 * Builds sort keys from the first letter of each character's pinyin.
 */
package mpat.ui.sort;

import android.text.TextUtils;

/**
 * 排序用的拼音首字母
 */
public class SortUtils {

    /**
     * 每个字的拼音首字母（大写），例如 "张三" 得 "ZS"；非汉字非字母记为 "#"；空名字得 ""
     */
    public static String toLetter(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Takes charAt(0) of getCharPinyin's result, which is an uppercase letter, the first
            // reading, or "#".
            letters.append(PinyinUtils.getCharPinyin(text.charAt(i)).charAt(0));
        }
        return letters.toString();
    }
}
