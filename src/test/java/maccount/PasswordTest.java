/*
 * Drives the password screens end to end in Robolectric against StubServer. It covers the
 * forgot-password path from the log-in screen, and the change path from the related-accounts
 * screen followed by the income password check. Both paths share resetTo, which sends and enters
 * the SMS code, moves to the reset screen and submits the new password, and start, which turns the
 * next started intent into a built activity. Launches are read in the order they happened, so each
 * one must be taken with start before the next.
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountOperationSuccessActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetRestActivity;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;

import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.view.errorlayout.AccountEditLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Passwords. A forgotten one is reset with an SMS code from the log-in screen (the doctor is
 * then signed in); a signed-in doctor changes his from the related-accounts screen, and the income's
 * password check refuses the old one and accepts the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        // Stops the server after every test, including one that failed midway.
        StubServer.stop();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        // Points the app's requests at the freshly started server before any screen is built.
        UrlHelper.setBaseUrl(StubServer.start());
        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_pwd_tv).performClick();
        Activity forget = start(MAccountPwdForgetActivity.class);
        ((EditText) forget.findViewById(R.id.phone_new_et)).setText("13800000001");

        // The SMS code typed inside resetTo is always 123456; the argument here is the new
        // password.
        Activity success = resetTo(forget, "654321", MAccountOperationSuccessActivity.class);
        assertEquals("修改成功", ((TextView) success.findViewById(R.id.type_tv)).getText().toString());
        // The reset also signs the doctor in: the application's current user becomes the server's
        // doctor 1001.
        assertEquals("1001", MainApplication2.getInstance().getUserDoc().id);
        success.findViewById(R.id.login_tv).performClick();
        // The success screen's log-in button opens the main screen, checked by its class name.
        assertEquals("com.lorleren.doc.ui.activity.MainActivity", app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedPasswordIsTheOneTheIncomeCheckAccepts() {
        SignedIn.doctor();
        // The password entry on the related-accounts screen opens the same forgot screen as the
        // log-in link.
        Robolectric.buildActivity(MAccountRelatedActivity.class).setup().get().findViewById(R.id.account_password_tv).performClick();
        Activity forget = start(MAccountPwdForgetActivity.class);
        // Opened while signed in, the phone field is already filled with the doctor's number.
        assertEquals("13800000001", ((EditText) forget.findViewById(R.id.phone_new_et)).getText().toString());
        resetTo(forget, "654321", MAccountOperationSuccessActivity.class);

        MAccountPwdVerificationActivity verify = Robolectric.buildActivity(MAccountPwdVerificationActivity.class).setup().get();
        AccountEditLayout pwd = verify.findViewById(R.id.pwd_view);
        pwd.setEditText("123456");
        // Cleared so the wait below reacts only to the verification's own toast.
        ShadowToast.reset();
        verify.findViewById(R.id.bar_right_tv).performClick();
        SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        pwd.setEditText("654321");
        verify.findViewById(R.id.bar_right_tv).performClick();
        // The new password is accepted: the screen closes and the income screen is the next
        // launch.
        SignedIn.waitFor(verify::isFinishing);
        assertEquals("dranodor.ui.activity.income.DocIncomeActivity", app.getNextStartedActivity().getComponent().getClassName());
    }

    /** Sends the SMS code, enters it and the new password twice; returns the screen that follows. */
    private Activity resetTo(Activity forget, String password, Class<? extends Activity> next) {
        // Cleared so the wait reacts to the reply to the send, not to a toast left from earlier.
        ShadowToast.reset();
        forget.findViewById(R.id.code_vc).performClick();
        SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        ((EditText) forget.findViewById(R.id.phone_code_et)).setText("123456");
        forget.findViewById(R.id.phone_next_tv).performClick();
        // The forgot screen finishes once the code is accepted, which launches the reset screen
        // taken below.
        SignedIn.waitFor(forget::isFinishing);
        MAccountPwdForgetRestActivity reset = (MAccountPwdForgetRestActivity) start(MAccountPwdForgetRestActivity.class);
        ((AccountEditLayout) reset.findViewById(R.id.phone_view)).setEditText(password);
        ((AccountEditLayout) reset.findViewById(R.id.pwd_view)).setEditText(password);
        reset.findViewById(R.id.next_tv).performClick();
        SignedIn.waitFor(reset::isFinishing);
        // Confirms the reset screen closed after the submit.
        assertTrue(reset.isFinishing());
        return start(next);
    }

    /** Builds the screen the app started last, which must be of the class. */
    private Activity start(Class<? extends Activity> screen) {
        // Takes and removes the oldest launch not yet read, so each launch is read once and in
        // order.
        Intent intent = app.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the intent hands the screen the extras its caller set.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
