/*
 * Gives form screens an image grid backed by one list of FormImage entries. Picked images are
 * appended and uploaded at once through a shared UploadManager, tagged with their file path.
 * OnBack matches each upload reply by that path, then stores the returned url or drops the image.
 * Every change rebuilds the whole grid in showImages. getUploadedImages collects only images that
 * have a url, and getUploadingCount tells a subclass whether uploads are still pending.
 */
package modulebase.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.R;
import modulebase.db.entity.ImageItem;
import modulebase.image.ImageLoader;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.UploadManager;
import modulebase.util.DensityUtil;
import modulebase.utils.common.ToastUtil2;

/**
 * 带图片的表单：布局中 id 为 mbase_form_images_ll 的 LinearLayout 显示图片（最多 9 张，每行 3 张），
 * 可编辑时选择的图片立即上传（上传类型由 configUpload 设置），长按删除
 */
public class BaseFormActivity extends BaseActivity2 {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    /**
     * Entries from setImages have only a url; picked entries start with a path and uploading set,
     * and gain a url on success.
     */
    private final ArrayList<FormImage> images = new ArrayList<>();
    private boolean editable;
    private UploadManager uploadManager;

    /**
     * Holds a path while local and a url once uploaded; the grid and preview use the url when it
     * is present, else the path.
     */
    class FormImage {
        String path;
        String url;
        boolean uploading;
    }

    /**
     * 图片可添加、删除
     */
    protected void initViews() {
        enableImageEdit();
    }

    protected void enableImageEdit() {
        editable = true;
        showImages();
    }

    protected void setImagesReadOnly(boolean readOnly) {
        editable = !readOnly;
        showImages();
    }

    /**
     * 已上传的图片
     */
    protected void setImages(List<AttaRes> attaList) {
        // Replaces every image, uploads in flight included, with url-only entries.
        images.clear();
        if (attaList != null) {
            for (AttaRes atta : attaList) {
                FormImage image = new FormImage();
                image.url = atta.getUrl();
                images.add(image);
            }
        }
        showImages();
    }

    protected int getUploadingCount() {
        int count = 0;
        for (FormImage image : images) {
            if (image.uploading) count++;
        }
        return count;
    }

    /**
     * 上传成功的图片地址
     */
    protected ArrayList<String> getUploadedImages() {
        ArrayList<String> urls = new ArrayList<>();
        for (FormImage image : images) {
            if (image.url != null) urls.add(image.url);
        }
        return urls;
    }

    protected ArrayList<String> getImageUrls() {
        return getUploadedImages();
    }

    /**
     * 设置上传类型，如 manager.setMedicalImage()
     */
    protected void configUpload(UploadManager manager) {
    }

    /**
     * 选图片前收起输入
     */
    protected void closeInput() {
    }

    @Override
    public void openGallery() {
        // Asks for no more than the free slots, for example 9 - 4 = 5 when four images are shown.
        photoManager.openPicker(MAX_COUNT - images.size(), null);
    }

    @Override
    protected void onImagesSelected(List<ImageItem> picked) {
        // The manager is made on the first pick and reused, so configUpload runs once.
        if (uploadManager == null) {
            uploadManager = new UploadManager(this);
            configUpload(uploadManager);
        }
        for (ImageItem item : picked) {
            // Picks beyond nine are dropped without notice.
            if (images.size() >= MAX_COUNT) break;
            FormImage image = new FormImage();
            image.path = item.path;
            image.uploading = true;
            images.add(image);
            uploadManager.setFile(new File(item.path));
            // The path is the tag, so the reply finds its image.
            uploadManager.doRequest(item.path);
        }
        showImages();
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String tag) {
        // 800 brings the uploaded AttaRes and 801 reports a failed upload; other codes go straight
        // to the base class.
        if (what == 800 || what == 801) {
            for (int i = 0; i < images.size(); i++) {
                FormImage image = images.get(i);
                // Skips finished images. Two images from the same path are matched in list order,
                // one per reply, and a reply for an image already removed matches nothing.
                if (!image.uploading || !image.path.equals(tag)) continue;
                image.uploading = false;
                if (what == 800) {
                    image.url = ((AttaRes) obj).getUrl();
                } else {
                    // Breaking right after the removal keeps the loop from stepping over the next
                    // entry.
                    images.remove(i);
                    ToastUtil2.showToast("图片上传失败");
                }
                showImages();
                break;
            }
        }
        // The base class still receives every reply, including the upload results handled above.
        super.OnBack(what, obj, msg, tag);
    }

    private void showImages() {
        LinearLayout layout = findViewById(R.id.mbase_form_images_ll);
        // A layout without the grid container shows no images.
        if (layout == null) return;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.removeAllViews();
        int margin = (int) DensityUtil.getInstance().toPixels(8);
        // The cell size leaves four 8dp gaps across the screen; on a 1080px screen where 8dp is
        // 24px, (1080 - 96) / 3 = 328px.
        int size = ((int) DensityUtil.getInstance().getScreenWidth() - margin * (COLUMNS + 1)) / COLUMNS;
        // One extra cell for the add button, only while editing and below nine images.
        int count = images.size() + (editable && images.size() < MAX_COUNT ? 1 : 0);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at every third cell, so cells 0, 3 and 6 open rows one, two and
            // three.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(this);
                layout.addView(row);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.topMargin = margin;
            // The add cell is always last, at index images.size().
            if (i == images.size()) {
                row.addView(addCell(), params);
                continue;
            }
            row.addView(imageCell(i), params);
        }
    }

    private View addCell() {
        TextView add = new TextView(this);
        add.setText("+");
        add.setTextSize(30);
        add.setGravity(Gravity.CENTER);
        add.setBackgroundColor(0xfff1f1f1);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInput();
                showImageSelectDialog();
            }
        });
        return add;
    }

    private View imageCell(final int index) {
        FormImage image = images.get(index);
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setAlpha(image.uploading ? 0.5f : 1f);
        ImageLoader.loadNoCheck(this, image.url != null ? image.url : image.path, R.drawable.default_image, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                // The preview covers every image, using the url when uploaded and the local path
                // otherwise, and opens at the tapped index.
                for (FormImage item : images) paths.add(item.url != null ? item.url : item.path);
                photoManager.previewImages(paths, index);
            }
        });
        if (!editable) return view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Removes by the index captured when the grid was drawn; the grid is redrawn after
                // each removal, so the indexes match the list again.
                images.remove(index);
                showImages();
                return true;
            }
        });
        return view;
    }
}
