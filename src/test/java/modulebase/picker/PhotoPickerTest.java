/*
 * Exercises PhotoPicker on a plain Activity. parseResult turns a selector's result Intent, whose
 * "result" extra holds ImageItem objects, into a list where each image has a compressed upload
 * copy; for result code 203 it gives null. editImages opens ImagePreviewActivity for a result, and
 * the preview returns the images left under the same "result" key.
 */
package modulebase.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.app.picker.ui.ImagePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulebase.db.entity.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Picked images come back from the selector and are compressed to a copy for upload; an edit
 * preview hands back the images left.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    @Test
    public void pickedImages_getACompressedCopyForUpload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 40 by 30 PNG is written so that there is an actual image to compress. The
            // upload copy must end in ".jpg" and must not be empty.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picked.getAbsolutePath();
        ArrayList<ImageItem> result = new ArrayList<>();
        result.add(item);
        Intent data = new Intent().putExtra("result", result);

        // Request code 200 with result code 201 is the pair under which the picked list is read;
        // the same request code with 203 gives null in the last test.
        List<ImageItem> images = new PhotoPicker(activity).parseResult(200, 201, data);

        assertEquals(1, images.size());
        assertTrue(images.get(0).uploadPath.endsWith(".jpg"));
        assertTrue(new File(images.get(0).uploadPath).length() > 0);
    }

    @Test
    public void anEditPreviewTurnedKeepsTheImageDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the preview on the first of two paths, and the Intent sent for a result is then
        // used to build the preview itself.
        new PhotoPicker(activity).editImages(new ArrayList<>(Arrays.asList("a.png", "b.png")), 0);
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup();
        // The bar's right text, 删除.
        ((View) ReflectionHelpers.getField(preview.get(), "rightText")).performClick();
        // Recreating the preview after the delete checks that the removal survives the activity
        // being destroyed and rebuilt, as happens on rotation.
        preview.recreate();
        preview.get().finish();
        // The result Intent is read after finish and must hold one path of the two.
        List<?> left = (List<?>) shadowOf(preview.get()).getResultIntent().getSerializableExtra("result");
        assertEquals(1, left.size());
    }

    @Test
    public void cancelledPick_givesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(new PhotoPicker(activity).parseResult(200, 203, new Intent()));
    }
}
