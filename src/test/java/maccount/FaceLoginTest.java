/*
 * Tests face sign-in screens against the stub server, which tearDown stops after each test.
 * SignedIn.doctor sets up the stored doctor; one test then turns face login on through a
 * FaceStatusChange request before opening the log-in screen. With it on, pressing the face entry
 * starts FaceLoginActivity; with it off, the screen shows the face_login_noopen_hint toast. Built
 * on its own, the capture activity finishes at once and leaves a FaceErrorDialog showing.
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.app.Dialog;

import com.baidu.aip.fp.FaceLoginActivity;
import com.kyleduo.switchbutton.SwitchButton;

import maccount.net.account.face.FaceStatusChange;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.face.MAccountFaceManageActivity;
import maccount.ui.dialog.FaceErrorDialog;

import modulebase.ui.activity.MainApplication2;
import modulebase.ui.view.errorlayout.AccountEditLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Face sign-in. The management screen shows the server's switch state; with face login off
 * the log-in screen hints so; the face capture,
 * whose licence the stand-in SDK refuses, ends in the log-in screen's face error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLoginTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void faceManageShowsTheServersSwitchState() {
        // The stored flag is set to true first, so only the server's answer can turn it off.
        SignedIn.doctor().baiduFaceStatus = true;
        MAccountFaceManageActivity manage = Robolectric.buildActivity(MAccountFaceManageActivity.class).setup().get();
        SwitchButton faceSwitch = manage.findViewById(R.id.open_face_sb);

        // The stored state said on; the server's answer (off) replaces it.
        SignedIn.waitFor(() -> !MainApplication2.getInstance().getUserDoc().baiduFaceStatus);
        assertFalse(faceSwitch.isChecked());
        assertFalse(MainApplication2.getInstance().getUserDoc().baiduFaceStatus);
    }

    @Test
    public void loginScreenOpensTheFaceCaptureWhenTheServerHasFaceLoginOn() {
        SignedIn.doctor();
        boolean[] changed = new boolean[1];
        // The listener only raises a flag, and the wait below holds the test until the request has
        // been answered.
        FaceStatusChange change = new FaceStatusChange((what, obj, msg, tag) -> changed[0] = true);
        // Face status is set on with an empty image, so the server already has face login on when
        // the log-in screen asks.
        change.setFaceStatusAndImage(true, "");
        change.doRequest();
        SignedIn.waitFor(() -> changed[0]);

        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ((AccountEditLayout) login.findViewById(R.id.login_phone_view)).setEditText("13800000001");
        login.findViewById(R.id.rv).performClick();
        login.findViewById(R.id.login_face_tv).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
        // then takes it for the check.
        SignedIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(FaceLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** With face login off, the log-in screen's hint stays the last toast (the status query answers no msg). */
    @Test
    public void loginScreenHintsWhenTheServerHasFaceLoginOff() {
        SignedIn.doctor();
        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ((AccountEditLayout) login.findViewById(R.id.login_phone_view)).setEditText("13800000001");
        login.findViewById(R.id.rv).performClick();
        login.findViewById(R.id.login_face_tv).performClick();
        String hint = login.getString(R.string.face_login_noopen_hint);
        // showedToast accepts the hint even if other toasts came first. The assert then requires
        // that it is the latest one.
        SignedIn.waitFor(() -> ShadowToast.showedToast(hint));
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedFaceCaptureShowsTheErrorDialogOnTheLoginScreen() {
        // The log-in screen is built first so the error dialog has a screen to open on.
        Robolectric.buildActivity(MAccountLoginActivity.class).setup();
        FaceLoginActivity capture = Robolectric.buildActivity(FaceLoginActivity.class).setup().get();

        // The capture screen is already finishing right after setup, before any input is given.
        assertTrue(capture.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FaceErrorDialog);
        assertTrue(dialog.isShowing());
    }
}
