package brirolin;

import static org.junit.Assert.assertEquals;

import android.view.View;

import brirolin.ui.activity.pre_clinic.CheckPreListActivityClinic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pharmacist's audit list asks the stand-in server for the prescriptions to audit; with none
 * it shows its empty view instead of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPrescriptionListTest {

    @Test
    public void showsTheAuditList() {
        Doctor.signIn();
        CheckPreListActivityClinic activity = Robolectric.buildActivity(CheckPreListActivityClinic.class).setup().get();
        View empty = activity.findViewById(R.id.tv_none);
        View list = activity.findViewById(R.id.rc_data);
        Doctor.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
