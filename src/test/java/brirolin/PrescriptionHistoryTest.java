package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.time.LocalDate;

import androidx.recyclerview.widget.RecyclerView;

import brirolin.net.res.pre_clinic.PatInfoClinic;
import brirolin.ui.activity.pre.MPrescriptionHistoryActivity;
import brirolin.ui.activity.pre_clinic.PatPreHisListActivityClinic;
import brirolin.ui.activity.pre_clinic.PreActivityClinic;
import brirolin.ui.activity.pre_clinic.PreListActivityClinic;
import brirolin.ui.activity.pre_clinic.PreListActivityClinicDe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Prescription history: the doctor's prescriptions come from the stand-in server into the list,
 * and the page's loading state goes once they are in (the reply is handled on the main thread);
 * on an outpatient's clinic page a visit opens the patient's prescriptions of that visit; a
 * clinic prescription of 门诊处方 opens in its details with its patient and doctor.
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
        // The adapter may still be null until the first reply arrives, so the null check comes
        // first.
        Doctor.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);

        // find() returns null if the loading view has left the tree. The wait relies on it staying
        // in the tree while hidden.
        Doctor.waitFor(() -> !Doctor.find(activity, "正在加载...").isShown());
        assertFalse(Doctor.find(activity, "正在加载...").isShown());
    }

    @Test
    public void listsThePatientsPrescriptionsOfAVisit() {
        Doctor.signIn();
        PatInfoClinic patInfo = new PatInfoClinic();
        // Both nested objects are built because the screen reads the card number through
        // ddxx.obj.jzkh.
        patInfo.ddxx = new PatInfoClinic.Ddxx();
        patInfo.ddxx.obj = new PatInfoClinic.DdxxDe();
        patInfo.ddxx.obj.jzkh = "JZ3001";
        PreActivityClinic clinic = Robolectric.buildActivity(PreActivityClinic.class, new Intent().putExtra("bean", patInfo)).setup().get();
        Doctor.waitFor(() -> Doctor.shows(clinic, "就诊卡号：JZ3001"));
        // Idling lets the visit request that follows the patient's details go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // LocalDate.toString() is in yyyy-MM-dd form. The trailing space matches a row whose date
        // comes first in its text.
        Doctor.waitFor(() -> Doctor.shows(clinic, LocalDate.now() + " "));
        assertTrue(Doctor.shows(clinic, LocalDate.now() + " "));
        Doctor.find(clinic, "处方历史").performClick();

        // The history screen is built from the intent the clinic page started, so it gets that
        // intent's extras.
        PatPreHisListActivityClinic history = Robolectric.buildActivity(PatPreHisListActivityClinic.class, shadowOf(clinic).getNextStartedActivity()).setup().get();
        Doctor.waitFor(() -> Doctor.shows(history, "处方日期：2024-05-21"));
        assertTrue(Doctor.shows(history, "处方日期：2024-05-21"));
        RecyclerView rows = history.findViewById(R.id.rc_data);
        // tv_refuse empties the list. The wait shows the removal reached the adapter.
        history.findViewById(R.id.tv_refuse).performClick();
        Doctor.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void opensAClinicPrescriptionsDetails() {
        Doctor.signIn();
        PreListActivityClinic list = Robolectric.buildActivity(PreListActivityClinic.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(list, "陈晓"));
        ((View) Doctor.find(list, "陈晓").getParent()).findViewById(R.id.tv_details).performClick();
        PreListActivityClinicDe detail = Robolectric.buildActivity(PreListActivityClinicDe.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Doctor.waitFor(() -> Doctor.shows(detail, "陈晓 男 45岁"));
        assertTrue(Doctor.shows(detail, "开方医生：张明"));
    }
}
