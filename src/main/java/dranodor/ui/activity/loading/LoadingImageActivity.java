/*
 * Lets the user choose up to nine images and shows them as a grid of square thumbnails, three per
 * row, with an add cell after the last image. Saving uploads the chosen paths one after another
 * through UploadManager, and the index of the current image travels as the request tag. Each reply
 * in OnBack records the result, moves uploadIndex on and calls option() again until every path has
 * been sent. A delayed handler message then either posts the uploaded list as an AttachmentInfo
 * for MDocArtCompileActivity and finishes, or only closes the progress dialog. The uploading flag
 * and uploadIndex are shared by option, OnBack and the cancel button, so a cancelled batch ignores
 * replies that arrive later.
 */
package dranodor.ui.activity.loading;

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

import dranodor.R;
import modulebase.net.upload.UploadManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.BaseActivity2;
import modulebase.util.DensityUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.image.ImageLoader;

import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.event.AttachmentInfo;
import dranodor.ui.dialog.UploadProgressDialog;

import modulebase.db.entity.ImageItem;
import com.library.baseui.util.number.IntParser;

/**
 * description: 添加图片
 */
public class LoadingImageActivity extends BaseActivity2 {

	/**
	 * Paths in grid order; a position here equals the id of its thumbnail view and the tag of its
	 * upload.
	 */
	private ArrayList<String> picPaths = new ArrayList<>();
	private int margin= 16;
	LinearLayout rootLayout;
	RelativeLayout picLayout;
	LinearLayout imagesLayout;
	private int imageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_image);
		setBarColor();
		setBarTvText(1, "添加图片");
		setBarTvText(2, "保存");
		setBarBack();
		rootLayout = findViewById(R.id.root_ll);
		picLayout = findViewById(R.id.pic_rt);
		imagesLayout = findViewById(R.id.images_ll);
		findViewById(R.id.up_image_iv).setOnClickListener(this);
		findViewById(R.id.upload_tv_lt).setOnClickListener(this);
		// Leaves room for four margins. For example, with a width of 1080 each cell is (1080 - 64)
		// / 3 = 338, so three cells and three left margins take up 1062.
		imageSize = ((int)DensityUtil.getInstance().getScreenWidth() - margin*4)/3;

		uploader = new UploadManager(this);
		progressDialog = new UploadProgressDialog(this);
		progressDialog.setListener(this);
		progressDialog.setMessage("图片上传中请耐心等待");
		initImageSelect();
	}

	@Override
	protected void option() {
		if (picPaths.size() == 0) {
			ToastUtil2.showToast("请选择要添加的图片");
			return;
		}
		// The flag must be set before the request is sent, because OnBack discards replies while
		// it is false.
		uploading = true;
		String imagePath = picPaths.get(uploadIndex);
		uploader.setArticleImage();
		uploader.setFile(new File(imagePath));
		// The index is sent as the tag so OnBack can find the local path and the position of the
		// reply.
		uploader.doRequest("" + uploadIndex);
		// The dialog stays open across the whole chain of calls and is shown only on the first
		// one.
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	@Override
	public void onDialogBack(int msgId, int buttonId, String... msgs) {
		// Button 2 from the progress dialog cancels the batch. With uploading false, any reply that
		// arrives later only clears uploadedList.
		if (buttonId == 2) {
			uploadIndex = 0;
			uploading = false;
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onClick(int id) {
		if (id == R.id.up_image_iv || id == R.id.upload_tv_lt) {
			showImageSelectDialog();
		} else if (id + 1 > picPaths.size()) {
			showImageSelectDialog();
		} else {
			photoManager.previewImages(picPaths, id);
		}
	}

	@Override
	public void openGallery() {
		photoManager.selectImages(9, picPaths);
	}

	@Override
	protected void onImagesSelected(List<ImageItem> imageItems) {
		// A null result leaves the grid unchanged. An empty result clears it and shows the empty
		// placeholder layout again.
		if (imageItems == null) return;
		imagesLayout.removeAllViews();
		picPaths = new ArrayList<>();
		if (imageItems.size() == 0) {
			picLayout.setVisibility(View.VISIBLE);
			return;
		}
		// Below nine images an empty ImageItem is appended. Its empty path later gives it the add
		// icon and keeps it out of picPaths.
		if (imageItems.size() != 9) {
			//添加至最后
			imageItems.add(new ImageItem());
		}
		picLayout.setVisibility(View.GONE);
		LinearLayout layout = null;
		for (int i = 0; i < imageItems.size(); i++) {
			ImageItem imageItem = imageItems.get(i);
			String path = imageItem.path;
			// A new row starts at every third cell. For example, five images plus the add cell
			// fill two rows of three.
			if (i % 3 == 0) {
				layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				imagesLayout.addView(layout);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
			params.topMargin = margin;
			params.leftMargin = margin;
			ImageView view = new ImageView(this);
			view.setId(i);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(params);
			layout.addView(view);
			view.setOnClickListener(this);
			if (TextUtils.isEmpty(path)) {
				view.setImageResource(R.mipmap.ic_add_photo);
			} else {
				ImageLoader.loadImage(this, imageItem.path, view);
				picPaths.add(imageItem.path);
			}
		}

		// The last row is padded with blank views up to three cells, so a row holding one cell
		// gets two blanks.
		int size = layout.getChildCount();
		for (int i = 0; i < 3 - size; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
			params.leftMargin = margin;
			layout.addView(new ImageView(this));
		}
	}


	private UploadProgressDialog progressDialog;
	private List<AttaRes> uploadedList = new ArrayList<>();
	private UploadManager uploader;
	private boolean uploading = false;
	private int uploadIndex = 0;

	@Override
	public void OnBack(int what, Object obj, String msg, String tag) {
		// Replies after a cancel only clear the result list and are otherwise ignored.
		if (!uploading) {
			uploadedList = new ArrayList<>();
			return;
		}
		// The tag carries the position from option(); an unreadable tag counts as position 0.
		int index = IntParser.parseInt(tag, 0);
		switch (what) {
			// An AttaRes reply is kept together with its local path, and msg and tag are cleared
			// before they reach super.OnBack. Code 801 clears only the tag, and other codes pass
			// through unchanged.
			case 800:
				AttaRes attachmentRes = (AttaRes) obj;
				attachmentRes.localUrl = picPaths.get(index);
				uploadedList.add(attachmentRes);
				msg = "";
				tag = "";
				break;
			case 801:
				tag = "";
				break;
		}
		// Failed images still move the index forward, so one failure does not stop the images
		// after it.
		uploadIndex = index + 1;
		int total = picPaths.size();
		int success = uploadedList.size();
		progressDialog.updateProgress(uploadIndex, total);
		if (total != uploadIndex) {
			option();
			return;
		}
		// Resetting here lets a later save start again from the first image.
		uploadIndex = 0;
		// If nothing succeeded, msg becomes the count of failed images followed by a fixed text.
		// For example, three failures out of three give 3 followed by that text.
		if (total == index + 1 && success == 0) {
			msg = (total - success) + "张图片上传失败";
		}
		if (total == index + 1 && success > 0) {
			// Message 1 sends on the uploaded list and message 2 only closes the dialog; the 500
			// ms delay leaves the final progress on screen for a moment.
			getHandler().sendEmptyMessageDelayed(1, 500);
		} else {
			getHandler().sendEmptyMessageDelayed(2, 500);
		}
		super.OnBack(what, obj, msg, tag);
	}

	@Override
	protected void handleMessage(Message msg) {
		// The dialog is closed for either message, but only message 1 posts the uploaded list and
		// finishes the screen.
		progressDialog.dismiss();
		if (msg.what == 1) {
			AttachmentInfo info = new AttachmentInfo();
			info.type = 1;
			info.attachments = uploadedList;
			info.cls = MDocArtCompileActivity.class;
			org.greenrobot.eventbus.EventBus.getDefault().post(info);
			finish();
		}
	}

}
