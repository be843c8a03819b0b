/*
 * Drives the patient module's screens under Robolectric, building each activity with setup() and
 * reading its adapters and views after the requests the screen makes have answered. Those answers
 * come asynchronously, so every check first waits on a condition through StandIn.waitFor. Group
 * state lives with the server and is shared across screens: StandIn.forgetGroups() comes before
 * any screen that must read groups afresh. The helpers managerWithANewGroup and reloadedGroups
 * build on that, so one test can change groups in one activity and check them in a newly built
 * one. Drags are done only once a view holder exists at the positions involved.
 */
package mpat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulebase.net.res.language.SysDocPhrases;
import modulebase.ui.activity.MainApplication2;

import mpat.net.patgroup.PatGroupListApi;
import mpat.net.res.chat.FollowMessageVo;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.activity.chat.ChatGroupActivity;
import mpat.ui.activity.language.DocCommonTalkActivity;
import mpat.db.PatDetailsManager;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.activity.pats.details.PatGroupOptionActivity;
import mpat.ui.activity.pats.details.PatListActivity;
import mpat.ui.activity.pats.details.PatSearchActivity;
import mpat.ui.activity.pats.group.GroupManagerActivity;
import mpat.ui.activity.pats.group.GroupOptionPatActivity;
import mpat.ui.bean.PatSelection;
import mpat.ui.activity.pats.record.RecordsActivity;
import mpat.ui.chat.ChatMessageAdapter;
import mpat.ui.dialog.GroupAddDialog;
import mpat.ui.group.adapter.GroupManagerAdapter;
import mpat.ui.talk.TalkAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The patient, group, record, chat and phrase screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication2.class)
public class PatJobsTest {

    /**
     * Runs before every test, so each test starts with StandIn.start() having been called and none
     * depends on another test's order.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** Patient list: VIPs first, then every patient by the pinyin initial of the shown name. */
    @Test
    public void patientListLoadsAndSortsByPinyin() throws Exception {
        // Forgets the groups before the request so that the group data is read again rather than
        // reused from an earlier test.
        StandIn.forgetGroups();
        // The non-member request is issued before the screen opens, as
        // patientsGroupIsKeptAfterAFreshStart also does before it looks a patient up.
        PatGroupListApi.getInstance().selectNonMembers().doRequest();
        PatListActivity screen = Robolectric.buildActivity(PatListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv);
        // The adapter also holds rows that are not PatDetails, which the loop skips, so more than
        // four rows are awaited although four names are expected.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only PatDetails rows carry names; any other row kind is skipped, so a VIP shows up
            // twice only because it is a PatDetails row in both places.
            if (item instanceof PatDetails) {
                names.add(((PatDetails) item).getName());
            }
        }
        // 刘婷 is VIP: on top, and again under L.
        assertEquals("[刘婷, 陈晓, 刘婷, 王建国]", names.toString());
    }

    /** Groups: a named group is added on the server and shows in the list; an empty name is refused. */
    @Test
    public void addGroup() throws Exception {
        GroupManagerActivity screen = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        RecyclerView groups = screen.findViewById(R.id.lv);
        // Counted before any add, so the wait below checks for exactly one new row and not just
        // any change.
        int before = groups.getAdapter().getItemCount();

        screen.findViewById(R.id.add_group_tv).performClick();
        GroupAddDialog dialog = (GroupAddDialog) ShadowDialog.getLatestDialog();
        // The positive button is pressed with the name field untouched, so the expected outcome is
        // the toast 请输入内容 and no new row.
        dialog.findViewById(R.id.dialog_povitive_tv).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.add_group_tv).performClick();
        ((TextView) dialog.findViewById(R.id.displayName_ed)).setText("糖尿病随访");
        dialog.findViewById(R.id.dialog_povitive_tv).performClick();
        // Waits for exactly before + 1 rows; a duplicate add would overshoot and the wait would
        // not end on this condition.
        StandIn.waitFor(() -> groups.getAdapter().getItemCount() == before + 1);
        GroupManagerAdapter adapter = (GroupManagerAdapter) groups.getAdapter();
        // The new group is expected at index before, which means it is appended at the end: with
        // two groups already shown, it is read at index 2.
        assertEquals("糖尿病随访", adapter.getItem(before).groupName);
    }

    /** Records: the health history and the record list of a patient come from the server. */
    @Test
    public void recordsShowHistoryAndRecords() throws Exception {
        // Only id and patName are set on the Pat passed as the bean extra; the screen has no other
        // patient data to start from.
        Pat pat = new Pat();
        pat.id = "3001";
        pat.patName = "陈晓";
        Intent intent = new Intent().putExtra("bean", pat);
        RecordsActivity screen = Robolectric.buildActivity(RecordsActivity.class, intent).setup().get();
        RecyclerView records = screen.findViewById(R.id.rv);
        // Waits until more than one record row has arrived, so the history text views are read
        // only after the screen's requests have answered.
        StandIn.waitFor(() -> records.getAdapter().getItemCount() > 1);
        assertEquals("头晕一周", ((TextView) screen.findViewById(R.id.history_ill_tv)).getText().toString());
        assertEquals("青霉素过敏", ((TextView) screen.findViewById(R.id.history_allergic_tv)).getText().toString());
    }

    /** Common phrases: the doctor's phrases are listed from the server. */
    @Test
    public void phrasesAreListed() throws Exception {
        DocCommonTalkActivity screen = Robolectric.buildActivity(DocCommonTalkActivity.class).setup().get();
        RecyclerView phrases = screen.findViewById(R.id.talk_rv);
        // Waits for exactly two phrases; the first one's content is then checked, which also fixes
        // the order the server returns.
        StandIn.waitFor(() -> phrases.getAdapter().getItemCount() == 2);
        TalkAdapter adapter = (TalkAdapter) phrases.getAdapter();
        assertEquals("请按时服药", ((SysDocPhrases) adapter.getItem(0)).content);
    }

    /** Patient chat: the history of the follow comes from the server, a sent text joins it; on 最近消息 the read chat shows no unread count. */
    @Test
    public void chatShowsHistoryAndSends() throws Exception {
        // The follow id goes in the arg0 extra; 5001 is also the id used for 陈晓 in the
        // mass-message test.
        Intent intent = new Intent().putExtra("arg0", "5001");
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_lv);
        // The list has header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // gives counts and indexes that leave the header rows out.
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandIn.waitFor(() -> adapter.getCount() == 2);
        assertEquals("医生您好，我最近血压有点高", adapter.getItem(0).msgContent);

        ((EditText) screen.findViewById(R.id.chat_et)).setText("明天来复查");
        screen.findViewById(R.id.chat_send_tv).performClick();
        // Waits both for the third message and for its sendType to reach 0, so the content is read
        // only after the send has settled.
        StandIn.waitFor(() -> adapter.getCount() == 3 && adapter.getItem(2).sendType == 0);
        assertEquals("明天来复查", adapter.getItem(2).msgContent);

        // A fresh PatientsPageTest.HostActivity is built after the send, so its list reads the
        // recent messages again and must include the text just sent.
        ListView last = Robolectric.buildActivity(PatientsPageTest.HostActivity.class).setup().get().findViewById(R.id.lv);
        // The wait ends only when the single row's last content is the sent text, not merely when
        // the list has loaded.
        StandIn.waitFor(() -> last.getAdapter() != null && last.getAdapter().getCount() == 1
                && "明天来复查".equals(((FollowMessageVo) last.getAdapter().getItem(0)).getFollowMessage().getLastChatContent()));
        // unReadCount is compared as the string "0", so the chat just read must show no unread
        // messages.
        assertEquals("0", ((FollowMessageVo) last.getAdapter().getItem(0)).unReadCount);
    }

    /** Groups: a new group takes two patients and is dragged above 高血压随访; after a fresh start the
     *  server's groups keep both, 未分组 on top. */
    @Test
    public void newGroupKeepsItsMembersAndPlaceAfterAFreshStart() throws Exception {
        // Starts from the helper's state: three groups with the new 糖尿病随访 at position 2 and its
        // view holder already laid out.
        GroupManagerActivity screen = managerWithANewGroup();
        RecyclerView groups = screen.findViewById(R.id.lv);
        GroupManagerAdapter adapter = (GroupManagerAdapter) groups.getAdapter();

        // The group at position 2, the one just added, is passed as the bean so members are picked
        // for it.
        Intent pick = new Intent().putExtra("bean", adapter.getItem(2));
        GroupOptionPatActivity members = Robolectric.buildActivity(GroupOptionPatActivity.class, pick).setup().get();
        ListView pats = members.findViewById(R.id.lv);
        // Rows 1 and 2 are clicked and row 0 is not; these two picks are what the later
        // memberCount of 2 checks.
        pats.performItemClick(null, 1, 0);
        pats.performItemClick(null, 2, 0);
        members.findViewById(R.id.bar_right_tv).performClick();
        // The member screen must finish saving before the drag and the order save, so that both
        // changes reach the server in this order.
        StandIn.waitFor(members::isFinishing);
        // Moves the new group from position 2 to 1, above 高血压随访; the bar_right_tv click after it
        // saves that order.
        StandIn.drag(groups, 2, 1);
        screen.findViewById(R.id.bar_right_tv).performClick();
        StandIn.waitFor(screen::isFinishing);

        // Reads the groups again through a new screen, so the checked order and count are the
        // server's and not the old adapter's.
        GroupManagerAdapter reloaded = reloadedGroups(3);
        assertEquals(Arrays.asList("未分组", "糖尿病随访", "高血压随访"), Arrays.asList(reloaded.getItem(0).groupName, reloaded.getItem(1).groupName, reloaded.getItem(2).groupName));
        // Index 1 now holds 糖尿病随访, and its two members are the two patients picked above.
        assertEquals(2, reloaded.getItem(1).memberCount);
    }

    /** Groups: the delete button of a group dragged to a new place asks about that group, and deletes it. */
    @Test
    public void theGroupDraggedUpIsTheOneDeleted() throws Exception {
        GroupManagerActivity screen = managerWithANewGroup();
        RecyclerView groups = screen.findViewById(R.id.lv);
        GroupManagerAdapter adapter = (GroupManagerAdapter) groups.getAdapter();
        // After this drag, position 1 holds the new group and 高血压随访 has moved to position 2.
        StandIn.drag(groups, 2, 1);

        // The delete button is taken from the view at position 1 after the drag, so the test tells
        // apart the group now shown there from the one that was there before.
        groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.group_del_iv).performClick();
        // Confirms the deletion through the dialog's btn_right_tv; without that click no request
        // is made and the count stays 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv).performClick();
        StandIn.waitFor(() -> adapter.getItemCount() == 2);
        // With only 未分组 and 高血压随访 left on the server, the deleted group must have been the dragged
        // one.
        assertEquals("高血压随访", reloadedGroups(2).getItem(1).groupName);
    }

    /** The group manager on the server's two groups, with 糖尿病随访 added third. */
    private static GroupManagerActivity managerWithANewGroup() throws Exception {
        // Groups are forgotten first so that onRefresh reads the server's two groups, not
        // leftovers from an earlier test.
        StandIn.forgetGroups();
        GroupManagerActivity screen = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        RecyclerView groups = screen.findViewById(R.id.lv);
        GroupManagerAdapter adapter = (GroupManagerAdapter) groups.getAdapter();
        // onRefresh is called by hand, and the test then waits for exactly the server's two groups
        // before adding a third.
        screen.onRefresh();
        StandIn.waitFor(() -> adapter.getItemCount() == 2);
        screen.findViewById(R.id.add_group_tv).performClick();
        GroupAddDialog dialog = (GroupAddDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.displayName_ed)).setText("糖尿病随访");
        dialog.findViewById(R.id.dialog_povitive_tv).performClick();
        // Also waits for a view holder at position 2, since callers drag from that position and a
        // drag needs a laid-out row.
        StandIn.waitFor(() -> adapter.getItemCount() == 3 && groups.findViewHolderForAdapterPosition(2) != null);
        return screen;
    }

    /** The group manager opened after a fresh start (the groups read again from the server), once it lists that many. */
    private static GroupManagerAdapter reloadedGroups(int count) throws Exception {
        // Forgetting the groups before building the screen is what makes this a fresh start: the
        // new activity cannot reuse the groups already held.
        StandIn.forgetGroups();
        GroupManagerActivity again = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        GroupManagerAdapter reloaded = (GroupManagerAdapter) ((RecyclerView) again.findViewById(R.id.lv)).getAdapter();
        again.onRefresh();
        // Returns only once exactly count groups are listed; a wrong count on the server keeps the
        // wait from ending.
        StandIn.waitFor(() -> reloaded.getItemCount() == count);
        return reloaded;
    }

    /** 群发: a message sent to two patients is in each one's chat when it is opened, and is the last message of both on 最近消息. */
    @Test
    public void massMessageIsInTheChatOnOpening() throws Exception {
        PatSelection selection = new PatSelection();
        // Two patient ids are given, in a mutable list; 5002 is the chat opened afterwards to
        // check the message arrived.
        selection.patIds = new ArrayList<>(Arrays.asList("5001", "5002"));
        selection.patNames = "陈晓，刘婷";
        ChatGroupActivity mass = Robolectric.buildActivity(ChatGroupActivity.class, new Intent().putExtra("bean", selection)).setup().get();
        ((EditText) mass.findViewById(R.id.chat_et)).setText("本周六义诊");
        mass.findViewById(R.id.chat_send_tv).performClick();
        ChatMessageAdapter sent = (ChatMessageAdapter) ((HeaderViewListAdapter) ((ListView) mass.findViewById(R.id.list_lv)).getAdapter()).getWrappedAdapter();
        // A single message is expected in the mass screen, with sendType 0 once the send has
        // settled.
        StandIn.waitFor(() -> sent.getCount() == 1 && sent.getItem(0).sendType == 0);

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("arg0", "5002")).setup().get();
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((HeaderViewListAdapter) ((ListView) chat.findViewById(R.id.list_lv)).getAdapter()).getWrappedAdapter();
        // 5002's chat has no history of its own here, so exactly one message, the mass one, is
        // expected.
        StandIn.waitFor(() -> adapter.getCount() == 1);
        assertEquals("本周六义诊", adapter.getItem(0).msgContent);

        ListView last = Robolectric.buildActivity(PatientsPageTest.HostActivity.class).setup().get().findViewById(R.id.lv);
        // Both recipients must appear on the recent-messages list, each with the mass text as its
        // last content.
        StandIn.waitFor(() -> last.getAdapter() != null && last.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) assertEquals("本周六义诊", ((FollowMessageVo) last.getAdapter().getItem(i)).getFollowMessage().getLastChatContent());
    }

    /** Common phrases: a phrase dragged to the top keeps its place when the screen is opened again. */
    @Test
    public void phraseOrderIsKept() throws Exception {
        DocCommonTalkActivity screen = Robolectric.buildActivity(DocCommonTalkActivity.class).setup().get();
        RecyclerView phrases = screen.findViewById(R.id.talk_rv);
        // The drag below needs a view holder at position 1, so the screen is awaited until that
        // row is laid out.
        StandIn.waitFor(() -> phrases.findViewHolderForAdapterPosition(1) != null);
        // The first bar_right_tv click comes before the drag and the second after it; only after
        // the second is 修改成功 awaited.
        screen.findViewById(R.id.bar_right_tv).performClick();
        // Waits for the row at position 1 again after the first click, since the rows may be
        // rebound by it.
        StandIn.waitFor(() -> phrases.findViewHolderForAdapterPosition(1) != null);
        StandIn.drag(phrases, 1, 0);
        screen.findViewById(R.id.bar_right_tv).performClick();
        StandIn.waitFor(() -> ShadowToast.showedToast("修改成功"));

        // A new activity reads the phrases again, so the checked order is the one that was saved,
        // not the one in the old adapter.
        DocCommonTalkActivity again = Robolectric.buildActivity(DocCommonTalkActivity.class).setup().get();
        TalkAdapter adapter = (TalkAdapter) ((RecyclerView) again.findViewById(R.id.talk_rv)).getAdapter();
        StandIn.waitFor(() -> adapter.getItemCount() == 2);
        // The phrase that was second before the drag is now first.
        assertEquals("注意休息，清淡饮食", ((SysDocPhrases) adapter.getItem(0)).content);
    }

    /** A patient put in a group on the patient's group screen is in it after a fresh start, and the reopened details name it. */
    @Test
    public void patientsGroupIsKeptAfterAFreshStart() throws Exception {
        // Groups are forgotten and the non-member request reissued so patient 3002 can be found
        // before its group screen opens.
        StandIn.forgetGroups();
        PatGroupListApi.getInstance().selectNonMembers().doRequest();
        // Waits until PatDetailsManager has a record for 3002 before opening the screen that is
        // given that id.
        StandIn.waitFor(() -> PatDetailsManager.findByPatId("3002") != null);
        PatGroupOptionActivity screen = Robolectric.buildActivity(PatGroupOptionActivity.class, new Intent().putExtra("arg0", "3002")).setup().get();
        ListView groups = screen.findViewById(R.id.lv);
        StandIn.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() >= 2);
        // Picks the group at row 1, which after reloading is 高血压随访.
        groups.performItemClick(null, 1, 0);
        screen.findViewById(R.id.bar_right_tv).performClick();
        StandIn.waitFor(screen::isFinishing);

        // The group moves the patient, so 高血压随访 gains a member to reach 2 and the group at index 0
        // keeps 1.
        GroupManagerAdapter reloaded = reloadedGroups(2);
        assertEquals("高血压随访", reloaded.getItem(1).groupName);
        assertEquals(2, reloaded.getItem(1).memberCount);
        assertEquals(1, reloaded.getItem(0).memberCount);

        // The details screen takes its id in arg1, here 5002, and the wait ends only when its
        // group label names 高血压随访.
        PatDetailsActivity details = Robolectric.buildActivity(PatDetailsActivity.class, new Intent().putExtra("arg1", "5002")).setup().get();
        TextView group = details.findViewById(R.id.set_pat_group_tv);
        StandIn.waitFor(() -> "高血压随访".equals(group.getText().toString()));
    }

    /** Patient search: a part of a name finds the patient, by remark or, with none, by the patient's own name. */
    @Test
    public void searchFindsAPartOfAName() throws Exception {
        PatSearchActivity screen = Robolectric.buildActivity(PatSearchActivity.class).setup().get();
        ListView results = screen.findViewById(R.id.lv);
        ((EditText) screen.findViewById(R.id.pat_search_et)).setText("王");
        StandIn.waitFor(() -> results.getAdapter().getCount() == 1);
        // The match is checked by the follow id 5003, not by the shown name, since the shown name
        // may be a remark.
        assertEquals("5003", ((PatDetails) results.getAdapter().getItem(0)).getFollowDocpat().id);
    }
}
