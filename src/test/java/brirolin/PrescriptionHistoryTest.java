package brirolin;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import brirolin.ui.activity.pre.MPrescriptionHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Prescription history: the doctor's prescriptions come from the stand-in server into the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionHistoryTest {

    @Test
    public void listsTheDoctorsPrescriptions() {
        Doctor.signIn();
        MPrescriptionHistoryActivity activity = Robolectric.buildActivity(MPrescriptionHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        Doctor.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
