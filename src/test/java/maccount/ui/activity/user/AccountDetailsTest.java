/*
 * Checks the account details screen with StubServer's signed-in doctor. It covers the name and
 * department shown, an avatar upload started by handing onImagesSelected a temporary file, and a
 * signature drawn on the signature screen. Each change is judged through the application's current
 * user, whose avatar or signature address must point into the server's files/ path. The signature
 * is checked again after signing in anew.
 */
package maccount.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import maccount.R;
import maccount.SignedIn;

import modulebase.db.entity.ImageItem;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.activity.SignDocNameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.StubServer;

/**
 * The account details show the doctor, a picked avatar is uploaded and saved, and a drawn
 * signature is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void detailsShowTheDoctorAndSaveANewAvatar() throws Exception {
        SignedIn.doctor();
        MAccountDetailsActivity details = Robolectric.buildActivity(MAccountDetailsActivity.class).setup().get();
        // Name and department come from the signed-in doctor.
        assertEquals("张明", ((TextView) details.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("心血管内科", ((TextView) details.findViewById(R.id.user_dept_tv)).getText().toString());

        File avatar = File.createTempFile("avatar", ".png");
        // A few bytes starting like a PNG; the upload is what is checked, not the picture.
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageItem picked = new ImageItem();
        picked.path = avatar.getAbsolutePath();
        details.onImagesSelected(Collections.singletonList(picked));

        // Waits until the saved avatar address points into files/; the assert below fails if that
        // never happened.
        SignedIn.waitFor(() -> MainApplication2.getInstance().getUserDoc().docAvatar.contains("files/"));
        assertTrue(MainApplication2.getInstance().getUserDoc().docAvatar.contains("files/"));
    }

    @Test
    public void drawnSignatureShowsOnTheProfileAfterReopening() {
        SignedIn.doctor();
        MAccountDetailsActivity details = Robolectric.buildActivity(MAccountDetailsActivity.class).setup().get();
        // Before signing, user_sign_tv is visible.
        assertEquals(View.VISIBLE, details.findViewById(R.id.user_sign_tv).getVisibility());
        details.findViewById(R.id.rl_sign).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Set before the signature screen is built, so it finds external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SignDocNameActivity sign = Robolectric.buildActivity(SignDocNameActivity.class, open).setup().get();
        ArrayList<GesturePoint> points = new ArrayList<>();
        // One stroke from (10,10) to (120,80) is the drawing to save.
        points.add(new GesturePoint(10, 10, 0));
        points.add(new GesturePoint(120, 80, 10));
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        ((GestureOverlayView) sign.findViewById(R.id.gov)).setGesture(gesture);
        sign.findViewById(R.id.tv_save).performClick();
        // The signature screen closes once the save is answered.
        SignedIn.waitFor(sign::isFinishing);

        // Signed in again, the profile shows the signature the server kept.
        SignedIn.doctor();
        MAccountDetailsActivity reopened = Robolectric.buildActivity(MAccountDetailsActivity.class).setup().get();
        // After signing in again, user_sign_tv is hidden, since the doctor now has a signature.
        assertEquals(View.GONE, reopened.findViewById(R.id.user_sign_tv).getVisibility());
        assertTrue(MainApplication2.getInstance().getUserDoc().signUrl.contains("files/"));
    }
}
