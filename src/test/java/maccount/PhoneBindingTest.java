/*
 * Walks the phone rebinding flow against StubServer with a signed-in doctor. The old-phone screen
 * sends and checks a code, then the new-phone screen binds another number. A wrong code is tried
 * first to show that the screen stays open, then the right one. After that, the saved phone
 * setting and the masked number on the account details must both show the new phone.
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import maccount.ui.activity.account.MAccountOperationSuccessActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingNewActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.user.MAccountDetailsActivity;

import modulebase.util.AppConfig;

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
 * Phone binding. A code sent to the old phone is checked, then the new phone is bound
 * with its own code (a wrong one is refused), the success screen follows and the account details
 * show the new phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void oldPhoneCodeThenNewPhoneIsBound() {
        SignedIn.doctor();
        // One shadow for the whole test, so every launch is read from the same queue.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        MAccountPhoneBindingOldActivity old = Robolectric.buildActivity(MAccountPhoneBindingOldActivity.class).setup().get();
        // The old-phone screen shows the signed-in doctor's number.
        assertEquals("13800000001", ((TextView) old.findViewById(R.id.phone_old_tv)).getText().toString());

        // The send's reply is toasted (the server's message).
        old.findViewById(R.id.code_vc).performClick();
        SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        ((EditText) old.findViewById(R.id.phone_code_et)).setText("123456");
        old.findViewById(R.id.phone_next_tv).performClick();
        // peek waits without consuming, so the get that follows still finds the launch.
        SignedIn.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals(MAccountPhoneBindingNewActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent, so the new-phone screen receives whatever the old one passed on.
        MAccountPhoneBindingNewActivity bind = Robolectric.buildActivity(MAccountPhoneBindingNewActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.phone_new_et)).setText("13800000009");
        // Reset before each action whose toast is awaited, so an older toast cannot end the wait
        // early.
        ShadowToast.reset();
        bind.findViewById(R.id.code_vc).performClick();
        SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        // A wrong code: the server refuses and the screen stays.
        ((EditText) bind.findViewById(R.id.phone_code_et)).setText("000000");
        ShadowToast.reset();
        bind.findViewById(R.id.phone_next_tv).performClick();
        SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The refused code leaves the screen open for another try.
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.phone_code_et)).setText("123456");
        bind.findViewById(R.id.phone_next_tv).performClick();
        // With the right code the screen closes once the binding is accepted.
        SignedIn.waitFor(bind::isFinishing);

        assertTrue(bind.isFinishing());
        // The new number is stored in the app settings under KEY_PHONE.
        assertEquals("13800000009", AppConfig.getString(AppConfig.KEY_PHONE));
        assertEquals(MAccountOperationSuccessActivity.class.getName(),
                app.getNextStartedActivity().getComponent().getClassName());
        // The account details show the new phone (hidden in the middle).
        MAccountDetailsActivity details = Robolectric.buildActivity(MAccountDetailsActivity.class).setup().get();
        // Masking keeps the first three and last four digits: 13800000009 shows as 138****0009.
        assertEquals("138****0009", ((TextView) details.findViewById(R.id.user_phone_tv)).getText().toString());
    }
}
