/*
 * Plays a video and adds it to an article as an attachment. With an "arg1" URL it only previews
 * that URL. Otherwise it shows a local video taken from the "bean" extra or the "arg0" path, and a
 * media scan fills in the details. On confirm, a video already recorded in VideoRepository is
 * reused at once. Any other video first gets a token from UploadVideoTask, after a data-usage
 * warning on a mobile network, and is then sent by UploadManager.upload. OnBack handles the
 * replies and matches upload replies to the current upload through uploadStartTime. Success stores
 * an AttachmentItem, posts it as an AttachmentInfo and returns to MDocArtCompileActivity.
 */
package dranodor.ui.activity.loading;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.Date;

import dranodor.R;
import modulebase.db.entity.AttachmentItem;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.common.util.NetworkUtil;
import modulebase.utils.common.ToastUtil2;

import dranodor.media.VideoLoader;
import dranodor.media.VideoRepository;
import dranodor.net.api.upload.UploadVideoTask;
import dranodor.net.api.upload.UploadManager;
import dranodor.net.res.loading.Upload7NRes;
import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.dept.ReportForm;
import dranodor.ui.event.AttachmentInfo;
import dranodor.ui.dialog.UploadProgressDialog;
import dranodor.ui.view.media.PlayVideo;

import com.library.baseui.util.number.IntParser;

/**
 * description: 上传视频
 */

public class LoadingVideoActivity extends BaseActivity {

    /**
     * value holds the path or URL, name the title, code a number that divided by 1000 gives the
     * stored length, extra the size, and remark the source of the cover image.
     */
    private ReportForm videoBean;

    private String fileName;

    private PlayVideo videoView;
    private UploadManager uploader;
    private UploadVideoTask tokenRequest;
    private UploadProgressDialog progressDialog;
    private HintDialog wifiDialog;
    /**
     * Each upload is stamped with this time, and replies 500, 501 and 502 carrying a different
     * stamp are treated as belonging to an earlier upload.
     */
    private long uploadStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setBarColor();
        setBarTvText(1, "添加视频");

        videoView = findViewById(R.id.play_video);
        findViewById(R.id.video_confirm_tv).setOnClickListener(this);
        uploader = new UploadManager(this);
        tokenRequest = new UploadVideoTask(this);
        progressDialog = new UploadProgressDialog(this);
        progressDialog.setListener(this);
        progressDialog.setMessage("视频上传中请耐心等待");

        String previewVideo = getStringExtra("arg1");
        if (!TextUtils.isEmpty(previewVideo)) {
            findViewById(R.id.video_confirm_tv).setVisibility(View.VISIBLE);
            setBarTvText(1, "视频播放");
            videoView.setUrlCenter(previewVideo);
            videoView.setVideoImage(previewVideo);
            setBarBack();
            // In preview mode videoBean holds only the URL, so the confirm lookup uses empty
            // length and size values.
            videoBean = new ReportForm();
            videoBean.value = previewVideo;
        } else {
            initVideoSource();
        }
    }

    private void initVideoSource() {
        videoBean = (ReportForm) getObjectExtra("bean");
        if (videoBean == null)
            videoBean = new ReportForm();
        String path = getStringExtra("arg0");
        if (!TextUtils.isEmpty(path)) {
            videoBean.value = path;
            // The path from "arg0" replaces any value from "bean". The scan started here later
            // rebuilds videoBean in onScanPathCompleted.
            onScanFile(path);
        }

        videoView.setUrlCenter(videoBean.value);
        LogUtil.log("", videoBean.remark);
        videoView.setVideoImage(videoBean.remark);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.video_confirm_tv) {
            String filePath = videoBean.value;
            // The lookup key is the path, the length code / 1000 as text and the size. For
            // example, code "65000" gives "65", and an unreadable code gives "0".
            AttachmentItem message = VideoRepository.findVideo(filePath, IntParser.parseInt(videoBean.code, 0) / 1000 + "", videoBean.extra);
            String url = message != null ? message.mediaUrl : "";
            File videoFile = new File(filePath);
            // A video counts as invalid only when nothing was recorded for it and no local file
            // exists at its path.
            if (TextUtils.isEmpty(url) && !videoFile.exists()) {
                ToastUtil2.showToast("无效视频...");
                return;
            }
            // Without a stored URL the local file is uploaded. With one, the stored record is
            // posted and the editor is shown again without any upload.
            if (TextUtils.isEmpty(url)) {
                fileName = videoFile.getName();
                startUpload();
            } else {
                postVideoEvent(message);
                ActivityNavigator.backToActivity(MDocArtCompileActivity.class);
                finish();
            }
        }
    }

    /**
     * Value 1 means no confirmation is pending, and 2 means the mobile-data dialog is waiting for
     * the user.
     */
    private int uploadType = 1;

    private void startUpload() {
        int type = NetworkUtil.getInstance().setContext(this).getNetworkType();
        // Any network type above 1 goes through the data-usage dialog first, and its "continue"
        // button then starts the same request.
        if (type > 1) {
            showCellularWarning();
        } else {
            uploadType = 1;
            tokenRequest.setFileName(fileName);
            tokenRequest.doRequest(videoBean.value);
            progressDialog.show();
        }
    }

    private void showCellularWarning() {
        uploadType = 2;
        // The dialog is built once and shown again on later attempts.
        if (wifiDialog == null) {
            wifiDialog = new HintDialog(this);
            wifiDialog.setTexts("提示", "您当前使用的是2g/3g/4g网络，继续上传会消耗您的数据流量。", "取消", "继续");
            wifiDialog.setListener(this);
        }
        wifiDialog.show();
    }

    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        // Also runs for the progress dialog's callbacks. Since uploadType is reset to 1 here, a
        // later button 2 from that dialog does not start the upload again.
        if (uploadType == 2 && buttonId == 2) {
            uploadType = 1;
            tokenRequest.setFileName(fileName);
            tokenRequest.doRequest(videoBean.value);
            progressDialog.show();
        }
        // msgId 200 is taken as the progress dialog. Its button 2 cancels the running upload.
        if (msgId == 200) {
            if (buttonId == 2) {
                uploader.cancel();
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Base URL from the token reply; on success it is joined with the key in msg by a "/".
     */
    private String uploadedUrl = "";

    @Override
    public void OnBack(int what, Object obj, String msg, String path) {
        switch (what) {
            case 600:
                // The tag holds the path the token was asked for, so a token for a video that has
                // since been replaced is dropped.
                if (path.equals(videoBean.value)) {
                    File file = new File(path);
                    Upload7NRes token = (Upload7NRes) obj;
                    uploadedUrl = token.url;
                    uploadStartTime = new Date().getTime();
                    uploader.upload(token.token, file, IntParser.parseLong(videoBean.extra), uploadStartTime);
                }
                break;
            case 500:
                // An outdated success reply has its msg cleared and records nothing.
                if (uploadStartTime != (long) obj) {
                    msg = "";
                    break;
                }
                //上传成功
                String resultUrl = uploadedUrl + "/" + msg;
                LogUtil.log("VideosActivity", "添加完成url:" + resultUrl);
                AttachmentItem message = new AttachmentItem();
                message.mediaTitle = videoBean.name;
                message.mediaPath = videoBean.value;
                message.mediaUrl = resultUrl;
                message.mediaType = 2;
                // Length and size come from videoBean in the same way as the lookup key in
                // onClick, so the stored record carries the values that lookup uses.
                message.mediaLength = IntParser.parseInt(videoBean.code, 0) / 1000;
                message.mediaSize = videoBean.extra;
                VideoRepository.insertVideo(message);
                progressDialog.showSucceed("视频上传完成");
                // The success text stays on screen for 1500 ms before handleMessage closes the
                // dialog and returns to the editor.
                getHandler().sendEmptyMessageDelayed(1, 1500);
                postVideoEvent(message);
                msg = "";
                break;
            case 501:
                if (uploadStartTime != (long) obj) break;
                progressDialog.dismiss();
                break;
            case 502:
                if (uploadStartTime != (long) obj) {
                    msg = "";
                    break;
                }
                // Progress updates return early and never reach super.OnBack.
                progressDialog.updateProgressPercent(IntParser.parseDouble(msg, 0.0));
                return;
            case 601:
                progressDialog.dismiss();
                break;
        }
        // The path tag is replaced with an empty string before the reply goes to the base class.
        super.OnBack(what, obj, msg, "");
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            progressDialog.dismiss();
            ActivityNavigator.backToActivity(MDocArtCompileActivity.class);
            finish();
        }
    }

    /**
     * Type 3 and the target class go with the item, so the event carries both the kind of
     * attachment and the screen it is meant for.
     */
    private void postVideoEvent(AttachmentItem message) {
        AttachmentInfo info = new AttachmentInfo();
        info.type = 3;
        info.attachmentSource = message;
        info.cls = MDocArtCompileActivity.class;
        org.greenrobot.eventbus.EventBus.getDefault().post(info);
    }

    @Override
    protected void onScanPathCompleted(String path, Uri uri, int state) {
        if (uri != null) {
            // Reloads the video's details from the scanned URI once the scan finishes. If that gives
            // nothing, a bare ReportForm holding only the path is used.
            videoBean = VideoLoader.getInstance().loadByUri(this, uri);
        }
        if (videoBean == null) {
            videoBean = new ReportForm();
            videoBean.value = path;
        }
        // The cover is refreshed from the rebuilt details, or from a null remark when only the
        // path is known.
        videoView.setVideoImage(videoBean.remark);
    }

    @Override
    protected void onDestroy() {
        // The media scan is stopped before the activity is torn down.
        onScanStop();
        super.onDestroy();
    }

}
