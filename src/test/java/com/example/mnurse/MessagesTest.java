package com.example.mnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.mnurse.ui.activity.MDocHosNewDetailsActivity;
import com.example.mnurse.ui.activity.MMsgListActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.NurseNewsActivity;
import com.example.mnurse.ui.activity.PatMessageDetailsActivity;
import com.example.mnurse.ui.view.ReadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Messages and news from the nurse's home: the message centre, a message, a garden's news and its
 * article.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void signIn() {
        SignedInNurse.start();
    }

    @After
    public void stop() {
        SignedInNurse.stop();
    }

    @Test
    public void messagesAndNewsOpenFromHome() {
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("李芳"));
        main.findViewById(R.id.msg_rl).performClick();
        MMsgListActivity messages = SignedInNurse.next(MMsgListActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(messages).contains("新的订单"));
        SignedInNurse.tap(messages, "新的订单");
        PatMessageDetailsActivity message = SignedInNurse.next(PatMessageDetailsActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(message).contains("有一个上门护理订单待接"));
        assertTrue(SignedInNurse.texts(message), SignedInNurse.texts(message).contains("有一个上门护理订单待接"));
        // Opened, the message is read: it leaves the unread tab (told to refresh) for the read one, marked 已读.
        SignedInNurse.waitFor(() -> !SignedInNurse.texts(messages).contains("新的订单"));
        messages.findViewById(R.id.rl_read).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(messages).contains("新的订单"));
        // The -1 limit keeps trailing empty pieces, so 3 pieces means 已读 appears exactly twice.
        assertEquals(SignedInNurse.texts(messages), 3, SignedInNurse.texts(messages).split("已读", -1).length);
        // 联系客服: the platform's service phone, read by its key.
        messages.findViewById(R.id.msg_rl).performClick();
        // The ReadDialog shows only after the service phone is answered.
        SignedInNurse.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReadDialog);
        assertTrue(SignedInNurse.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("400-800-1200"));

        SignedInNurse.tap(main, "护理资讯");
        NurseNewsActivity news = SignedInNurse.next(NurseNewsActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(news).contains("居家PICC导管维护要点"));
        SignedInNurse.tap(news, "居家PICC导管维护要点");
        // The article starts after the tap is handled, so the test waits for it.
        SignedInNurse.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MDocHosNewDetailsActivity article = SignedInNurse.next(MDocHosNewDetailsActivity.class);
        assertTrue(SignedInNurse.texts(article), SignedInNurse.texts(article).contains("居家PICC导管维护要点"));
    }

    /** 联系客服 with no server to answer: the waiting dialog closes. */
    @Test
    public void theServicePhoneThatFailsClosesTheWaitingDialog() {
        MMsgListActivity messages = Robolectric.buildActivity(MMsgListActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(messages).contains("新的订单"));
        // Stopping the server before the click makes the service-phone request fail.
        server.StubServer.stop();
        messages.findViewById(R.id.msg_rl).performClick();
        // On failure the latest dialog, the waiting one, is dismissed.
        SignedInNurse.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
