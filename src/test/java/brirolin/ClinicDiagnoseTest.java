package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import brirolin.ui.activity.pre_clinic.PreChooseDiagnoseActivityClinic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The clinic's diagnosis choice: an empty search is refused with the app's message; a search
 * lists the diagnosis dictionary from the stand-in server, and a tap hands the diagnosis back.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicDiagnoseTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void searchesAndPicksADiagnosis() {
        Doctor.signIn();
        PreChooseDiagnoseActivityClinic activity = Robolectric.buildActivity(PreChooseDiagnoseActivityClinic.class).setup().get();
        EditText search = activity.findViewById(R.id.et_search);
        // The empty search is refused before any request, so the toast shows at once.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search.setText("高血压");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The dictionary arrives in a reply, so wait before reading it.
        Doctor.waitFor(() -> !activity.diagnoses.isEmpty());
        assertEquals("原发性高血压", activity.diagnoses.get(0).diagnosisName);

        Doctor.waitFor(() -> Doctor.shows(activity, "原发性高血压"));
        Doctor.find(activity, "原发性高血压").performClick();
        // The pick finishes the screen at once, with no reply to wait for.
        assertTrue(activity.isFinishing());
    }
}
