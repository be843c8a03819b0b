/*
 * Checks three jobs of MainApplication, the application Robolectric builds from the manifest:
 * looking up screen classes by registered name, broadcasting the launcher badge count, and
 * switching on a push channel that depends on the device maker. Each test gets the application
 * from RuntimeEnvironment and calls it directly, with no activity in between except in the
 * recreate case.
 */
package com.lorleren.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorleren.doc.ui.activity.MainActivity;
import com.lorleren.doc.ui.activity.MainApplication;

import brirolin.ui.activity.service.BriroLinServiceOnlineActivity;

import java.util.List;

import maccount.ui.activity.account.MAccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/**
 * The application's registry of screens by name, the launcher badge and the push channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void namesMapToScreensAndTheBadgeIsBroadcast() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class, app.getActivityClass("MainActivity"));
        assertEquals(MAccountLoginActivity.class, app.getActivityClass("MAccountLoginActivity"));
        // The lookup goes by registered name, not by simple class name: this name differs from
        // BriroLinServiceOnlineActivity's own.
        assertEquals(BriroLinServiceOnlineActivity.class, app.getActivityClass("BriroLinOnlineServiceActivity"));
        // An unknown name yields null rather than an exception.
        assertNull(app.getActivityClass("NoSuchActivity"));

        // The last broadcast is taken because the application may have sent others before this
        // one; the count of 5 must travel in the badge_count extra.
        app.onEventCode(app, 5);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(5, badge.getIntExtra("badge_count", 0));
    }

    @Test
    public void huaweiPhoneTurnsOnItsPushChannel() {
        // The manufacturer is set through ShadowBuild before the channel is registered, since
        // registration reads it.
        ShadowBuild.setManufacturer("HUAWEI");
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.registerPushChannel();
        // The channel counts as on when push_on is true in that preferences file; the default of
        // false makes a missing value fail.
        assertTrue(app.getSharedPreferences("hms_push_stand_in", 0).getBoolean("push_on", false));
    }

    @Test
    public void turningTheScreenOpensNothingElse() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // After push registration, recreating an unrelated activity must not lead the application
        // to start any screen.
        app.registerPushChannel();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.recreate();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
