/*
 * Tests the doctor's business card screens against StubServer with a doctor stored by
 * SignedInDoctor before each test. The card loads asynchronously, so every check first polls the
 * visible text through SignedInDoctor.waitFor, then asserts on SignedInDoctor.texts, which returns
 * the screen's text as one string. An edit saved on the edit screen must show when the card is
 * opened again, the QR screen must write its picture to storage, and a long résumé must be cut to
 * the field's limit when the edit screen opens.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import java.io.File;

import dranodor.ui.activity.MDocQRcodeActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.card.MDocCardEditActivity;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.view.edit.MaxEditextLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Business card: the doctor's card is loaded from the stand-in server and shows who he is; an edit
 * shows on the card opened again; the QR card is saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        // The server is stopped here even though this class never starts it, so a server started
        // during setup does not outlive the test.
        server.StubServer.stop();
    }

    @Test
    public void theCardShowsTheDoctor() {
        Activity card = Robolectric.buildActivity(MDocCardActivity.class).setup().get();
        TextView name = card.findViewById(R.id.mdoc_doc_name_tv);
        // The name view stays empty until the server answers, so its length is polled before its
        // value is compared.
        SignedInDoctor.waitFor(() -> name.getText().length() > 0);
        assertEquals("张明", name.getText().toString());
        assertEquals("心血管内科", ((TextView) card.findViewById(R.id.mdoc_doc_dept_tv)).getText().toString());
        // The score, and the doctor's clips and articles from their records.
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(card).contains("高血压患者的日常饮食"));
        // The whole text is passed as the assertion message so a failure shows what the card held.
        String shown = SignedInDoctor.texts(card);
        assertTrue(shown, shown.contains("4.9") && shown.contains("降压药什么时候吃") && shown.contains("医生文章  (1)"));
    }

    @Test
    public void anEditShowsOnTheCardOpenedAgain() {
        Activity edit = Robolectric.buildActivity(MDocCardEditActivity.class).setup().get();
        ((MaxEditextLayout) edit.findViewById(R.id.doc_skilled_layout)).setText("高血压、心力衰竭");
        // Saving finishes the edit screen only after the server accepts the change, so the wait on
        // isFinishing orders the save before the card is reopened.
        edit.findViewById(R.id.bar_right_tv).performClick();
        SignedInDoctor.waitFor(edit::isFinishing);

        Activity card = Robolectric.buildActivity(MDocCardActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(card).contains("心力衰竭"));
        // The repeated check fails with the card's text if the wait ended without the edit
        // showing.
        assertTrue(SignedInDoctor.texts(card), SignedInDoctor.texts(card).contains("心力衰竭"));
    }

    @Test
    public void theQrCardIsSavedAsAPicture() {
        // Storage permissions are granted first, so the save goes ahead without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // visible() attaches the window so the card has been laid out and can be drawn into a
        // bitmap.
        Activity qr = Robolectric.buildActivity(MDocQRcodeActivity.class).setup().visible().get();
        try {
            qr.findViewById(R.id.share_save_iv_tv).performClick();
        } catch (NullPointerException gallery) {
            // The gallery insert after the save: Robolectric's legacy graphics cannot decode the file for MediaStore.
        }
        // getExternalFilesDir can return null, in which case internal storage is checked; the file
        // is named after the doctor's name under image/.
        File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File saved = new File(root != null ? root : RuntimeEnvironment.getApplication().getFilesDir(), "image/张明.jpg");
        // A non-empty file is enough to show the card was written, even when the gallery step
        // above threw.
        assertTrue("the card drawn into " + saved, saved.length() > 0);
    }

    /** A résumé longer than the 500 characters the field takes opens for editing, cut to them. */
    @Test
    public void aLongResumeOpensCutToTheFieldsLimit() {
        // The sentence is 15 characters, so 40 repeats make 600, and the field must show only the
        // first 500.
        MainApplication2.getInstance().getDoc().docResume = "从事心血管内科临床工作三十年。".repeat(40);
        Activity edit = Robolectric.buildActivity(MDocCardEditActivity.class).setup().get();
        assertEquals(500, ((MaxEditextLayout) edit.findViewById(R.id.doc_introduce_layout)).getText().length());
    }
}
