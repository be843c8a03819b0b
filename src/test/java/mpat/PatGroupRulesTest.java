/*
 * Builds three server groups in the shape the server sends them, stores them with
 * PatDetailsManager.savePatGroups, and checks what getGroupedPats gives back. The helpers derive
 * each patient's user id from its follow id, so the same follow id in two groups stands for one
 * patient. Of the lists returned, list 0 holds the VIPs and list 1 holds every patient, VIPs
 * included.
 */
package mpat;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulebase.ui.activity.MainApplication2;

import mpat.db.PatDetailsManager;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.DocPatGroupVo;
import mpat.net.res.pat.group.FollowDocpatVoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The groups the server sends are stored per patient: one row a patient with all its groups, the
 * group without an id as "-100" (未分组), VIPs listed apart, each list by pinyin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication2.class)
public class PatGroupRulesTest {

    /**
     * The user id is "u" plus the follow id, so "5001" in both groups becomes the same patient,
     * "u5001".
     */
    private static FollowDocpatVoResult pat(String followId, String name, boolean vip) {
        FollowDocpatVoResult vo = new FollowDocpatVoResult();
        vo.followDocpat = new FollowDocpat();
        vo.followDocpat.id = followId;
        vo.followDocpat.vipStatus = vip;
        vo.userPat = new Pat();
        vo.userPat.id = "u" + followId;
        vo.userPat.patName = name;
        return vo;
    }

    private static DocPatGroupVo group(String id, String name, FollowDocpatVoResult... pats) {
        DocPatGroupVo vo = new DocPatGroupVo();
        vo.docPatGroup = new DocPatGroup();
        vo.docPatGroup.id = id;
        vo.docPatGroup.groupName = name;
        // The patients are copied into an ArrayList because the list from Arrays.asList has a
        // fixed size.
        vo.followDocpatDTOs = new ArrayList<>(Arrays.asList(pats));
        return vo;
    }

    private static List<String> names(List<PatDetails> pats) {
        List<String> names = new ArrayList<>();
        for (PatDetails p : pats) {
            names.add(p.getName());
        }
        return names;
    }

    @Test
    public void patientsAreGroupedOncePerPatient() {
        // appContext is set before PatDetailsManager is called.
        MainApplication2.appContext = RuntimeEnvironment.getApplication();
        PatDetailsManager.savePatGroups(new ArrayList<>(Arrays.asList(
                group("6001", "高血压", pat("5001", "陈晓", false)),
                group("6002", "糖尿病", pat("5001", "陈晓", false), pat("5002", "刘婷", true)),
                group(null, "未分组", pat("5003", "王建国", false)))));

        // 刘婷 is the only VIP, so list 0 holds her alone. List 1 holds all three in pinyin order:
        // Chen, Liu, Wang.
        List<List<PatDetails>> grouped = PatDetailsManager.getGroupedPats();
        assertEquals(Arrays.asList("刘婷"), names(grouped.get(0)));
        assertEquals(Arrays.asList("陈晓", "刘婷", "王建国"), names(grouped.get(1)));
        PatDetails chen = grouped.get(1).get(0);
        // 陈晓 is in 6001 and 6002, so both ids are kept in the order the groups came. Their names
        // are joined with two spaces.
        assertEquals(Arrays.asList("6001", "6002"), chen.getGroupIds());
        assertEquals("高血压  糖尿病", chen.getGroupNameValue());
        // 王建国's group has a null id, so he is stored under "-100".
        assertEquals(Arrays.asList("-100"), grouped.get(1).get(2).getGroupIds());
    }
}
