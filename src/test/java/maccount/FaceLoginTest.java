package maccount;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.baidu.aip.fp.FaceLoginActivity;
import com.kyleduo.switchbutton.SwitchButton;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.face.MAccountFaceManageActivity;
import maccount.ui.dialog.FaceErrorDialog;

import modulebase.ui.activity.MainApplication2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * Job 4: face sign-in. The management screen shows the server's switch state; the face capture,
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
        SignedIn.doctor().baiduFaceStatus = true;
        MAccountFaceManageActivity manage = Robolectric.buildActivity(MAccountFaceManageActivity.class).setup().get();
        SwitchButton faceSwitch = manage.findViewById(R.id.open_face_sb);

        // The stored state said on; the server's answer (off) replaces it.
        SignedIn.waitFor(() -> !MainApplication2.getInstance().getUserDoc().baiduFaceStatus);
        assertFalse(faceSwitch.isChecked());
        assertFalse(MainApplication2.getInstance().getUserDoc().baiduFaceStatus);
    }

    @Test
    public void refusedFaceCaptureShowsTheErrorDialogOnTheLoginScreen() {
        Robolectric.buildActivity(MAccountLoginActivity.class).setup();
        FaceLoginActivity capture = Robolectric.buildActivity(FaceLoginActivity.class).setup().get();

        assertTrue(capture.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FaceErrorDialog);
        assertTrue(dialog.isShowing());
    }
}
