package com.lorleren.doc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.api.UrlHelper;
import server.StubServer;

/**
 * The start: runs the app as Android would, under Robolectric. The manifest's application class is
 * created by the runner; the stand-in server runs and the base-URL setting points at it; the manifest's
 * launcher activity starts, and each screen it hands on to is started in turn. Prints every screen
 * reached with its visible texts. README: mvn test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void startReachesFirstScreen() throws Exception {
        UrlHelper.setBaseUrl(StubServer.start());
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest names no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        List<String> reached = new ArrayList<>();
        // At most four screens are followed, so a chain that keeps starting screens still ends.
        // The loop stops early once a screen starts nothing.
        for (int i = 0; intent != null && i < 4; i++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            waitForReplies();
            reached.add(screen.getName());
            System.out.println("screen: " + screen.getName() + " " + visibleTexts(activity.getWindow().getDecorView()));
            // Only intents this activity started are seen here. One started through the
            // application context is not.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // LaunchActivity hands on to the next screen.
        if (reached.size() < 2) throw new AssertionError("the launcher started no screen: " + reached);
    }

    private static void waitForReplies() throws InterruptedException {
        // Twenty rounds of 50 ms real time, about one second in all. Each round runs what the main
        // looper has due, so replies handed over from network threads reach the screen.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }
}
