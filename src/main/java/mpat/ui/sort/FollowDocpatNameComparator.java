/*
 * Orders FollowDocpatVoResult items by their name letter, ignoring case; sortByName sorts a list
 * in place with it.
 */
package mpat.ui.sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mpat.net.res.pat.group.FollowDocpatVoResult;

/**
 * 患者列表按姓名排序
 */
public class FollowDocpatNameComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        // The raw Comparator takes Object, so any other type fails here with ClassCastException.
        FollowDocpatVoResult pat1 = (FollowDocpatVoResult) object1;
        FollowDocpatVoResult pat2 = (FollowDocpatVoResult) object2;
        return compareByName(pat1, pat2);
    }

    /**
     * 按照名字排序
     */
    public static void sortByName(List<FollowDocpatVoResult> list) {
        Collections.sort(list, new FollowDocpatNameComparator());
    }

    /**
     * 按照名字首字母排列，忽略大小写
     */
    public int compareByName(FollowDocpatVoResult pat1, FollowDocpatVoResult pat2) {
        String letter1 = pat1.getNameLetter().toLowerCase();
        String letter2 = pat2.getNameLetter().toLowerCase();
        // Plain String order after lower-casing: "B" against "a" compares "b" with "a", so the
        // second item comes first.
        return letter1.compareTo(letter2);
    }
}
