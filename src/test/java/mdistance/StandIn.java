package mdistance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.function.BooleanSupplier;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The stand-in server freshly started on its data file, the base-URL setting pointed at it and a
 * signed-in doctor.
 */
final class StandIn {

    private StandIn() {
    }

    static Doc start() throws Exception {
        // Stopping first drops any server left by an earlier test, so the data file is read
        // afresh.
        StubServer.stop();
        // Set before getInstance and setUserDoc below, which need the application context.
        MainApplication2.appContext = RuntimeEnvironment.getApplication();
        UrlHelper.setBaseUrl(StubServer.start());
        UrlHelper.setToken("token-1001");

        Doc doc = new Doc();
        doc.id = "1001";
        doc.docName = "张明";
        // Matches the hospital id the tests pass as arg1.
        doc.hosId = "1200000000";
        MainApplication2.getInstance().setUserDoc(doc);
        return doc;
    }

    /** Lets the replies reach the screen until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        server.Replies.waitFor(condition);
        // The condition is checked once more after the wait, so a timeout fails here with a clear
        // message instead of at a later null.
        if (!condition.getAsBoolean()) {
            Assert.fail("the screen did not get its reply");
        }
    }

    /** The screen the last one started. */
    static Intent nextStarted() {
        // Pops the intent, and returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
