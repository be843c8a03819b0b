/*
 * Runs the photo album screens under Robolectric against the stub server, signed in through
 * SignedInDoctor.start before each test, with server.StubServer stopped after each.
 * twoUploadedPhotosJoinTheAlbum writes two small PNGs to the cache directory and passes them in a
 * PhotoList to the update screen. After the confirm, it opens the album as the doctor and then as
 * the pharmacist, and checks which grid cells in the first row carry click listeners.
 * aPictureTakenOutLeavesThePager builds the same list without writing any files and checks that
 * the bar's right button detaches the first page's view.
 */
package dranodor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import androidx.viewpager.widget.ViewPager;

import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.activity.photos.MDocPhotoUpdateActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.dept.PhotoList;
import modulebase.ui.doctor.PagerViewsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Photos: two picked pictures are uploaded and added to the album, and the album then shows them
 * beside the add tile; the pharmacist's album holds none of them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        // JUnit runs this after every test, failed ones included, so each test's setup starts with
        // the server stopped.
        server.StubServer.stop();
    }

    @Test
    public void twoUploadedPhotosJoinTheAlbum() throws Exception {
        PhotoList list = new PhotoList();
        // The list is assigned here before anything is added, so the test does not depend on
        // PhotoList creating one.
        list.photos = new ArrayList<>();
        for (String name : new String[]{"ward.png", "clinic.png"}) {
            // Each picture is a real 4x4 PNG on disk because this test confirms the upload, which
            // needs a file to read.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // try-with-resources closes the stream before the path is handed to the screen.
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MDocPhotosRes picked = new MDocPhotosRes();
            picked.photoPath = picture.getPath();
            list.photos.add(picked);
        }
        // These are the same extras as in aPictureTakenOutLeavesThePager, so both tests reach the
        // update screen the same way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDocPhotoUpdateActivity.class)
                .putExtra("bean", list).putExtra("arg0", "1");
        Activity update = Robolectric.buildActivity(MDocPhotoUpdateActivity.class, intent).setup().get();
        update.findViewById(R.id.mdoc_photo_confirm_tv).performClick();
        // The confirm works asynchronously. The screen finishing is the sign that the upload and
        // the album entry both completed, and the assert's message explains a timeout.
        SignedInDoctor.waitFor(update::isFinishing);
        assertTrue("the upload and the album entry went through", update.isFinishing());

        // A fresh album screen with no extras reloads its rows from the server and shows the
        // photos just added.
        Activity album = Robolectric.buildActivity(MDocPhotosActivity.class).setup().get();
        ListView rows = album.findViewById(R.id.lv);
        // The condition checks the row count, then the child count, then the listener, in that
        // order. Each check guards the next cast and index while the rows are still filling in.
        SignedInDoctor.waitFor(() -> rows.getChildCount() > 0
                && ((ViewGroup) rows.getChildAt(0)).getChildCount() > 2
                && ((ViewGroup) rows.getChildAt(0)).getChildAt(2).hasOnClickListeners());
        // The add tile and the two photos.
        assertTrue(((ViewGroup) rows.getChildAt(0)).getChildAt(2).hasOnClickListeners());
        // Cell 3 has no listener, which bounds the clickable cells of the first row at indices 0
        // to 2.
        assertFalse(((ViewGroup) rows.getChildAt(0)).getChildAt(3).hasOnClickListeners());

        // The user is switched before the album is built, so the new screen asks for the
        // pharmacist's photos.
        SignedInDoctor.pharmacist();
        Activity hers = Robolectric.buildActivity(MDocPhotosActivity.class).setup().get();
        ListView herRows = hers.findViewById(R.id.lv);
        // The wait only needs a first row, because no photo is expected here.
        SignedInDoctor.waitFor(() -> herRows.getChildCount() > 0);
        // The add tile alone.
        assertFalse(((ViewGroup) herRows.getChildAt(0)).getChildAt(1).hasOnClickListeners());
    }

    /** A picture taken out before the upload leaves the pager. */
    @Test
    public void aPictureTakenOutLeavesThePager() {
        PhotoList list = new PhotoList();
        list.photos = new ArrayList<>();
        for (String name : new String[]{"ward.png", "clinic.png"}) {
            MDocPhotosRes picked = new MDocPhotosRes();
            // These paths point at files that are never written. This test stops before any upload
            // and looks only at the pager.
            picked.photoPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
            list.photos.add(picked);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDocPhotoUpdateActivity.class)
                .putExtra("bean", list).putExtra("arg0", "1");
        Activity update = Robolectric.buildActivity(MDocPhotoUpdateActivity.class, intent).setup().get();
        ViewPager pager = update.findViewById(R.id.vp);
        // The page view is captured before the button is pressed, since the adapter's list may no
        // longer hold it afterwards.
        View ward = ((PagerViewsAdapter) pager.getAdapter()).views.get(0).getView();
        update.findViewById(R.id.bar_right_tv).performClick();
        // A null parent shows the view was detached from the pager, not just hidden.
        assertNull(ward.getParent());
    }
}
