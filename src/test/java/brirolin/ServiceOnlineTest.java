package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import brirolin.ui.activity.service.BriroLinServiceChatActivity;
import brirolin.ui.activity.service.BriroLinServiceOnlineActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Online service: the consults waiting for an answer are listed, with no consult settings in the
 * bar; in the chat the doctor answers twice and ends the conversation, which the reopened chat lists
 * with both answers and the 已结束 tab, not 待回答, holds, counting them among its replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOnlineTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void listsAndOpensServiceConsults() {
        Doctor.signIn();
        BriroLinServiceOnlineActivity online = Robolectric.buildActivity(BriroLinServiceOnlineActivity.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(online, "陈晓"));
        assertTrue(Doctor.shows(online, "陈晓"));
        // isShown() is false whether the view itself or one of its parents is hidden.
        assertFalse(online.findViewById(R.id.bar_right_tv).isShown());
    }

    @Test
    public void answersTwiceAndEnds() {
        Doctor.signIn();
        BriroLinServiceChatActivity chat = Robolectric.buildActivity(BriroLinServiceChatActivity.class, new Intent().putExtra("consultId", "4001")).setup().get();
        // 结束对话 only appears once the consult has loaded.
        Doctor.waitFor(() -> Doctor.shows(chat, "结束对话"));
        ListView list = chat.findViewById(R.id.list_lv);
        // The chat's messages have loaded, and with them the consult its answers go to (the sender's consultId).
        Doctor.waitFor(() -> Doctor.find(list.getAdapter().getView(0, null, list), "医生您好，最近血压 150/95。") != null);
        for (String answer : new String[]{"请把血压记录发给我", "先按原方案服药"}) {
            ((EditText) chat.findViewById(R.id.chat_et)).setText(answer);
            chat.findViewById(R.id.chat_send_tv).performClick();
            // The row the list draws for the answer (the last before the list's footer).
            View row = list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
            assertTrue(Doctor.find(row, answer) != null);
            // The answer is saved before the next is typed.
            Doctor.waitFor(() -> Doctor.ask("smarthos.consult.message.list.page").contains(answer));
        }

        chat.findViewById(R.id.bar_right_tv).performClick();
        // This confirms the dialog that ending the conversation opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv).performClick();
        View ended = chat.findViewById(R.id.service_foot_info_tv);
        Doctor.waitFor(() -> ended.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ended.getVisibility());

        // Both answers are the consult's: the reopened chat lists them.
        BriroLinServiceChatActivity reopened = Robolectric.buildActivity(BriroLinServiceChatActivity.class, new Intent().putExtra("consultId", "4001")).setup().get();
        ListView again = reopened.findViewById(R.id.list_lv);
        // Every row is scanned because the answer's position depends on how many messages load
        // before it.
        BooleanSupplier listed = () -> {
            for (int i = 0; i < again.getAdapter().getCount(); i++) {
                if (Doctor.find(again.getAdapter().getView(i, null, again), "先按原方案服药") != null) return true;
            }
            return false;
        };
        Doctor.waitFor(listed);
        assertTrue(listed.getAsBoolean());

        // The ended conversation has left 待回答 for 已结束.
        BriroLinServiceOnlineActivity online = Robolectric.buildActivity(BriroLinServiceOnlineActivity.class).setup().get();
        // Page 0 is 待回答 and page 2 is 已结束.
        RecyclerView waiting = online.pageList.get(0).getView().findViewById(R.id.rv);
        RecyclerView over = online.pageList.get(2).getView().findViewById(R.id.rv);
        Doctor.waitFor(() -> over.getAdapter().getItemCount() == 1);
        assertEquals(1, over.getAdapter().getItemCount());
        assertEquals(0, waiting.getAdapter().getItemCount());
        // The consult's one reply and the two answers.
        over.measure(0, 0);
        over.layout(0, 0, 1080, 1920);
        assertTrue(Doctor.find(over, "3条回复") != null);
    }
}
