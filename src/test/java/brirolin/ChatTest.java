package brirolin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brirolin.ui.activity.MDocPhoneConsultDetailsActivity;

import com.lorleren.doc.ui.activity.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import java.time.Duration;

import maccount.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Chat: the doctor, logged in to the IM by the main screen, opens an arranged phone consult; a
 * reply typed in its chat shows in the chat's list, and so does the patient's message that the IM
 * hands on.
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
        Robolectric.buildActivity(MainActivity.class).setup();
        SignedIn.waitFor(() -> "1001".equals(V2TIMManager.getInstance().getLoginUser()));

        MDocPhoneConsultDetailsActivity details = Robolectric.buildActivity(MDocPhoneConsultDetailsActivity.class,
                new Intent().putExtra("arg0", "4005")).setup().get();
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
        assertTrue(shows(reloaded.getMessageLayout(), "3002: 好的，谢谢医生"));
    }

    private static boolean shows(ViewGroup list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return find(list, text) != null;
    }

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
