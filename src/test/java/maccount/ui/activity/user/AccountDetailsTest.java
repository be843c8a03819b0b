package maccount.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import maccount.R;
import maccount.SignedIn;

import modulebase.db.entity.ImageItem;
import modulebase.ui.activity.MainApplication2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Job 4: the account details show the doctor, and a picked avatar is uploaded and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void detailsShowTheDoctorAndSaveANewAvatar() throws Exception {
        SignedIn.doctor();
        MAccountDetailsActivity details = Robolectric.buildActivity(MAccountDetailsActivity.class).setup().get();
        assertEquals("张明", ((TextView) details.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("心血管内科", ((TextView) details.findViewById(R.id.user_dept_tv)).getText().toString());

        File avatar = File.createTempFile("avatar", ".png");
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageItem picked = new ImageItem();
        picked.path = avatar.getAbsolutePath();
        details.onImagesSelected(Collections.singletonList(picked));

        SignedIn.waitFor(() -> MainApplication2.getInstance().getUserDoc().docAvatar.contains("files/"));
        assertTrue(MainApplication2.getInstance().getUserDoc().docAvatar.contains("files/"));
    }
}
