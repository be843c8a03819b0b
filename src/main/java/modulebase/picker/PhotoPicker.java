/*
 * Drives an image-selector library for one Activity: openPicker, startCamera, startCrop and
 * startSingle record a code in pendingAction and request camera and storage permissions, and only
 * when the permission callback reports success does dispatchAction open the matching multi-select,
 * camera, crop or single-select screen. Preview and edit screens open at once without a permission
 * request. Results must be handed from the Activity's onActivityResult to parseResult, which,
 * unless the result is an edit, decodes each non-http image, saves it as a new file and stores
 * that path in uploadPath. A nested Glide loader draws images for every screen opened here.
 */
package modulebase.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;

import com.app.picker.ImageLoader;
import com.app.picker.ImageSelector;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.R;
import modulebase.image.BitmapUtils;
import modulebase.common.util.FileUtil;
import modulebase.db.entity.ImageItem;
import modulebase.util.LogUtil;
import modulebase.utils.common.PermissionConstants;
import modulebase.utils.common.PermissionHelper;

public class PhotoPicker {

    /**
     * Bar height in pixels: 42dp scaled by the activity's display metrics, e.g. 42 times density
     * 3.0 gives 126, then cast to int.
     */
    private int itemSize;//标题栏高度

    private Activity activity;
    /**
     * 1 multi-select, 2 camera, 3 crop, 4 single; it starts at 0, which dispatchAction ignores. It
     * is read only in the permission callback, so a second request before that callback replaces
     * the first.
     */
    private int pendingAction;//等待事件
    private int maxCount;//最大图片个数
    /**
     * Held by reference from openPicker and passed to the selector through setImages.
     */
    private ArrayList<String> selectedPaths;//选择的路径

    public PhotoPicker(Activity activity) {
        this.activity = activity;
        // Reads the activity's resources at once, so activity must not be null.
        itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, this.activity.getResources().getDisplayMetrics());
    }

    /**
     * Stores count and paths for openMultiPicker, which runs later, only after permission is
     * granted.
     */
    public void openPicker(int count, ArrayList<String> paths) {
        this.maxCount = count;
        selectedPaths = paths;
        pendingAction = 1;
        requestPermissions();
    }

    public void startCamera() {
        pendingAction = 2;
        requestPermissions();
    }

    public void startCrop() {
        pendingAction = 3;
        requestPermissions();
    }

    public void startSingle() {
        pendingAction = 4;
        requestPermissions();
    }

    /**
     * 预览图片
     */
    public void previewImages(ArrayList<String> images, int index) {
        // Opens directly at index without a permission request, unlike the picker entry points.
        ImageSelector
                .getInstance()
                .configBarStyle()
                .setBackgroundColor(Color.WHITE)
                .setTextColor(0xFF7DB2FD)
                .setHeight(itemSize)
                .complete().configPreviewBar()
                .setBackText("返回")
                .setTitle("预览")
                .complete()
                .setImages(images)
                .setImageLoader(new GlideImageLoader())
                .setEnabled(true)
                .startPreview(activity, index);
    }

    /**
     * 多图编辑
     */
    public void editImages(ArrayList<String> images, int index) {

        // Like previewImages but adds a right-side text label and calls startEditPreview;
        // parseResult returns RESULT_EDITED lists untouched.
        ImageSelector
                .getInstance()
                .configBarStyle()
                .setBackgroundColor(Color.WHITE)
                .setTextColor(0xFF7DB2FD)
                .setHeight(itemSize)
                .complete()
                .configPreviewBar()
                .setBackText("返回")
                .setTitle("预览")
                .setRightText("删除")
                .complete()
                .setImages(images)
                .setImageLoader(new GlideImageLoader())
                .setEnabled(true)
                .startEditPreview(activity, index);
    }

    /**
     * 相机
     */
    private void launchCamera() {
        // Applies no bar styling, unlike the other entry points, and enables crop before starting.
        ImageSelector selector = ImageSelector.getInstance();
        selector.setImageLoader(new GlideImageLoader()).setEnabled(true).setCrop(true).start(this.activity);
    }

    /**
     * 裁剪选择
     */
    private void openCropPicker() {
        launchPicker(true);
    }

    /**
     * 单张选择
     */
    private void openSinglePicker() {
        launchPicker(false);
    }

    /**
     * 多张选择
     */
    private void openMultiPicker() {
        // Replaces a null list so setImages always receives a list.
        if (selectedPaths == null)
            selectedPaths = new ArrayList<>();

        ImageSelector
                .getInstance()
                .configBarStyle()
                .setBackgroundColor(Color.WHITE)
                .setTextColor(0xFF7DB2FD)
                .setHeight(itemSize)
                .complete()
                .configSelectBar()
                .setBackText("返回")
                .setTitle("选择图片")
                .setConfirmText("完成")
                .setConfirmBackground(R.drawable.green_4_bg)
                .complete()
                .configPreviewBar()
                .setRightText("发送")
                .complete()
                .setImageLoader(new GlideImageLoader())
                .setEnabled(true)
                .configSelectCount()
                .setMaxCount(maxCount)
                .complete()
                .setImages(selectedPaths)
                .setShowCamera(true)
                .start(this.activity);
    }

    /**
     * Configures a crop bar and a 600 by 600 aspect ratio and output for both callers; only the
     * final setCrop flag differs, true for openCropPicker and false for openSinglePicker.
     */
    private void launchPicker(boolean crop) {
        ImageSelector
                .getInstance()
                .configBarStyle()
                .setBackgroundColor(Color.WHITE)
                .setTextColor(0xFF7DB2FD)
                .setHeight(itemSize)
                .complete()
                .configSelectBar()
                .setBackText("返回")
                .setTitle("选择图片")
                .setConfirmText("完成")
                .setConfirmBackground(R.drawable.green_4_bg)
                .complete()
                .configCropBar()
                .setTitle("裁剪")
                .setRightText("发送")
                .complete()
                .configCrop()
                .setAspectRatio(600, 600)
                .setOutputSize(600, 600)
                .setCropEnabled(true)
                .complete()
                .setImageLoader(new GlideImageLoader())
                .setEnabled(true)
                .setShowCamera(true)
                .setCrop(crop)
                .start(this.activity);
    }

    /**
     * Asks for the camera and the first two storage permissions together under request code 903.
     */
    private void requestPermissions() {
        PermissionHelper.getInstance().request(this.activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onRequestPermissions(int result, int requestCode) {
                // Result 0 runs the pending action; 3 shows a settings dialog with a fixed
                // message; any other result does nothing, so no screen opens and pendingAction
                // keeps its value.
                if (result == 0) {
                    dispatchAction();
                } else if (result == 3) {
                    PermissionHelper.getInstance().showSettingDialog(1, activity, "\u60a8\u9700\u8981\u624b\u52a8\u53bb\u6388\u6743\uff0c\u65e0\u6b64\u6743\u9650\uff0c\u65e0\u6cd5\u8fdb\u884c\u4e0b\u4e00\u6b65\u64cd\u4f5c");
                }

            }

            @Override
            public void onDialogClick(boolean requestPermission) {
            }
        }, 903, new String[]{Manifest.permission.CAMERA, PermissionConstants.STORAGE[0], PermissionConstants.STORAGE[1],});
    }

    private void dispatchAction() {
        // Any other code, such as the initial 0, falls to default and opens nothing.
        switch (this.pendingAction) {
            case 1:
                openMultiPicker();
                break;
            case 2:
                launchCamera();
                break;
            case 3:
                openCropPicker();
                break;
            case 4:
                openSinglePicker();
                break;
            default:
                break;
        }
    }

    /**
     * 在 onActivityResult 中调用，处理选择图片后返回的图片数据
     */
    public List<ImageItem> parseResult(int requestCode, int resultCode, Intent data) {
        // Only results for ImageSelector.REQUEST_CODE are handled; RESULT_CANCELED returns null
        // without reading the intent.
        if (requestCode != ImageSelector.REQUEST_CODE)
            return null;

        if (resultCode == ImageSelector.RESULT_CANCELED)
            return null;

        // A null intent also yields null, so callers must handle null as well as an empty list.
        if (data == null)
            return null;


        // The result list is read straight from the extras, so the intent must carry "result" as
        // an ImageItem list.
        List<ImageItem> images = (ArrayList<ImageItem>) data.getExtras().get("result");
        // A null or empty result list is returned as it is.
        if (null == images || images.size() == 0)
            return images;

        // For RESULT_EDITED the list is returned as is, without compression and without setting
        // uploadPath.
        if (resultCode == ImageSelector.RESULT_EDITED)
            return images;

        // Each item is changed in place, and the same list object is returned.
        for (ImageItem imageItem : images) {

            String path = imageItem.path;
            if (path.startsWith("http://")) {
                imageItem.uploadPath = path;
                continue;
            }
            Bitmap bitmap = BitmapUtils.decodeSampled(imageItem.path);
            // A failed decode leaves that item's uploadPath at its previous value and keeps the
            // item in the list.
            if (bitmap == null) continue;

            // The saved file's name comes from the current time in milliseconds, and the path
            // saveBitmap returns becomes uploadPath.
            imageItem.uploadPath = FileUtil.saveBitmap(bitmap, String.valueOf(new Date().getTime()), false);//压缩之后再上传
            LogUtil.log("ImagePathList", imageItem.uploadPath);
        }
        return images;
    }

    /**
     * Glide图片加载
     */
    class GlideImageLoader implements ImageLoader {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            // Shows the image_select_default placeholder while Glide loads path into imageView.
            Glide.with(context)
                    .load(path)
                    .placeholder(R.mipmap.image_select_default)
                    .into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageItem path) {

        }
    }

    // The screens call the methods above under these names as well.

    public void selectImages(int count, ArrayList<String> paths) {
        openPicker(count, paths);
    }

    public void previewImage(ArrayList<String> images, int index) {
        previewImages(images, index);
    }

    public void showImages(ArrayList<String> images, int index) {
        previewImages(images, index);
    }

    public void openCamera() {
        startCamera();
    }

    public void takePhoto() {
        startCamera();
    }

    /**
     * Both album aliases open the single-image picker, not the multi-select one reached through
     * selectImages.
     */
    public void openAlbum() {
        startSingle();
    }

    public void selectAlbum() {
        startSingle();
    }

    /**
     * Not an Activity override; the Activity must call it from its own onActivityResult and use
     * the returned list.
     */
    public List<ImageItem> onActivityResult(int requestCode, int resultCode, Intent data) {
        return parseResult(requestCode, resultCode, data);
    }
}
