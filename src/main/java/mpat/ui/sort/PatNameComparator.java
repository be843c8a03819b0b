/*
 * Orders PatDetails items by their name letter, ignoring case; sortByName sorts the given list in
 * place.
 */
package mpat.ui.sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mpat.net.res.pat.details.PatDetails;

/**
 * 患者列表按姓名排序
 */
public class PatNameComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        PatDetails pat1 = (PatDetails) object1;
        PatDetails pat2 = (PatDetails) object2;
        return compareByName(pat1, pat2);
    }

    /**
     * 按照名字排序
     */
    public static void sortByName(List<PatDetails> list) {
        // Collections.sort is stable, so patients with the same letter keep their previous
        // relative order.
        Collections.sort(list, new PatNameComparator());
    }

    /**
     * 按照名字首字母排列，忽略大小写
     */
    public int compareByName(PatDetails pat1, PatDetails pat2) {
        String letter1 = pat1.getNameLetter().toLowerCase();
        String letter2 = pat2.getNameLetter().toLowerCase();
        // Letters "z" and "M" become "z" and "m", giving a positive result, so the "M" patient
        // comes first.
        return letter1.compareTo(letter2);
    }
}
