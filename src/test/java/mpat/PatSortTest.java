/*
 * Checks that PatNameComparator.sortByName orders patients by the pinyin initial of the shown
 * name, that SortUtils.toLetter gives the initials of each character, and that PatAdapter reports
 * the first row of each letter for the letter bar. The helper pat sets the patient's name and the
 * remark, patDisplayname, that takes its place when present.
 */
package mpat;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.group.option.PatAdapter;
import mpat.ui.sort.PatNameComparator;
import mpat.ui.sort.SortUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The patient list is ordered by the pinyin initial of the shown name (remark first, else the
 * patient's name), VIPs on top, and the letter bar jumps to the first row of each letter.
 */
@RunWith(RobolectricTestRunner.class)
public class PatSortTest {

    private static PatDetails pat(String name, String remark) {
        PatDetails details = new PatDetails();
        details.userPat = new Pat();
        details.userPat.patName = name;
        details.followDocpat = new FollowDocpat();
        details.followDocpat.patDisplayname = remark;
        return details;
    }

    @Test
    public void namesSortByPinyinInitials() {
        List<PatDetails> pats = new ArrayList<>(Arrays.asList(
                pat("王建国", null), pat("赵六", "阿强"), pat("刘婷", null), pat("Tom", null), pat("陈晓", null), pat("1床", null)));
        PatNameComparator.sortByName(pats);
        List<String> letters = new ArrayList<>();
        for (PatDetails p : pats) {
            letters.add(p.getNameLetter());
        }
        assertEquals(Arrays.asList("#", "A", "C", "L", "T", "W"), letters);
        // Each character gives its own initial: 张 → Z and 三 → S, hence "ZS".
        assertEquals("ZS", SortUtils.toLetter("张三"));
    }

    @Test
    public void letterBarFindsTheFirstRowOfALetter() {
        List<PatDetails> vips = new ArrayList<>(Arrays.asList(pat("刘婷", null)));
        List<PatDetails> all = new ArrayList<>(Arrays.asList(pat("陈晓", null), pat("陈敏", null), pat("刘婷", null), pat("王建国", null)));
        PatAdapter adapter = new PatAdapter();
        // The VIP list comes first and the full list second. The count of 5 is one VIP row plus
        // four patient rows. "vip" is row 0; 陈晓 and 陈敏 share C, so C starts at row 1. L is row 3
        // and W is row 4. No name starts with Z, which gives -1. getNormalCount counts only the
        // four rows of the full list.
        adapter.setPatData(new ArrayList<>(Arrays.asList(vips, all)));

        assertEquals(5, adapter.getCount());
        assertEquals(0, adapter.getLetterPosition("vip"));
        assertEquals(1, adapter.getLetterPosition("C"));
        assertEquals(3, adapter.getLetterPosition("L"));
        assertEquals(4, adapter.getLetterPosition("W"));
        assertEquals(-1, adapter.getLetterPosition("Z"));
        assertEquals(4, adapter.getNormalCount());
    }
}
