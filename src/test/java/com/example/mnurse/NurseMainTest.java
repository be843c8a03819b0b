package com.example.mnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.example.mnurse.ui.activity.EndServiceActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.OrderDetailsActivity;
import com.lorleren.doc.ui.activity.launch.LaunchActivity;
import com.lorleren.doc.ui.activity.launch.LaunchRecommendActivity;

import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.ui.view.errorlayout.AccountEditLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The nurse's main screen after she logged in: home (her name, the gardens, her garden's news),
 * the order tabs (take, start and end a service, refuse with a reason).
 */
@RunWith(RobolectricTestRunner.class)
public class NurseMainTest {

    @Before
    public void signIn() {
        SignedInNurse.start();
    }

    @After
    public void stop() {
        SignedInNurse.stop();
    }

    /**
     * The start: on the log-in page as a nurse (a wrong password gets the server's message), she
     * lands on her main screen; a later launch takes the signed-in nurse there again.
     */
    @Test
    public void theNurseLogsInAndTheLaunchTakesHerToHerMainScreen() {
        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.rv2).performClick();
        ((AccountEditLayout) login.findViewById(R.id.login_phone_view)).setEditText("13800000002");
        ((AccountEditLayout) login.findViewById(R.id.login_pwd_view)).setEditText("654321");
        login.findViewById(R.id.login_tv).performClick();
        SignedInNurse.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        ((AccountEditLayout) login.findViewById(R.id.login_pwd_view)).setEditText("123456");
        login.findViewById(R.id.login_tv).performClick();
        SignedInNurse.waitFor(login::isFinishing);
        NurseMainActivity main = SignedInNurse.next(NurseMainActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("李芳"));

        Robolectric.buildActivity(LaunchActivity.class).setup();
        SignedInNurse.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SignedInNurse.next(LaunchRecommendActivity.class);
        SignedInNurse.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SignedInNurse.next(NurseMainActivity.class);
    }

    @Test
    public void homeThenOrdersTakeStartAndEndAService() {
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("居家PICC导管维护要点"));
        String home = SignedInNurse.texts(main);
        assertTrue(home, home.contains("李芳") && home.contains("护理资讯") && home.contains("图文咨询"));

        main.findViewById(R.id.rv_second).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.withText(main.getWindow().getDecorView(), "接受派单") != null);
        SignedInNurse.tap(main, "PICC维护");
        OrderDetailsActivity details = SignedInNurse.next(OrderDetailsActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("HN202405200001"));
        confirm(details);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("马上出发"));
        confirm(details);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("开始服务"));
        confirm(details);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("结束服务"));
        confirm(details);
        EndServiceActivity end = SignedInNurse.next(EndServiceActivity.class);
        ((EditText) end.findViewById(R.id.et_content)).setText("冲管换药完成");
        end.findViewById(R.id.rv_bottom).performClick();
        SignedInNurse.waitFor(() -> end.isFinishing() && SignedInNurse.texts(details).contains("待评价"));
        assertTrue(SignedInNurse.texts(details), end.isFinishing() && SignedInNurse.texts(details).contains("待评价"));
    }

    /** The order's action button, then "是" in the app's confirmation. */
    private static void confirm(OrderDetailsActivity details) {
        details.findViewById(R.id.tv_again).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusingAnOrderAsksForTheReason() {
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        main.findViewById(R.id.rv_second).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.withText(main.getWindow().getDecorView(), "拒绝") != null);
        SignedInNurse.tap(main, "拒绝");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bt_confirm).performClick();
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.getContentView().findViewById(R.id.et_content)).setText("时间冲突");
        popup.getContentView().findViewById(R.id.bt_confirm).performClick();
        assertFalse(popup.isShowing());
    }
}
