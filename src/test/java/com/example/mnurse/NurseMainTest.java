package com.example.mnurse;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.mnurse.ui.activity.MMsgListActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.OrderDetailsActivity;
import com.example.mnurse.ui.activity.PatMessageDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The nurse's main screen after she logged in: home (her name, the gardens, her garden's news),
 * the order tabs (take an order) and the messages.
 */
@RunWith(RobolectricTestRunner.class)
public class NurseMainTest {

    @Before
    public void signIn() {
        SignedInNurse.start();
    }

    @After
    public void stop() {
        server.StubServer.stop();
    }

    @Test
    public void homeThenOrdersTakeADispatchedOrder() {
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("居家PICC导管维护要点"));
        String home = SignedInNurse.texts(main);
        assertTrue(home, home.contains("李芳") && home.contains("护理资讯") && home.contains("图文咨询"));

        main.findViewById(R.id.rv_second).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.withText(main.getWindow().getDecorView(), "接受派单") != null);
        SignedInNurse.tap(main, "PICC维护");
        OrderDetailsActivity details = SignedInNurse.next(OrderDetailsActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("HN202405200001"));
        details.findViewById(R.id.tv_again).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("待出发"));
        assertTrue(SignedInNurse.texts(details), SignedInNurse.texts(details).contains("马上出发"));
    }

    @Test
    public void messagesOpenFromHome() {
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("李芳"));
        main.findViewById(R.id.msg_rl).performClick();
        MMsgListActivity messages = SignedInNurse.next(MMsgListActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(messages).contains("新的订单"));
        SignedInNurse.tap(messages, "新的订单");
        PatMessageDetailsActivity message = SignedInNurse.next(PatMessageDetailsActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(message).contains("有一个上门护理订单待接"));
        assertTrue(SignedInNurse.texts(message), SignedInNurse.texts(message).contains("有一个上门护理订单待接"));
    }
}
