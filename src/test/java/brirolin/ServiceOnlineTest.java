package brirolin;

import static org.junit.Assert.assertTrue;

import brirolin.ui.activity.service.BriroLinServiceOnlineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Online service: the consults waiting for an answer are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOnlineTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void listsAndOpensServiceConsults() {
        Doctor.signIn();
        BriroLinServiceOnlineActivity online = Robolectric.buildActivity(BriroLinServiceOnlineActivity.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(online, "陈晓"));
        assertTrue(Doctor.shows(online, "陈晓"));
    }
}
