package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import brirolin.ui.activity.ChangeDocActivity;
import brirolin.ui.activity.HospitaOptionlActivity;
import brirolin.ui.activity.MDocConsultDetailsActivity;
import brirolin.ui.activity.MDocQueryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Transfer to another doctor: an empty search is refused with the app's message; the hospital
 * choice lists the hospitals and picking one closes the screen; a consult's 报告 opens the report
 * query for its patient, which names its hospital.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeDocAndHospitalTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        // Stopping the server here also clears what it stored, so every test signs in and builds
        // its screens afresh.
        server.StubServer.stop();
    }

    @Test
    public void searchesDoctorsAndPicksAHospital() {
        Doctor.signIn();
        ChangeDocActivity change = Robolectric.buildActivity(ChangeDocActivity.class, new Intent().putExtra("arg0", "4002")).setup().get();
        EditText search = change.findViewById(R.id.et_search);
        // The empty search is refused before any request, so the toast is there without waiting.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        HospitaOptionlActivity hospitals = Robolectric.buildActivity(HospitaOptionlActivity.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(hospitals, "示范人民医院"));
        ListView list = hospitals.findViewById(R.id.lv);
        // A hospital pick finishes the screen at once, with no reply to wait for.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(hospitals.isFinishing());

        MDocConsultDetailsActivity details = Robolectric.buildActivity(MDocConsultDetailsActivity.class, new Intent().putExtra("arg0", "4002")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "刘婷"));
        details.findViewById(R.id.chat_send_report_tv).performClick();
        Intent report = shadowOf(details).getNextStartedActivity();
        assertEquals(MDocQueryActivity.class.getName(), report.getComponent().getClassName());
        MDocQueryActivity query = Robolectric.buildActivity(MDocQueryActivity.class, report).setup().get();
        // The hospital name comes from the query screen's own request.
        Doctor.waitFor(() -> Doctor.shows(query, "示范人民医院"));
        assertTrue(Doctor.shows(query, "示范人民医院"));
    }
}
