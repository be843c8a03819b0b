/*
 * Hosts PatTabsFragment's view in a bare BaseActivity and drives the main patients page against
 * the stub server, with doctor 1001 signed in by StandIn.start. The tests read the tab titles and
 * wait for the first tab's messages and the third page's patient list. One saves a remark from
 * PatUpdateNicknameActivity. Another signs in with a second account and checks that the messages,
 * patients and groups are kept apart for each session. names and groups read what the page shows,
 * from the list adapter and from the groups stored by PatGroupManager. The remark test ends with
 * StandIn.forgetGroups and the pharmacist test starts with it, so the patients and groups stored
 * on the phone do not carry over from those tests.
 */
package mpat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.entity.ImageItem;
import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.doctor.PagerViewsAdapter;

import mpat.db.PatGroupManager;
import mpat.net.patgroup.PatGroupListApi;
import mpat.net.res.chat.FollowMessageVo;
import mpat.ui.dialog.GroupAddDialog;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.activity.pats.details.PatUpdateNicknameActivity;
import mpat.ui.patient.tab.PatTabsFragment;
import mpat.ui.view.TabTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The patients page of the main screen: its three tabs, and the recent messages from the server
 * on the first one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication2.class)
public class PatientsPageTest {

    /** Holds the page the way the main screen does: its view as the content. */
    public static class HostActivity extends BaseActivity {
        /**
         * The fragment is built with this activity and its view becomes the content, so
         * findViewById on the activity reaches the page's views.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new PatTabsFragment(this).getView());
        }
    }

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void recentMessagesAreListed() throws Exception {
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.view_pager_indicator);
        assertEquals(3, tabs.getTabCount());
        View title = tabs.getTabAt(0).getCustomView();
        assertEquals("最近消息", ((TabTitleView) title).getText().toString());

        ListView messages = screen.findViewById(R.id.lv);
        // The wait checks that the adapter exists, is not empty and that row 0 is a
        // FollowMessageVo. While row 0 holds any other kind of item, the wait goes on.
        StandIn.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0
                && messages.getAdapter().getItem(0) instanceof FollowMessageVo);
        FollowMessageVo last = (FollowMessageVo) messages.getAdapter().getItem(0);
        assertEquals("陈晓", last.getName());
        assertEquals("请按时服药，每天早晚各测一次血压", last.getFollowMessage().getLastChatContent());
    }

    /** A remark saved on its screen shows at once on the patient list tab. */
    @Test
    public void remarkShowsAtOnceOnThePatientList() throws Exception {
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The patient list is reached through the third page held by the pager adapter. Looking up
        // R.id.lv on the activity gives the messages list instead.
        ListView pats = ((PagerViewsAdapter) pager.getAdapter()).views.get(2).getView().findViewById(R.id.lv);
        StandIn.waitFor(() -> names(pats).contains("陈晓"));

        Intent intent = new Intent().putExtra("arg0", "5001").putExtra("arg1", "3001").putExtra("arg2", "陈晓");
        PatUpdateNicknameActivity remark = Robolectric.buildActivity(PatUpdateNicknameActivity.class, intent).setup().get();
        ((EditText) remark.findViewById(R.id.pat_nickname_et)).setText("陈先生");
        // bar_right_tv saves the remark. The wait then passes only if the already open patient
        // list shows 陈先生 without being rebuilt.
        remark.findViewById(R.id.bar_right_tv).performClick();
        StandIn.waitFor(() -> names(pats).contains("陈先生"));
        // The stored groups and patients, now holding the new remark, are cleared for the tests
        // that follow.
        StandIn.forgetGroups();
    }

    /** Signed in as the pharmacist, the page shows none of the doctor's messages, patients or groups; a group she
     *  adds from it is listed for her, not for him. */
    @Test
    public void thePharmacistSeesNoneOfTheDoctorsPatients() throws Exception {
        // The local store is cleared first, so nothing the doctor's session stored can show on the
        // page.
        StandIn.forgetGroups();
        // The callback does nothing; the test watches the token instead.
        maccount.net.account.LoginRequest login = new maccount.net.account.LoginRequest((what, obj, msg, tag) -> { });
        login.setLoginInfo("13800000003", "123456", "");
        login.doRequest();
        // The login counts as done once UrlHelper's token is no longer the doctor's "token-1001".
        StandIn.waitFor(() -> !"token-1001".equals(UrlHelper.getToken()));
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        ListView messages = screen.findViewById(R.id.lv);
        ListView pats = ((PagerViewsAdapter) pager.getAdapter()).views.get(2).getView().findViewById(R.id.lv);
        // settle lets every reply still on its way land first. Otherwise a late reply could fill
        // the lists after the checks below had passed.
        server.Replies.settle();
        // This passes if the list has no adapter, is empty, or has something other than a
        // FollowMessageVo in row 0.
        assertTrue(messages.getAdapter() == null || messages.getAdapter().getCount() == 0 || !(messages.getAdapter().getItem(0) instanceof FollowMessageVo));
        assertEquals("[]", names(pats).toString());
        // Only the 未分组 group is stored for the new session.
        assertEquals("[未分组]", groups().toString());

        screen.findViewById(R.id.add_group_rl).performClick();
        GroupAddDialog dialog = (GroupAddDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.displayName_ed)).setText("用药随访");
        dialog.findViewById(R.id.dialog_povitive_tv).performClick();
        StandIn.waitFor(() -> groups().contains("用药随访"));
        // Under the pharmacist's token the server lists her new group. Under "token-1001" it lists
        // the doctor's 高血压随访 and not 用药随访.
        assertEquals("[未分组, 用药随访]", listedFor(UrlHelper.getToken(), "用药随访"));
        assertEquals("[未分组, 高血压随访]", listedFor("token-1001", "高血压随访"));
    }

    /** The groups the server lists for a session, as a fresh start keeps them once one of them is in. */
    private static String listedFor(String token, String group) throws Exception {
        // Switching the token switches the session. Clearing the local store makes groups() show
        // only this reply, and the wait on the named group makes sure that reply has been stored.
        UrlHelper.setToken(token);
        StandIn.forgetGroups();
        PatGroupListApi.getInstance().selectNonMembers().doRequest();
        StandIn.waitFor(() -> groups().contains(group));
        return groups().toString();
    }

    /** The groups the page shows, as kept on the phone. */
    private static List<String> groups() {
        List<String> names = new ArrayList<>();
        // Each group's name is kept in ImageItem.path.
        for (ImageItem group : PatGroupManager.loadGroups()) names.add(group.path);
        return names;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A null adapter gives an empty list. Rows that are not PatDetails are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof PatDetails) names.add(((PatDetails) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
