/*
 * Robolectric tests on the application object: its lookup from screen names to activity classes,
 * the push-channel setup for a device whose manufacturer string is set, and a check that
 * recreating a screen after that setup starts no other activity.
 */
package com.lorleren.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lorleren.doc.ui.activity.MainActivity;
import com.lorleren.doc.ui.activity.MainApplication;

import brirolin.ui.activity.service.BriroLinServiceOnlineActivity;

import maccount.ui.activity.account.MAccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/**
 * The application's registry of screens by name and the push channel (the launcher badge is PushTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void namesMapToScreens() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class, app.getActivityClass("MainActivity"));
        assertEquals(MAccountLoginActivity.class, app.getActivityClass("MAccountLoginActivity"));
        // The key and the class's simple name differ in word order, so the lookup works by
        // registered key rather than by class name.
        assertEquals(BriroLinServiceOnlineActivity.class, app.getActivityClass("BriroLinOnlineServiceActivity"));
        // An unregistered name gives null rather than throwing.
        assertNull(app.getActivityClass("NoSuchActivity"));
    }

    @Test
    public void huaweiPhoneTurnsOnItsPushChannel() {
        // The manufacturer must be set before registerPushChannel, which is expected to read it
        // and record push_on in the named preferences.
        ShadowBuild.setManufacturer("HUAWEI");
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.registerPushChannel();
        assertTrue(app.getSharedPreferences("hms_push_stand_in", 0).getBoolean("push_on", false));
    }

    @Test
    public void turningTheScreenOpensNothingElse() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.registerPushChannel();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.recreate();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
