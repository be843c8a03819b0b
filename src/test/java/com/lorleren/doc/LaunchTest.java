/*
 * Drives the app's start-up path under Robolectric by starting LaunchActivity and following the
 * chain of intents each screen starts, checking which screen comes next for a first run, a stored
 * doctor and a nurse who has just logged in. start builds a screen from an intent and then
 * alternates real sleeps with main-looper time, so that delayed posts and StubServer replies can
 * land. next takes the intent the previous screen started and asserts its class. The tests share
 * global state: the base URL in UrlHelper, the stored login set by SignedIn, and the privacy
 * answer in AppConfig.
 */
package com.lorleren.doc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.mnurse.ui.activity.NurseMainActivity;
import com.lorleren.doc.ui.activity.MainActivity;
import com.lorleren.doc.ui.activity.Pop222Activity;
import com.lorleren.doc.ui.activity.launch.LaunchActivity;
import com.lorleren.doc.ui.activity.launch.LaunchRecommendActivity;

import java.time.Duration;

import maccount.SignedIn;
import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.BannerParams;
import modulebase.ui.view.errorlayout.AccountEditLayout;
import modulebase.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Launch. No stored token leads to the privacy page, whose agreement (after its texts can
 * be opened) leads through the launch page to the login page; a stored doctor goes to MainActivity,
 * a nurse who logged in to her NurseMainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        // Runs after every test, including those that never started the server, so one test's
        // server cannot answer the next test's requests.
        StubServer.stop();
    }

    @Test
    public void firstStartAsksForConsentThenOpensTheLoginPage() throws Exception {
        // The base URL has to point at the server before LaunchActivity is built, because the
        // screens fetch from it while they are created.
        UrlHelper.setBaseUrl(StubServer.start());
        Activity launch = start(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        // With no stored token, the launch screen's next intent must be the privacy page; the cast
        // lets the test reach that page's views.
        Pop222Activity privacy = (Pop222Activity) start(next(launch, Pop222Activity.class));

        // The agreement texts from the server are links to the web page.
        Spanned text = (Spanned) ((TextView) privacy.findViewById(R.id.tv_private)).getText();
        // Only the first clickable span is used, so the test fails with an index error if the
        // server's text produced no links.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(null);
        // The web screen receives the page as a serializable BannerParams under the "bean" extra.
        BannerParams page = (BannerParams) next(privacy, MBaseWebFlyActivity.class).getSerializableExtra("bean");
        // The expected URL is built from StubServer.start()'s return value, as the base URL was,
        // with the page path appended.
        assertEquals(StubServer.start() + "files/privacy.html", page.url);

        // The agreement is recorded as the string "agree" under KEY_PRIVACY before the next screen
        // is started.
        privacy.findViewById(R.id.tv_agree).performClick();
        assertEquals("agree", AppConfig.getString(AppConfig.KEY_PRIVACY));
        Activity recommend = start(next(privacy, LaunchRecommendActivity.class));
        // The test ends once the login page is the next intent; that page is never built.
        next(recommend, MAccountLoginActivity.class);
    }

    @Test
    public void storedDoctorGoesToTheMainScreen() throws Exception {
        // A stored doctor login makes the launch page skip the privacy page, so the recommend page
        // is expected straight away.
        SignedIn.doctor();
        Activity launch = start(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        Activity recommend = start(next(launch, LaunchRecommendActivity.class));
        next(recommend, MainActivity.class);
    }

    @Test
    public void nurseLoggedInOnTheLoginPageStartsAtHerMainScreen() throws Exception {
        UrlHelper.setBaseUrl(StubServer.start());
        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        // rv2 is clicked before the credentials are filled in; the test then expects
        // NurseMainActivity from this login.
        login.findViewById(R.id.rv2).performClick();
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        ((AccountEditLayout) login.findViewById(R.id.login_phone_view)).setEditText("13800000002");
        ((AccountEditLayout) login.findViewById(R.id.login_pwd_view)).setEditText("123456");
        login.findViewById(R.id.login_tv).performClick();
        // Login answers asynchronously from the server, so the test polls until the login screen
        // finishes before it reads the next intent.
        SignedIn.waitFor(login::isFinishing);
        next(login, NurseMainActivity.class);

        // This second launch reads what the login above stored, so it must route to
        // NurseMainActivity rather than to the doctor's screen.
        Activity launch = start(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        Activity recommend = start(next(launch, LaunchRecommendActivity.class));
        next(recommend, NurseMainActivity.class);
    }

    /** Builds the screen from its intent and lets its delays and the server's replies run. */
    static Activity start(Intent intent) throws Exception {
        // The class is loaded from the intent's component name so that any screen a previous
        // screen started can be built; asSubclass throws if the name is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        // Twenty rounds give about 1 s of real time for network threads and 2 s of main-looper
        // time. For example, a delay of 1500 ms posted in onCreate fires during the 15th round;
        // anything longer than 2000 ms never fires here.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return screen;
    }

    /** The screen started next (from the screen or the application), which must be of the class. */
    static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so each call sees the following one. The
        // activity's own shadow is tried first, then the application's, for screens started
        // through the application context.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // If neither shadow holds an intent, next is null and this line throws a
        // NullPointerException rather than failing an assertion.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
