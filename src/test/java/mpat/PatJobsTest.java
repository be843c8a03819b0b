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
import java.util.List;

import modulebase.net.res.language.SysDocPhrases;
import modulebase.ui.activity.MainApplication2;

import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.activity.language.DocCommonTalkActivity;
import mpat.ui.activity.pats.details.PatListActivity;
import mpat.ui.activity.pats.group.GroupManagerActivity;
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

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** Patient list: VIPs first, then every patient by the pinyin initial of the shown name. */
    @Test
    public void patientListLoadsAndSortsByPinyin() throws Exception {
        PatListActivity screen = Robolectric.buildActivity(PatListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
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
        int before = groups.getAdapter().getItemCount();

        screen.findViewById(R.id.add_group_tv).performClick();
        GroupAddDialog dialog = (GroupAddDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_povitive_tv).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.add_group_tv).performClick();
        ((TextView) dialog.findViewById(R.id.displayName_ed)).setText("糖尿病随访");
        dialog.findViewById(R.id.dialog_povitive_tv).performClick();
        StandIn.waitFor(() -> groups.getAdapter().getItemCount() == before + 1);
        GroupManagerAdapter adapter = (GroupManagerAdapter) groups.getAdapter();
        assertEquals("糖尿病随访", adapter.getItem(before).groupName);
    }

    /** Records: the health history and the record list of a patient come from the server. */
    @Test
    public void recordsShowHistoryAndRecords() throws Exception {
        Pat pat = new Pat();
        pat.id = "3001";
        pat.patName = "陈晓";
        Intent intent = new Intent().putExtra("bean", pat);
        RecordsActivity screen = Robolectric.buildActivity(RecordsActivity.class, intent).setup().get();
        RecyclerView records = screen.findViewById(R.id.rv);
        StandIn.waitFor(() -> records.getAdapter().getItemCount() > 1);
        assertEquals("头晕一周", ((TextView) screen.findViewById(R.id.history_ill_tv)).getText().toString());
        assertEquals("青霉素过敏", ((TextView) screen.findViewById(R.id.history_allergic_tv)).getText().toString());
    }

    /** Common phrases: the doctor's phrases are listed from the server. */
    @Test
    public void phrasesAreListed() throws Exception {
        DocCommonTalkActivity screen = Robolectric.buildActivity(DocCommonTalkActivity.class).setup().get();
        RecyclerView phrases = screen.findViewById(R.id.talk_rv);
        StandIn.waitFor(() -> phrases.getAdapter().getItemCount() == 2);
        TalkAdapter adapter = (TalkAdapter) phrases.getAdapter();
        assertEquals("请按时服药", ((SysDocPhrases) adapter.getItem(0)).content);
    }

    /** Patient chat: the history of the follow comes from the server, a sent text joins it. */
    @Test
    public void chatShowsHistoryAndSends() throws Exception {
        Intent intent = new Intent().putExtra("arg0", "5001");
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_lv);
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandIn.waitFor(() -> adapter.getCount() == 2);
        assertEquals("医生您好，我最近血压有点高", adapter.getItem(0).msgContent);

        ((EditText) screen.findViewById(R.id.chat_et)).setText("明天来复查");
        screen.findViewById(R.id.chat_send_tv).performClick();
        StandIn.waitFor(() -> adapter.getCount() == 3 && adapter.getItem(2).sendType == 0);
        assertEquals("明天来复查", adapter.getItem(2).msgContent);
    }
}
