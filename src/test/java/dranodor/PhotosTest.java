/*
 * Exercises the photo screens with the stub server answering: uploading picked pictures and then
 * listing the album, taking a picture out before upload, and keeping the device gallery across a
 * recreate. The upload screen is opened with a PhotoList under the extra bean and arg0 set to 1.
 * Album rows are judged by which cells have a click listener: in the row checks here, the cells
 * holding photos have one and the first empty cell after them has none. The nested Pictures
 * provider answers the gallery's image queries under the authority media.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.activity.photos.MDocPhotoOptionActivity;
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
import org.robolectric.android.controller.ActivityController;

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
        server.StubServer.stop();
    }

    @Test
    public void twoUploadedPhotosJoinTheAlbum() throws Exception {
        // The picked pictures travel as a PhotoList of MDocPhotosRes entries holding only their
        // file paths.
        PhotoList list = new PhotoList();
        list.photos = new ArrayList<>();
        for (String name : new String[]{"ward.png", "clinic.png"}) {
            // Each picture is a real 4x4 PNG written into the cache directory, so the upload has a
            // readable file for each path.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MDocPhotosRes picked = new MDocPhotosRes();
            picked.photoPath = picture.getPath();
            list.photos.add(picked);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDocPhotoUpdateActivity.class)
                .putExtra("bean", list).putExtra("arg0", "1");
        Activity update = Robolectric.buildActivity(MDocPhotoUpdateActivity.class, intent).setup().get();
        update.findViewById(R.id.mdoc_photo_confirm_tv).performClick();
        // Waits until the update screen is finishing, then asserts it so a wait that gave up fails
        // here.
        SignedInDoctor.waitFor(update::isFinishing);
        assertTrue("the upload and the album entry went through", update.isFinishing());

        Activity album = Robolectric.buildActivity(MDocPhotosActivity.class).setup().get();
        ListView rows = album.findViewById(R.id.lv);
        // The wait needs the first row laid out with at least three cells and the third one
        // clickable, that is, both photos bound next to the add tile.
        SignedInDoctor.waitFor(() -> rows.getChildCount() > 0
                && ((ViewGroup) rows.getChildAt(0)).getChildCount() > 2
                && ((ViewGroup) rows.getChildAt(0)).getChildAt(2).hasOnClickListeners());
        // The add tile and the two photos.
        assertTrue(((ViewGroup) rows.getChildAt(0)).getChildAt(2).hasOnClickListeners());
        // The fourth cell having no listener shows the row holds no third photo.
        assertFalse(((ViewGroup) rows.getChildAt(0)).getChildAt(3).hasOnClickListeners());

        // Switching to the pharmacist after the upload checks that the new photos stay out of her
        // album.
        SignedInDoctor.pharmacist();
        Activity hers = Robolectric.buildActivity(MDocPhotosActivity.class).setup().get();
        ListView herRows = hers.findViewById(R.id.lv);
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
            // The files are only named, never written, since this test takes a page out before any
            // upload happens.
            picked.photoPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
            list.photos.add(picked);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDocPhotoUpdateActivity.class)
                .putExtra("bean", list).putExtra("arg0", "1");
        Activity update = Robolectric.buildActivity(MDocPhotoUpdateActivity.class, intent).setup().get();
        ViewPager pager = update.findViewById(R.id.vp);
        // Keeps the first page's view, taken from the adapter's views list, to check afterwards
        // that it has been detached.
        View ward = ((PagerViewsAdapter) pager.getAdapter()).views.get(0).getView();
        // The pager is still on its first page when the bar's right text is clicked.
        update.findViewById(R.id.bar_right_tv).performClick();
        // A view with no parent is no longer held by the pager.
        assertNull(ward.getParent());
    }

    /** The device's pictures, as its media store answers them. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same two rows for any query, filling only the DATA column; MatrixCursor's
         * add by column name skips a name that is not among the requested columns.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(columns);
            rows.newRow().add(MediaStore.Images.Media.DATA, "/sdcard/DCIM/ward.png");
            rows.newRow().add(MediaStore.Images.Media.DATA, "/sdcard/DCIM/clinic.png");
            return rows;
        }
        /**
         * The provider only answers queries: insert, delete and update change nothing and report
         * nothing done.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The gallery still shows the device's pictures once the screen is made again (a turn of the device). */
    @Test
    public void theGalleryKeepsItsPicturesWhenTurned() {
        // Grants camera and storage permissions up front, so the gallery's permission checks pass
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers Pictures under the authority media, the authority MediaStore's content URIs
        // use.
        Robolectric.buildContentProvider(Pictures.class).create("media");
        ActivityController<MDocPhotoOptionActivity> gallery = Robolectric.buildActivity(MDocPhotoOptionActivity.class).setup();
        RecyclerView grid = gallery.get().findViewById(R.id.rc);
        // The camera tile and the two pictures.
        SignedInDoctor.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // recreate runs the full destroy and create cycle of a configuration change and makes a
        // new activity instance.
        gallery.recreate();
        // The grid is looked up again because the old view belongs to the destroyed instance.
        RecyclerView again = gallery.get().findViewById(R.id.rc);
        SignedInDoctor.waitFor(() -> again.getAdapter().getItemCount() == 3);
        assertEquals(3, again.getAdapter().getItemCount());
    }
}
