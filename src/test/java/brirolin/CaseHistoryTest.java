/*
 * Robolectric tests that drive the case-history screens against server.StubServer through the
 * Doctor helpers. Each test signs in, builds an activity, waits for its asynchronous replies, then
 * taps views. Robolectric records started intents instead of launching them, so each test builds
 * the next screen itself from the intent the previous one started. The After hook stops the server
 * after every test.
 */
package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import brirolin.ui.activity.drug_video.MDocDrugVideoActivity;
import brirolin.ui.activity.pre_clinic.DiseaseListActivityClinic;
import brirolin.ui.activity.pre_clinic.EditDiseaseActivityClinic;
import brirolin.ui.activity.pre_clinic.MPrescriptionActivityClinic;
import brirolin.ui.activity.pre_clinic.PreActivityClinic;
import brirolin.ui.activity.pre_clinic.WriteDiseaseActivityClinic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.app.picker.ui.ImagePreviewActivity;

/**
 * The doctor's case histories (the home page's "DiseaseListActivityClinic"): the list shows the
 * stand-in server's record, and an edit of it is saved there and handed back to the list; a
 * case history is written from the clinic page of a video outpatient, under the header of the
 * booking's latest case history; a published one opens as its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseHistoryTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void listsAndEditsACaseHistory() {
        Doctor.signIn();
        // setup() runs create, start and resume, so the list's request is sent here. waitFor then
        // lets the reply fill diseases.
        DiseaseListActivityClinic list = Robolectric.buildActivity(DiseaseListActivityClinic.class).setup().get();
        Doctor.waitFor(() -> !list.diseases.isEmpty());
        assertTrue(Doctor.shows(list, "陈晓"));

        // find locates a view by its text. The click records the next started intent instead of
        // opening a screen.
        Doctor.find(list, "编辑").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Built from that intent, so the edit screen gets whatever record the list passed along.
        EditDiseaseActivityClinic edit = Robolectric.buildActivity(EditDiseaseActivityClinic.class, intent).setup().get();
        EditText diagnose = edit.findViewById(R.id.et_diagnose);
        diagnose.setText("高血压2级");
        edit.findViewById(R.id.tv_save).performClick();
        // Waits until saving finishes the screen. The list's first record already carries the new
        // diagnosis by then, without the list being rebuilt.
        Doctor.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals("高血压2级", list.diseases.get(0).diagnose);
    }

    @Test
    public void writesACaseHistoryFromAnOutpatientsClinicPage() {
        Doctor.signIn();
        MDocDrugVideoActivity outpatients = Robolectric.buildActivity(MDocDrugVideoActivity.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(outpatients, "陈晓"));
        // Advances the main looper's clock by 100 ms, running anything posted with a delay up to
        // then, before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((View) Doctor.find(outpatients, "陈晓").getParent()).performClick();
        // The row tapped is the parent of the name's text view. peek leaves the started intent in
        // place for getNextStartedActivity to take next.
        Doctor.waitFor(() -> shadowOf(outpatients).peekNextStartedActivity() != null);
        Intent intent = shadowOf(outpatients).getNextStartedActivity();
        assertEquals(PreActivityClinic.class.getName(), intent.getComponent().getClassName());

        PreActivityClinic clinic = Robolectric.buildActivity(PreActivityClinic.class, intent).setup().get();
        clinic.findViewById(R.id.tv_add1).performClick();
        // tv_add1 opens the prescription page, whose patient header is checked for the home
        // address carried over from the booking.
        MPrescriptionActivityClinic western = Robolectric.buildActivity(MPrescriptionActivityClinic.class, shadowOf(clinic).getNextStartedActivity()).setup().get();
        assertTrue(Doctor.shows(western, "家庭住址：示范市人民路1号"));
        // Tapping 写病历 opens the writing screen. Its header must show the patient's name, sex and
        // age from the booking's latest case history.
        Doctor.find(clinic, "写病历").performClick();
        WriteDiseaseActivityClinic write = Robolectric.buildActivity(WriteDiseaseActivityClinic.class, shadowOf(clinic).getNextStartedActivity()).setup().get();
        Doctor.waitFor(() -> Doctor.shows(write, "陈晓  男  45岁"));
        assertTrue(Doctor.shows(write, "陈晓  男  45岁"));
        ((EditText) write.findViewById(R.id.et_diagnose)).setText("阵发性心悸");
        write.findViewById(R.id.tv_save).performClick();
        Doctor.waitFor(write::isFinishing);
        assertTrue(write.isFinishing());

        // A fresh list screen fetches again, so the new diagnosis appearing there shows it was
        // stored on the server.
        DiseaseListActivityClinic list = Robolectric.buildActivity(DiseaseListActivityClinic.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(list, "阵发性心悸"));
        // The row is the parent of the diagnosis text, and the following checks look only inside
        // that row.
        View row = (View) Doctor.find(list, "阵发性心悸").getParent();
        assertTrue(Doctor.find(row, "陈晓 男 45岁") != null);
        assertTrue(Doctor.find(row, "身份证号：110101197901010011") != null);
        Doctor.find(row, "编辑").performClick();
        EditDiseaseActivityClinic edit = Robolectric.buildActivity(EditDiseaseActivityClinic.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(Doctor.shows(edit, "家庭住址：示范市人民路1号"));
    }

    /** A patient's case history added while the pharmacist (王静) is signed in is saved as hers. */
    @Test
    public void aCaseHistoryAddedNamesWhoAddedIt() {
        Doctor.signIn();
        // A second login with another account; the callback ignores the reply. waitFor watches
        // until the token differs from the first sign-in's.
        maccount.net.account.LoginRequest login = new maccount.net.account.LoginRequest((what, obj, msg, tag) -> { });
        login.setLoginInfo("13800000003", "123456", "");
        login.doRequest();
        Doctor.waitFor(() -> !"token-1001".equals(modulebase.net.api.UrlHelper.getToken()));
        // The extras arg0 and arg1 put the record screen into adding mode, with id 3001.
        Intent add = new Intent().putExtra("arg0", "add").putExtra("arg1", "3001");
        mpat.ui.activity.pats.record.RecordDetailActivity write = Robolectric.buildActivity(mpat.ui.activity.pats.record.RecordDetailActivity.class, add).setup().get();
        ((EditText) write.findViewById(R.id.record_context_et)).setText("心悸好转，继续随访");
        write.findViewById(R.id.bar_right_tv).performClick();
        Doctor.waitFor(write::isFinishing);
        // Asks the server for its history list to see what was stored. The assertion message
        // prints the whole reply if the check fails.
        String saved = Doctor.ask("smarthos.medical.history.list");
        assertTrue(saved, saved.contains("\"medContent\":\"心悸好转，继续随访\"") && saved.contains("\"creatorName\":\"王静\""));
    }

    @Test
    public void aPublishedCaseHistoryOpensAsItsPicture() {
        Doctor.signIn();
        DiseaseListActivityClinic list = Robolectric.buildActivity(DiseaseListActivityClinic.class).setup().get();
        Doctor.waitFor(() -> !list.diseases.isEmpty());
        RecyclerView rows = list.findViewById(R.id.rc_data);
        // Taps the first row's sign view and confirms in the dialog. isSign turning "1" shows the
        // list took the reply.
        rows.getChildAt(0).findViewById(R.id.tv_sign).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Doctor.waitFor(() -> "1".equals(list.diseases.get(0).isSign));
        // After signing, the details view starts the image preview, and the record's picture
        // address ends in the png file.
        rows.getChildAt(0).findViewById(R.id.tv_details).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.diseases.get(0).docSignPdfJpgUrl.endsWith("/files/case-history.png"));
    }
}
