package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import brirolin.ui.activity.pre_clinic.CheckPreListActivityClinic;

import modulebase.ui.event.PopupEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The pharmacist's audit list (the home page's "CheckPreListActivityClinic") shows the
 * prescriptions waiting for audit; one refused with the reason from the refusal popup leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPrescriptionListTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void refusesAPrescriptionOfTheAuditList() {
        Doctor.signIn();
        CheckPreListActivityClinic activity = Robolectric.buildActivity(CheckPreListActivityClinic.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rc_data);
        Doctor.waitFor(() -> Doctor.shows(activity, "陈晓"));
        assertTrue(Doctor.shows(activity, "陈晓"));
        assertEquals(1, list.getAdapter().getItemCount());

        Doctor.find(activity, "拒绝").performClick();
        PopupEvent reason = new PopupEvent();
        reason.content = "剂量超出常规用量";
        activity.onPopupBack(1322, 0, reason);
        Doctor.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
