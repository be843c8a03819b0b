/*
 * Lists device images in a four-column grid, mirrors the current picks in a horizontal strip, and
 * hands the chosen paths to MDocPhotoUpdateActivity. The grid adapter owns the selection and
 * reports each change through SelectCallback, which refills the strip and the "确定n/9" counter.
 * Picks are removed again by taps in the strip or by type 4 PhotoItem events from the update
 * screen. Loading goes through doRequest, which first asks for camera and storage permission and
 * starts the image loader only once PermissionListener has set permissionGranted. The grid's first
 * cell is an empty ImageItem used as the camera entry.
 */
package dranodor.ui.activity.photos;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.entity.ImageItem;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.PermissionConstants;
import modulebase.utils.common.PermissionHelper;
import modulebase.utils.common.ToastUtil2;
import modulebase.picker.PhotoPicker;
import modulebase.ui.activity.BaseActivity;

import dranodor.R;
import dranodor.media.MediaImageLoader;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.decor.GridSpacingDecoration;
import dranodor.ui.decor.RightMarginDecoration;
import dranodor.ui.dept.PhotoList;
import dranodor.ui.event.PhotoItem;
import dranodor.ui.adapter.photos.PhotoPickAdapter;
import dranodor.ui.adapter.photos.SelectedPhotoAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：选择相册图片
 */
public class MDocPhotoOptionActivity extends BaseActivity {

    private PhotoPickAdapter mainAdapter;  //主
    private SelectedPhotoAdapter optionAdapter;  //选中图片
    private RecyclerView photoRecycler, optionRecycler;
    private TextView confirmTv;

    /**
     * Camera starter, created lazily on the first camera-cell tap and then reused.
     */
    private PhotoPicker loadingHelper;
    /**
     * Set only by PermissionListener on request code 0; doRequest will not start the loader until
     * it is true.
     */
    private boolean permissionGranted;//是否获取了权限
    /**
     * Built once, on the first doRequest after permission is granted, so later calls reuse the
     * same callbacks.
     */
    private MediaImageLoader loaderCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_photo_option, true);
        setBarColor();
        setBarTvText(0, 0xff1a9b89, "取消");
        setBarTvText(1, "我的相册");
        photoRecycler = findViewById(R.id.rc);
        optionRecycler = findViewById(R.id.photo_option_rc);

        confirmTv = findViewById(R.id.mdoc_photo_option_tv);
        confirmTv.setOnClickListener(this);

        mainAdapter = new PhotoPickAdapter(this);
        mainAdapter.setSelectCallback(new SelectListener());
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        photoRecycler.addItemDecoration(new GridSpacingDecoration());
        photoRecycler.setAdapter(mainAdapter);
        ((SimpleItemAnimator) photoRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        optionAdapter = new SelectedPhotoAdapter(this);
        optionAdapter.setItemSelectCallback(new ItemSelectListener());
        optionRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        optionRecycler.setAdapter(optionAdapter);
        optionRecycler.addItemDecoration(new RightMarginDecoration());

        // On the first call permission is not yet granted, so this only issues the request;
        // loading starts from PermissionListener.
        doRequest();

        // Registered here and unregistered in onDestroy, so onBack receives events only while this
        // screen exists.
        EventBus.getDefault().register(this);
    }

    private void requestCameraPermission() {
        // Returns early once granted, so repeated doRequest calls do not ask again.
        if (permissionGranted) return;
        // The outcome arrives in PermissionListener, where request code 0 starts loading and 3
        // opens the settings dialog.
        PermissionHelper.getInstance().requestPermissions(this,
                new PermissionListener(),
                900,
                new String[]{Manifest.permission.CAMERA,
                        PermissionConstants.STORAGE[0],
                        PermissionConstants.STORAGE[1]});
    }

    @Override
    protected void doRequest() {
        if (!permissionGranted) {
            requestCameraPermission();
        }
        // The second check is needed because the grant can arrive later through the callback,
        // which sets the flag and calls doRequest again.
        if (!permissionGranted) {
            return;
        }
        if (loaderCallbacks == null) {
            loaderCallbacks = new MediaImageLoader(this);
            loaderCallbacks.setCallback(new ListLoadCallback());
        }
        // Loader id 0; LoaderManager reuses an existing loader with that id rather than creating a
        // new one.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    public void showLoading() {
        if (loadingHelper == null) {
            loadingHelper = new PhotoPicker(this);
        }
        // Reached from the grid's camera cell through onTakePhoto; the picture comes back through
        // onActivityResult.
        loadingHelper.startCamera();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.mdoc_photo_option_tv) {
            List<ImageItem> selected = mainAdapter.getSelected();
            // An empty selection only shows a toast and does not open the next screen.
            if (selected.size() == 0) {
                ToastUtil2.showToast("请选择图片");
                return;
            }
            List<MDocPhotosRes> photos = new ArrayList<>();
            for (int a = 0; a < selected.size(); a++) {
                ImageItem item = selected.get(a);
                MDocPhotosRes photo = new MDocPhotosRes();
                // Only the local path is set and url stays empty, which is what makes the update
                // screen's uploadPhotos send each file.
                photo.photoPath = item.path;
                photos.add(photo);
            }
            PhotoList photoList = new PhotoList();
            photoList.photos = photos;
            // The "1" extra puts the update screen into upload mode, where deleting a page posts a
            // type 4 event back here.
            ActivityNavigator.startActivity(MDocPhotoUpdateActivity.class, photoList, "1");
        }
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        if (req == 200) {
            // Result code 203 and a missing intent end handling without changing the grid.
            if (res == 203) {
                return;
            }
            if (data == null) {
                return;
            }
            ArrayList<ImageItem> result = (ArrayList<ImageItem>) data.getExtras().get("result");
            if (result == null || result.size() == 0) {
                return;
            }
            // Only the first returned image is used, even if the list holds more.
            ImageItem item = result.get(0);
            onScanFile(item.path);

            //刷新
            mainAdapter.insertItem(1, item);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final PhotoItem p) {
        // Events whose tag does not match this activity under toCompareTag are ignored.
        if (!p.toCompareTag(this)) {
            return;
        }
        // Type 4 is posted by the update screen when a not-yet-uploaded page is deleted;
        // description holds that photo's path.
        if (p.type == 4) {
            optionAdapter.removeItem(p.description);
            // The picks shown are mainAdapter's selected list itself: redraw its ticks and count.
            mainAdapter.notifyDataSetChanged();
            confirmTv.setText("确定" + mainAdapter.getSelected().size() + "/9");
        }
    }


    class SelectListener implements PhotoPickAdapter.SelectCallback {

        @Override
        public void onSelected(List<ImageItem> list) {
            optionAdapter.setData(list);
            // The "/9" limit is fixed text; the number is the current selection size.
            confirmTv.setText("确定" + list.size() + "/9");
        }

        @Override
        public void onTakePhoto() {
            showLoading();
        }
    }


    class ItemSelectListener implements SelectedPhotoAdapter.ItemSelectCallback {

        @Override
        public void onItemClick(ImageItem item) {
            // A strip tap unselects the photo in the grid, and the counter is re-read from the
            // grid's selection.
            mainAdapter.unselect(item);
            confirmTv.setText("确定" + mainAdapter.getSelected().size() + "/9");
        }
    }


    class ListLoadCallback implements MediaImageLoader.ImageLoadCallback {

        @Override
        public void onImagesLoaded(boolean success, List<ImageItem> list) {
            if (!success) {
                // On failure the list is not filled and the base failed state is shown.
                loadingFailed();
                return;
            }
            // The empty ImageItem at index 0 is the camera cell; the loader's list must therefore
            // accept insertion.
            list.add(0, new ImageItem());
            mainAdapter.setData(list);
            loadingSucceed();
        }
    }


    class PermissionListener implements PermissionHelper.PermissionCallback {

        @Override
        public void onRequestPermissions(int requestCode, int type) {
            // Only codes 0 and 3 are handled; any other code leaves the screen without loaded
            // images.
            switch (requestCode) {
                case 0:
                    permissionGranted = true;
                    doRequest();
                    break;
                case 3:
                    PermissionHelper.getInstance().showSettingDialog(1, activity,
                            "\u60a8\u9700\u8981\u624b\u52a8\u53bb\u6388\u6743\uff0c\u65e0\u6b64\u6743\u9650\uff0c\u65e0\u6cd5\u83b7\u53d6\u56fe\u7247");
                    break;
            }
        }

        @Override
        public void onDialogClick(boolean confirm) {

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
