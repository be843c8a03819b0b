package modulebase.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import modulebase.db.entity.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picked images come back from the selector and are compressed to a copy for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    @Test
    public void pickedImages_getACompressedCopyForUpload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 40×30 PNG gives the compressor an image it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picked.getAbsolutePath();
        ArrayList<ImageItem> result = new ArrayList<>();
        result.add(item);
        // The selector returns its list under the "result" extra.
        Intent data = new Intent().putExtra("result", result);

        // 200 is the request code and 201 the result code of a completed pick. 203 below is a
        // cancelled one.
        List<ImageItem> images = new PhotoPicker(activity).parseResult(200, 201, data);

        assertEquals(1, images.size());
        assertTrue(images.get(0).uploadPath.endsWith(".jpg"));
        assertTrue(new File(images.get(0).uploadPath).length() > 0);
    }

    @Test
    public void cancelledPick_givesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A cancelled pick gives null, not an empty list.
        assertNull(new PhotoPicker(activity).parseResult(200, 203, new Intent()));
    }
}
