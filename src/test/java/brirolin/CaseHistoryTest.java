package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import brirolin.ui.activity.pre_clinic.DiseaseListActivityClinic;
import brirolin.ui.activity.pre_clinic.EditDiseaseActivityClinic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The doctor's case histories (the home page's "DiseaseListActivityClinic"): the list shows the
 * stand-in server's record, and an edit of it is saved there and handed back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseHistoryTest {

    @Test
    public void listsAndEditsACaseHistory() {
        Doctor.signIn();
        DiseaseListActivityClinic list = Robolectric.buildActivity(DiseaseListActivityClinic.class).setup().get();
        Doctor.waitFor(() -> !list.diseases.isEmpty());
        assertTrue(Doctor.shows(list, "陈晓"));

        Doctor.find(list, "编辑").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        EditDiseaseActivityClinic edit = Robolectric.buildActivity(EditDiseaseActivityClinic.class, intent).setup().get();
        EditText diagnose = edit.findViewById(R.id.et_diagnose);
        diagnose.setText("高血压2级");
        edit.findViewById(R.id.tv_save).performClick();
        Doctor.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals("高血压2级", list.diseases.get(0).diagnose);
    }
}
