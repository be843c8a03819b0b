package brirolin;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import brirolin.ui.activity.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.video.ArrangeTimeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Video consults: the details show the patient, and arranging the video time (the prefilled
 * time, confirmed from the bar) is saved and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void showsConsultAndArrangesTheTime() {
        Doctor.signIn();
        Intent intent = new Intent().putExtra("arg0", "4004");
        MDocVideoConsultDetailsActivity details = Robolectric.buildActivity(MDocVideoConsultDetailsActivity.class, intent).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "陈晓"));
        assertTrue(Doctor.shows(details, "陈晓"));

        ArrangeTimeActivity arrange = Robolectric.buildActivity(ArrangeTimeActivity.class, new Intent().putExtra("arg0", "4004")).setup().get();
        arrange.findViewById(R.id.bar_right_tv).performClick();
        Doctor.waitFor(arrange::isFinishing);
        assertTrue(arrange.isFinishing());
    }
}
