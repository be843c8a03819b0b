package brirolin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import brirolin.net.res.pre_clinic.PatInfoClinic;
import brirolin.ui.activity.pre.MPrescriptionHistoryActivity;
import brirolin.ui.activity.pre_clinic.PatPreHisListActivityClinic;
import brirolin.ui.activity.pre_clinic.PreActivityClinic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Prescription history: the doctor's prescriptions come from the stand-in server into the list;
 * on an outpatient's clinic page a visit opens the patient's prescriptions of that visit.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionHistoryTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void listsTheDoctorsPrescriptions() {
        Doctor.signIn();
        MPrescriptionHistoryActivity activity = Robolectric.buildActivity(MPrescriptionHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        Doctor.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void listsThePatientsPrescriptionsOfAVisit() {
        Doctor.signIn();
        PatInfoClinic patInfo = new PatInfoClinic();
        patInfo.ddxx = new PatInfoClinic.Ddxx();
        patInfo.ddxx.obj = new PatInfoClinic.DdxxDe();
        patInfo.ddxx.obj.jzkh = "JZ3001";
        PreActivityClinic clinic = Robolectric.buildActivity(PreActivityClinic.class, new Intent().putExtra("bean", patInfo)).setup().get();
        Doctor.waitFor(() -> Doctor.shows(clinic, "就诊卡号：JZ3001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Doctor.find(clinic, "处方历史").performClick();

        PatPreHisListActivityClinic history = Robolectric.buildActivity(PatPreHisListActivityClinic.class, shadowOf(clinic).getNextStartedActivity()).setup().get();
        Doctor.waitFor(() -> Doctor.shows(history, "处方日期：2024-05-21"));
        assertTrue(Doctor.shows(history, "处方日期：2024-05-21"));
    }
}
