package com.lorleren.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.lorleren.doc.ui.activity.MainActivity;
import com.lorleren.doc.ui.activity.launch.LaunchRecommendActivity;

import maccount.SignedIn;

import modulebase.ui.activity.MainApplication2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Push registration: the launch page of a signed-in doctor starts Getui, whose client id the app's
 * push service keeps; the main screen registers with TPNS and keeps its token for the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void launchAndMainScreenKeepThePushIds() {
        SignedIn.doctor();
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so the assertions see what these screens write and not a value left by an
        // earlier test.
        MainApplication2.userSig = "";
        MainApplication2.userId = "";

        Robolectric.buildActivity(LaunchRecommendActivity.class).setup();
        // Once the launch page has run, userSig holds the Getui client id.
        assertEquals(PushManager.getInstance().getClientid(app), MainApplication2.userSig);

        Robolectric.buildActivity(MainActivity.class).setup();
        // After the main screen, userId holds the TPNS token, which must not be empty.
        assertFalse(TextUtils.isEmpty(MainApplication2.userId));
    }
}
