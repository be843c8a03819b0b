/*
 * Fills in and submits the practice-certificate form against StubServer, then checks the
 * certificate list screen. Each photo slot is clicked, then handed a small temporary image through
 * onImagesSelected. upload waits until that slot's preview changes, so both uploads are done
 * before submit is clicked.
 */
package maccount.ui.activity.profession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import maccount.R;
import maccount.SignedIn;

import modulebase.db.entity.ImageItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The doctor submits his practice certificate (two photos uploaded first) and finds the
 * application in his list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfessionTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void submittedCertificateShowsInTheList() throws Exception {
        SignedIn.doctor();
        ProfessionSubmitActivity submit = Robolectric.buildActivity(ProfessionSubmitActivity.class).setup().get();
        submit.findViewById(R.id.tv_submit).performClick();
        // Submitting the empty form is refused first for the missing issue date, and the toast is
        // there without any wait.
        assertEquals("请选择发证日期", ShadowToast.getTextOfLatestToast());

        ((TextView) submit.findViewById(R.id.tv_date)).setText("2020-01-01");
        ((EditText) submit.findViewById(R.id.et_qualification_num)).setText("Q2001");
        ((EditText) submit.findViewById(R.id.et_certification_num)).setText("C3001");
        ((EditText) submit.findViewById(R.id.et_practice_place)).setText("示范人民医院");
        upload(submit, R.id.rl_first);
        upload(submit, R.id.rl_second);
        submit.findViewById(R.id.tv_submit).performClick();
        // The screen closes once the server accepts the submission.
        SignedIn.waitFor(submit::isFinishing);
        assertTrue(submit.isFinishing());

        ProfessionListActivity list = Robolectric.buildActivity(ProfessionListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rc_data);
        SignedIn.waitFor(() -> rows.getAdapter() != null);
        // Exactly one application is listed: the one just submitted.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The new application is under review since today.
        SignedIn.waitFor(() -> rows.getChildCount() > 0);
        assertEquals("待审核", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        // The application date is today's, in yyyy-MM-dd, so the expected text depends on the day
        // the test runs.
        assertEquals("申请时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
    }

    private static void upload(ProfessionSubmitActivity submit, int slot) throws Exception {
        // Each slot pairs with its preview: rl_first with iv_first, any other slot with iv_second.
        ImageView image = submit.findViewById(slot == R.id.rl_first ? R.id.iv_first : R.id.iv_second);
        // Compared by identity below, so any new drawable object ends the wait.
        Drawable before = image.getDrawable();
        submit.findViewById(slot).performClick();
        File photo = File.createTempFile("certificate", ".png");
        // A few bytes starting like a PNG; the test checks the upload, not the image.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageItem picked = new ImageItem();
        picked.path = photo.getAbsolutePath();
        // The file is delivered as the picker's selection, after the slot click.
        submit.onImagesSelected(Collections.singletonList(picked));
        SignedIn.waitFor(() -> image.getDrawable() != before);
    }
}
