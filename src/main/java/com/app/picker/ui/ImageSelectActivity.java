package com.app.picker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.app.picker.ImageSelector;
import modulebase.db.entity.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user pick images with the system gallery (or take one with the camera, when the
 * selector shows it), copies them into the app's cache, crops a single image when asked, and
 * returns them to the screen that started the selector.
 */
public class ImageSelectActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private ImageSelector.Options options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = (ImageSelector.Options) getLastNonConfigurationInstance();
        if (options == null) options = ImageSelector.takeOptions();
        if (options == null) options = new ImageSelector.Options();
        if (savedInstanceState != null) return;
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !options.crop && options.maxCount > 1);
        Intent pick = gallery;
        if (options.showCamera) {
            pick = Intent.createChooser(gallery, options.selectBar.title);
            pick.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return options;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        ArrayList<ImageItem> images = resultCode == RESULT_OK && data != null ? readImages(data) : null;
        if (images == null || images.isEmpty()) {
            setResult(ImageSelector.RESULT_CANCELED);
            finish();
            return;
        }
        if (options.crop && options.cropEnabled) {
            String cropped = crop(images.get(0).path);
            if (cropped != null) images.get(0).path = cropped;
        }
        Intent result = new Intent();
        result.putExtra(ImageSelector.EXTRA_RESULT, images);
        setResult(ImageSelector.RESULT_PICKED, result);
        finish();
    }

    /**
     * The picked images as files of the cache: gallery picks are copied, a camera shot is saved.
     * At most as many as the selector still allows (one when cropping).
     */
    private ArrayList<ImageItem> readImages(Intent data) {
        int room = options.crop ? 1 : Math.max(options.maxCount - options.images.size(), 1);
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<ImageItem> images = new ArrayList<>();
        for (Uri uri : uris) {
            if (images.size() == room) break;
            String path = copyToCache(uri);
            if (path != null) images.add(newItem(path));
        }
        Bundle extras = data.getExtras();
        Object shot = extras == null ? null : extras.get("data");
        if (images.isEmpty() && shot instanceof Bitmap) {
            String path = save((Bitmap) shot);
            if (path != null) images.add(newItem(path));
        }
        return images;
    }

    private File newCacheFile() {
        File dir = new File(getCacheDir(), "image_selector");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + dir.list().length + ".jpg");
    }

    private String copyToCache(Uri uri) {
        File file = newCacheFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private String save(Bitmap bitmap) {
        File file = newCacheFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Cuts the middle of the image to the aspect ratio and scales it to the output size (when
     * set).
     */
    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = width * options.aspectY / options.aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * options.aspectX / options.aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        if (options.outputX > 0 && options.outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, options.outputX, options.outputY, true);
        }
        return save(cropped);
    }

    private static ImageItem newItem(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }
}
