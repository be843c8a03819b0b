/*
 * Lets the user pick up to 9 images, lays them out as a three-column grid of tiles, and uploads
 * them one by one when the bar's save action runs. onImagesSelected rebuilds the grid and
 * imagePaths, giving each tile a view id equal to its position so onClick can tell an image from
 * the add tile. option uploads the image at currentIndex, using that index as the request tag.
 * OnBack records a success, moves currentIndex on and calls option again until every image has
 * been tried. After the last one, a delayed handler message either posts the uploaded attachments
 * through EventBus and closes the screen, or only dismisses the progress dialog.
 */
package dranodor.ui.activity.on_duty.loading;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.upload.UploadManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.BaseActivity2;
import modulebase.image.ImageLoader;
import modulebase.util.DensityUtil;
import modulebase.utils.common.ToastUtil2;

import modulebase.db.entity.ImageItem;
import com.library.baseui.util.number.IntParser;

import org.greenrobot.eventbus.EventBus;

import dranodor.R;
import dranodor.ui.dialog.UploadProgressDialog;
import dranodor.ui.event.AttachmentBundle;

/**
 * 文件描述：发表图片
 */
public class LoadingImageActivityDuty extends BaseActivity2 {
    LinearLayout rootLayout;
    RelativeLayout picContainer;
    LinearLayout imagesLayout;

    /**
     * Side length of each square tile: (screen width − 4 × margin) / 3, which leaves room for
     * three tiles and their left margins. A 1080-wide screen gives (1080 − 64) / 3 = 338.
     */
    private int imageSize;
    private UploadManager uploader;
    private UploadProgressDialog progressDialog;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private int margin = 16;
    /**
     * True while a save is in progress. The cancel button clears it, so late upload callbacks are
     * dropped in OnBack.
     */
    private boolean uploading = false;
    /**
     * Index into imagePaths of the image being uploaded. It is also sent as the request tag.
     */
    private int currentIndex = 0;
    /**
     * Server results of successful uploads, in upload order. Images that fail are left out.
     */
    private List<modulebase.net.res.loading.AttaRes> uploadedAttachments =
            new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loading_image_duty);
        setBarColor();
        setBarTvText(1, "添加图片");
        setBarTvText(2, "保存");
        setBarBack();

        rootLayout = findViewById(R.id.root_ll);
        picContainer = findViewById(R.id.pic_rt);
        imagesLayout = findViewById(R.id.images_ll);
        findViewById(R.id.up_image_iv).setOnClickListener(this);
        findViewById(R.id.upload_tv_lt).setOnClickListener(this);
        imageSize = ((int) DensityUtil.getInstance().getScreenWidth() - margin * 4) / 3;

        uploader = new UploadManager(this);
        progressDialog = new UploadProgressDialog(this);
        progressDialog.setListener(this);
        progressDialog.setMessage("图片上传中请耐心等待");

        initImageSelect();
    }

    @Override
    protected void option() {
        // With nothing selected, no upload starts.
        if (imagePaths.size() == 0) {
            ToastUtil2.showToast("请选择要添加的图片");
            return;
        }
        uploading = true;
        String imagePath = imagePaths.get(currentIndex);

        uploader.setArticleImage();
        uploader.setFile(new File(imagePath));
        // The index travels as the tag so OnBack can match the result to its local path.
        uploader.doRequest(currentIndex + "");

        // The dialog is shown on the first upload and stays up while option is called for each
        // following image.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        // Button 2 means the user cancelled; the index is reset so the next save starts again from
        // the first image.
        if (buttonId == 2) {
            //取消上传事务
            currentIndex = 0;
            uploading = false;
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onClick(int i) {
        if (i == R.id.up_image_iv || i == R.id.upload_tv_lt) {
            showImageOption();
        } else if (i + 1 > imagePaths.size()) {
            showImageOption();
        } else {
            //打开图片浏览
            photoManager.previewImages(imagePaths, i);
        }
    }

    @Override
    public void openGallery() {
        // Allows at most 9 images and passes the current paths along with the request.
        photoManager.selectImages(9, imagePaths);
    }

    @Override
    protected void onImagesSelected(List<ImageItem> data) {
        // A null result keeps the current grid. An empty one clears the grid and shows the
        // placeholder instead.
        if (data == null) {
            return;
        }

        imagesLayout.removeAllViews();
        imagePaths = new ArrayList<>();
        if (data.size() == 0) {
            picContainer.setVisibility(View.VISIBLE);
            return;
        }

        //只有9张的时候无加号
        if (data.size() != 9) {
            ImageItem image = new ImageItem();
            data.add(image);
        }
        picContainer.setVisibility(View.GONE);
        LinearLayout layout = null;

        for (int i = 0; i < data.size(); i++) {
            ImageItem item = data.get(i);
            String path = item.path;
            // A new horizontal row starts at every third tile.
            if (i % 3 == 0) {
                layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                imagesLayout.addView(layout);
            }

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(imageSize, imageSize);
            params.leftMargin = params.topMargin = margin;

            ImageView imageView = new ImageView(this);
            imageView.setId(i);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setLayoutParams(params);
            layout.addView(imageView);

            imageView.setOnClickListener(this);

            // Only tiles with a path go into imagePaths, so its order matches the tile ids 0, 1, 2
            // and so on.
            if (TextUtils.isEmpty(path)) {
                imageView.setImageResource(R.mipmap.ic_add_photo);
            } else {
                ImageLoader.loadImage(this, item.path, imageView);
                imagePaths.add(item.path);
            }
        }

        //填充空白
        int count = layout.getChildCount();
        // Pads the last row with blank views up to three. Four images plus the add tile make rows
        // of 3 and 2, so one blank is added; 9 images fill three rows and add none.
        for (int j = 0; j < 3 - count; j++) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(imageSize, imageSize);
            params.leftMargin = margin;
            ImageView view = new ImageView(this);
            layout.addView(view);
        }
    }

    @Override
    public void OnBack(int what, Object object, String error, String tag) {
        // After a cancel, any callback still arriving resets the collected attachments and is
        // otherwise ignored.
        if (!uploading) {
            uploadedAttachments = new ArrayList<>();
            return;
        }
        // A missing or unreadable tag falls back to index 0.
        int index = IntParser.toInt(tag, 0);
        switch (what) {
            case 800:
                // Code 800 is a successful upload; error and tag are cleared so the base handler
                // shows no message.
                error = "";
                tag = "";
                AttaRes res = (AttaRes) object;
                res.localUrl = imagePaths.get(index);
                uploadedAttachments.add(res);
                break;
            // Any code other than 800 adds nothing to uploadedAttachments. Code 801 only clears
            // the tag, keeping error for the base handler.
            case 801:
                tag = "";
                break;
        }
        // Every callback, success or not, moves on to the next image, so one failure doesn't stop
        // the rest.
        currentIndex = index + 1;
        int imagesSize = imagePaths.size();
        int successCount = uploadedAttachments.size();
        progressDialog.updateProgress(currentIndex, imagesSize);
        if (imagesSize != currentIndex) {
            option();
        } else {
            currentIndex = 0;
            //全部失败
            if (imagesSize == index + 1 && successCount == 0) {
                error = imagesSize - successCount + "张图片上传失败";
            }
            // Example: 3 images with 2 uploaded sends message 1 and posts those 2. With none
            // uploaded, message 2 only closes the dialog.
            if (imagesSize == index + 1 && successCount > 0) {
                //完成
                getHandler().sendEmptyMessageDelayed(1, 500);
            } else {
                getHandler().sendEmptyMessageDelayed(2, 500);
            }
            // Base handling runs once, after the last image, with the error text built above.
            super.OnBack(what, object, error, tag);
        }
    }

    @Override
    protected void handleMessage(Message message) {
        // Both messages close the progress dialog, but only message 1 publishes and finishes.
        // After a full failure the user stays on the screen and can save again, starting from the
        // first image.
        progressDialog.dismiss();
        if (message.what == 1) {
            AttachmentBundle bundle = new AttachmentBundle();
            // count is set to 1 here, while the video screen in this document posts 3 with a
            // single attachment.
            bundle.count = 1;
            bundle.attachments = uploadedAttachments;
            EventBus.getDefault().post(bundle);
            finish();
        }
    }
}
