package com.app.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.app.picker.ui.ImagePreviewActivity;
import com.app.picker.ui.ImageSelectActivity;

import java.util.ArrayList;

/**
 * Picks images (gallery, or camera when shown; one image cropped when crop is set) or previews
 * them, configured as a chain: getInstance().configXxx()...complete()...start(activity). The
 * result comes to the activity's onActivityResult with request code {@link #REQUEST_CODE}, result
 * code {@link #RESULT_PICKED}, {@link #RESULT_EDITED} (the images left after an edit preview) or
 * {@link #RESULT_CANCELED}, and the images as an ArrayList of ImageItem in extra "result".
 */
public class ImageSelector {

    public static final int REQUEST_CODE = 200;
    public static final int RESULT_PICKED = 201;
    public static final int RESULT_EDITED = 202;
    public static final int RESULT_CANCELED = 203;
    public static final String EXTRA_RESULT = "result";

    private static ImageSelector instance;
    /** The options of the screen that was started last, read by that screen. */
    private static Options started;

    private Options options = new Options();

    public static synchronized ImageSelector getInstance() {
        if (instance == null) instance = new ImageSelector();
        return instance;
    }

    /**
     * Options for the screen being started; the next chain starts from the defaults again.
     */
    public static Options takeOptions() {
        return started;
    }

    public BarStyle configBarStyle() {
        return new BarStyle();
    }

    public BarConfig configSelectBar() {
        return new BarConfig(options.selectBar);
    }

    public BarConfig configPreviewBar() {
        return new BarConfig(options.previewBar);
    }

    public BarConfig configCropBar() {
        return new BarConfig(options.cropBar);
    }

    public CropConfig configCrop() {
        return new CropConfig();
    }

    public CountConfig configSelectCount() {
        return new CountConfig();
    }

    /**
     * Images already chosen (picking) or to show (preview).
     */
    public ImageSelector setImages(ArrayList<String> images) {
        options.images = images == null ? new ArrayList<String>() : new ArrayList<String>(images);
        return this;
    }

    public ImageSelector setImageLoader(ImageLoader imageLoader) {
        options.imageLoader = imageLoader;
        return this;
    }

    /**
     * Whether the bars' right action (confirm, send, delete) works.
     */
    public ImageSelector setEnabled(boolean enabled) {
        options.enabled = enabled;
        return this;
    }

    public ImageSelector setShowCamera(boolean showCamera) {
        options.showCamera = showCamera;
        return this;
    }

    /**
     * Pick one image and crop it (see configCrop).
     */
    public ImageSelector setCrop(boolean crop) {
        options.crop = crop;
        return this;
    }

    public void start(Activity activity) {
        launch(activity, new Intent(activity, ImageSelectActivity.class));
    }

    public void startPreview(Activity activity, int index) {
        options.index = index;
        launch(activity, new Intent(activity, ImagePreviewActivity.class));
    }

    /**
     * Preview in which the right text deletes the image shown; the rest comes back as the result.
     */
    public void startEditPreview(Activity activity, int index) {
        options.index = index;
        options.edit = true;
        launch(activity, new Intent(activity, ImagePreviewActivity.class));
    }

    private void launch(Activity activity, Intent intent) {
        started = options;
        options = new Options();
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Everything one chain set.
     */
    public static class Options {
        public int barBackground = Color.WHITE;
        public int barTextColor = 0xff333333;
        public int barHeight;
        public final Bar selectBar = new Bar();
        public final Bar previewBar = new Bar();
        public final Bar cropBar = new Bar();
        public int aspectX = 1, aspectY = 1, outputX, outputY;
        public boolean cropEnabled;
        public int maxCount = 1;
        public ArrayList<String> images = new ArrayList<String>();
        public ImageLoader imageLoader;
        public boolean enabled;
        public boolean showCamera;
        public boolean crop;
        public int index;
        public boolean edit;
    }

    public static class Bar {
        public String backText;
        public String title;
        public String rightText;
        public int confirmBackground;
    }

    public class BarStyle {
        public BarStyle setBackgroundColor(int color) {
            options.barBackground = color;
            return this;
        }

        public BarStyle setTextColor(int color) {
            options.barTextColor = color;
            return this;
        }

        public BarStyle setHeight(int height) {
            options.barHeight = height;
            return this;
        }

        public ImageSelector complete() {
            return ImageSelector.this;
        }
    }

    public class BarConfig {
        private final Bar bar;

        BarConfig(Bar bar) {
            this.bar = bar;
        }

        public BarConfig setBackText(String text) {
            bar.backText = text;
            return this;
        }

        public BarConfig setTitle(String title) {
            bar.title = title;
            return this;
        }

        public BarConfig setRightText(String text) {
            bar.rightText = text;
            return this;
        }

        public BarConfig setConfirmText(String text) {
            bar.rightText = text;
            return this;
        }

        public BarConfig setConfirmBackground(int drawableRes) {
            bar.confirmBackground = drawableRes;
            return this;
        }

        public ImageSelector complete() {
            return ImageSelector.this;
        }
    }

    public class CropConfig {
        public CropConfig setAspectRatio(int x, int y) {
            options.aspectX = x;
            options.aspectY = y;
            return this;
        }

        public CropConfig setOutputSize(int width, int height) {
            options.outputX = width;
            options.outputY = height;
            return this;
        }

        public CropConfig setCropEnabled(boolean enabled) {
            options.cropEnabled = enabled;
            return this;
        }

        public ImageSelector complete() {
            return ImageSelector.this;
        }
    }

    public class CountConfig {
        public CountConfig setMaxCount(int maxCount) {
            options.maxCount = maxCount;
            return this;
        }

        public ImageSelector complete() {
            return ImageSelector.this;
        }
    }
}
