package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brirolin.ui.activity.MDocPhoneConsultDetailsActivity;
import brirolin.ui.activity.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.video.ArrangeTimeActivity;

import com.aigestudio.wheelpicker.WheelPicker;

import com.lorleren.doc.ui.activity.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import java.time.Duration;
import java.util.Arrays;

import maccount.SignedIn;

import modulebase.ui.activity.MDocSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Chat: the doctor, logged in to the IM by the main screen, opens an arranged phone consult; a
 * reply typed in its chat shows in the chat's list, and so does the patient's message that the IM
 * hands on. 视频通话 in a video consult opens the call screen; an arranged video consult's group takes
 * a doctor of the hospital chosen in the search.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void sentAndReceivedMessagesShowInTheConsultChat() {
        SignedIn.doctor();
        // Setting up the main screen logs the doctor in to the IM; the consult's chat needs that
        // login first.
        Robolectric.buildActivity(MainActivity.class).setup();
        SignedIn.waitFor(() -> "1001".equals(V2TIMManager.getInstance().getLoginUser()));

        MDocPhoneConsultDetailsActivity details = Robolectric.buildActivity(MDocPhoneConsultDetailsActivity.class,
                new Intent().putExtra("arg0", "4005")).setup().get();
        // The chat layout appears only after the consult's reply.
        SignedIn.waitFor(() -> details.findViewById(R.id.chat_layout) != null);
        ChatLayout chat = details.findViewById(R.id.chat_layout);

        chat.getInputLayout().getInputText().setText("明早九点给您打电话");
        find(chat.getInputLayout(), "发送").performClick();
        // The screen reloads the consult after a reply and builds its chat again from the IM.
        SignedIn.waitFor(() -> details.findViewById(R.id.chat_layout) != chat);
        ChatLayout reloaded = details.findViewById(R.id.chat_layout);
        assertTrue(shows(reloaded.getMessageLayout(), "明早九点给您打电话"));

        // Patient 3002 answers; the IM hands the message to the open chat, which reads it.
        V2TIMManager.getMessageManager().receiveFrom("3002",
                V2TIMManager.getMessageManager().createTextMessage("好的，谢谢医生"));
        // A received message shows with its sender's id before the text.
        assertTrue(shows(reloaded.getMessageLayout(), "3002: 好的，谢谢医生"));
    }

    @Test
    public void aVideoCallOpensTheCallScreenAndStartsTheMix() {
        arrangeVideoConsult();
        MDocVideoConsultDetailsActivity details = Robolectric.buildActivity(MDocVideoConsultDetailsActivity.class,
                new Intent().putExtra("arg0", "4004")).setup().get();
        SignedIn.waitFor(() -> find(details.getWindow().getDecorView(), "视频通话") != null);
        find(details.getWindow().getDecorView(), "视频通话").performClick();
        // The call screen is started from the application context, so its intent is queued on the
        // application's shadow, not the consult screen's.
        assertEquals(TRTCVideoCallActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The mix service's answer arrives within these turns (a second at most).
        int[] turns = {0};
        // The counter passes 10 on the eleventh check, so this only gives the main loop a fixed
        // number of turns.
        SignedIn.waitFor(() -> ++turns[0] > 10);
        // Fails if the mix service's answer was the record-not-found message.
        assertNotEquals("记录不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anArrangedVideoConsultInvitesADoctorOfTheChosenHospital() {
        arrangeVideoConsult();

        MDocSearchActivity search = Robolectric.buildActivity(MDocSearchActivity.class, new Intent().putExtra("arg0", "4004")).setup().get();
        EditText input = search.findViewById(R.id.compile_et);
        RecyclerView list = search.findViewById(R.id.doc_list_rv);
        input.setText("示范");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Three doctors match the name search before any hospital is chosen.
        SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        search.findViewById(R.id.rl_hos).performClick();
        // The hospital picker is a popup window, found through the application rather than the
        // activity.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelPicker) picker.findViewById(R.id.wl_sex)).setSelectedItemPosition(1);
        picker.findViewById(R.id.bt_confirm).performClick();
        SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        // A RecyclerView has no view holders until it is measured and laid out; the size only has
        // to fit the single row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        search.findViewById(R.id.tv_confirm).performClick();
        SignedIn.waitFor(search::isFinishing);
        // containsAll ignores order and any other members of the group.
        assertTrue(V2TIMManager.getGroupManager().getGroupMembers("4004").containsAll(Arrays.asList("3001", "1001", "1004")));
        assertTrue(search.isFinishing());
    }

    /** The doctor, logged in to the IM by the main screen, arranges video consult 4004 at its time. */
    private static void arrangeVideoConsult() {
        SignedIn.doctor();
        Robolectric.buildActivity(MainActivity.class).setup();
        SignedIn.waitFor(() -> "1001".equals(V2TIMManager.getInstance().getLoginUser()));
        ArrangeTimeActivity arrange = Robolectric.buildActivity(ArrangeTimeActivity.class, new Intent().putExtra("arg0", "4004")).setup().get();
        arrange.findViewById(R.id.bar_right_tv).performClick();
        SignedIn.waitFor(arrange::isFinishing);
    }

    private static boolean shows(ViewGroup list, String text) {
        // Lets posted list updates run first, or a row just added would not yet be in the view
        // tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return find(list, text) != null;
    }

    /**
     * Depth-first; returns the first view whose whole text equals the given text, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
