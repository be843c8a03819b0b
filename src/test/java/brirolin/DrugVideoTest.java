package brirolin;

import static org.junit.Assert.assertEquals;

import brirolin.ui.activity.drug_video.MDocDrugVideoActivity;
import brirolin.ui.activity.drug_video.SelectDocAssActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Drug-video outpatients: the screen opens on today's patients, and starting a video visit with
 * no assistant chosen is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class DrugVideoTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void opensOutpatientsAndAsksForAnAssistant() {
        Doctor.signIn();
        MDocDrugVideoActivity outpatients = Robolectric.buildActivity(MDocDrugVideoActivity.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(outpatients, "视频门诊"));
        // The condition is checked again after the wait, so the test fails here whatever waitFor
        // does when its ten seconds run out.
        assertEquals(true, Doctor.shows(outpatients, "视频门诊"));

        // This screen is opened on its own, with no assistant ever picked, so confirm has to be
        // refused.
        SelectDocAssActivity assistants = Robolectric.buildActivity(SelectDocAssActivity.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(assistants, "王敏"));
        assertEquals(true, Doctor.shows(assistants, "王敏"));
        assistants.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择医助", ShadowToast.getTextOfLatestToast());
    }
}
