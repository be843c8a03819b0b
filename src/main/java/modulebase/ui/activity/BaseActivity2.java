/*
 * Adds image picking to BaseActivity. Every show method goes through showImageSelectDialog, which
 * creates the picker if needed and opens a bottom popup. PhotoOptionListener sends position 0 to
 * the gallery and 1 to the camera. onActivityResult passes the picker's parsed images to
 * onImagesSelected, which subclasses override. onTakePhoto and openGallery need photoManager set
 * first, either by an init method or by the dialog.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.view.Gravity;

import java.util.List;

import modulebase.db.entity.ImageItem;
import modulebase.picker.PhotoPicker;
import modulebase.ui.popup.BasePopupWindow;
import modulebase.ui.popup.PhotoOptionPopup;

/**
 * 带选择图片的Activity：拍照或相册，选好的图片经 onImagesSelected 交给子类
 */
public class BaseActivity2 extends BaseActivity {

    /**
     * Stays null until initImageSelect runs, either directly, through one of its aliases, or
     * lazily from the dialog.
     */
    protected PhotoPicker photoManager;
    private PhotoOptionPopup photoOptionPopup;

    /**
     * 初始化图片选择
     */
    protected void initImageSelect() {
        photoManager = new PhotoPicker(this);
    }

    protected void initPhotoManager() {
        initImageSelect();
    }

    protected void initImagePicker() {
        initImageSelect();
    }

    /**
     * 弹出 拍照/相册 选择
     */
    protected void showImageSelectDialog() {
        // Lazy creation gives subclasses that never called an init method a picker before any
        // option can be chosen.
        if (photoManager == null) {
            initImageSelect();
        }
        // The popup and its listener are built once and reused on later shows.
        if (photoOptionPopup == null) {
            photoOptionPopup = new PhotoOptionPopup(this);
            photoOptionPopup.setOnPopupBackListener(new PhotoOptionListener());
        }
        photoOptionPopup.showLocation(Gravity.BOTTOM);
    }

    protected void showImageSelect() {
        showImageSelectDialog();
    }

    protected void showImageOptions() {
        showImageSelectDialog();
    }

    protected void showImageOption() {
        showImageSelectDialog();
    }

    protected void showPhotoOptions() {
        showImageSelectDialog();
    }

    protected void pickAvatar() {
        showImageSelectDialog();
    }

    protected void choosePicture() {
        showImageSelectDialog();
    }

    protected void applyImagePermission() {
        showImageSelectDialog();
    }

    /**
     * 选择了拍照
     */
    public void onTakePhoto() {
        photoManager.startCamera();
    }

    /**
     * 选择了相册
     */
    public void openGallery() {
        photoManager.startSingle();
    }

    /**
     * 选好的图片
     */
    protected void onImagesSelected(List<ImageItem> images) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before any picker exists are ignored. A null list from parseResult
        // also stops here, so onImagesSelected only sees a real list.
        if (photoManager == null) {
            return;
        }
        List<ImageItem> images = photoManager.parseResult(requestCode, resultCode, data);
        if (images == null) {
            return;
        }
        onImagesSelected(images);
    }

    /**
     * PhotoOptionPopup：0 相册，1 拍照，2 取消
     */
    class PhotoOptionListener implements BasePopupWindow.OnPopupBackListener {
        @Override
        public void onPopupBack(int what, int position, Object object) {
            // Position 2 (cancel) and any other value do nothing.
            if (position == 0) {
                openGallery();
            } else if (position == 1) {
                onTakePhoto();
            }
        }
    }
}
