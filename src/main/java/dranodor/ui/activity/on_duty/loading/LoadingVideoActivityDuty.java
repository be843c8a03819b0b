/*
 * Either plays an existing video, or prepares a selected one and uploads it, then reports the
 * result through EventBus. A url in "arg1" switches to playback only; otherwise loadVideoBean
 * reads the item from "bean" and "arg0". The confirm button reuses a stored attachment when
 * VideoRepository finds one. A new upload takes two steps: uploadRequest fetches a token, whose
 * reply arrives in OnBack as code 600, then videoUploader sends the file and reports progress as
 * 502 and completion as 500. uploadStartTime tags each transfer so callbacks from an older one are
 * ignored, and pendingAction records whether a data-usage warning is waiting for the user.
 */
package dranodor.ui.activity.on_duty.loading;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.File;
import java.util.Date;

import modulebase.db.entity.AttachmentItem;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.LogUtil;
import modulebase.common.util.NetworkUtil;
import modulebase.utils.common.ToastUtil2;

import com.library.baseui.util.number.IntParser;

import org.greenrobot.eventbus.EventBus;

import dranodor.R;
import dranodor.media.VideoLoader;
import dranodor.media.VideoRepository;
import dranodor.net.api.upload.UploadVideoTask;
import dranodor.net.api.upload.UploadManager;
import dranodor.net.res.loading.Upload7NRes;
import dranodor.ui.dept.ReportForm;
import dranodor.ui.dialog.UploadProgressDialog;
import dranodor.ui.event.AttachmentBundle;
import dranodor.ui.view.media.PlayVideo;

/**
 * 文件描述：添加/播放视频
 */
public class LoadingVideoActivityDuty extends BaseActivity {
    /**
     * Shown over the video while it is paused.
     */
    RelativeLayout stopLayout;
    /**
     * Item being added. value holds the local path, and code, extra, name and remark feed the
     * length, size, title and preview image used below.
     */
    private ReportForm videoBean;
    private UploadProgressDialog progressDialog;

    private VideoView videoView;

    private PlayVideo playVideoView;

    /**
     * 7牛上传
     */
    private UploadVideoTask uploadRequest;
    private UploadManager videoUploader;

    /**
     * 1 for a normal upload and 2 while the mobile-data warning is showing. onDialogBack uses it
     * to tell the warning's buttons apart.
     */
    private int pendingAction = 1;
    private HintDialog confirmDialog;

    /**
     * Base url from the token reply. The text delivered with code 500 is appended after a slash.
     */
    private String remoteUrl = "";
    /**
     * Start stamp of the current transfer. It is passed to upload and compared with the Long that
     * each transfer callback carries.
     */
    private long uploadStartTime;
    /**
     * Only the file name, not the full path. It is used as the upload file name.
     */
    private String localPath;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_duty);
        setBarColor();
        setBarTvText(1, "添加视频");
        videoView = findViewById(R.id.video);
        stopLayout = findViewById(R.id.rl_stop);
        playVideoView = findViewById(R.id.play_video);
        findViewById(R.id.video_confirm_tv).setOnClickListener(this);

        videoUploader = new UploadManager(this);
        uploadRequest = new UploadVideoTask(this);
        progressDialog = new UploadProgressDialog(this);
        progressDialog.setListener(this);
        progressDialog.setMessage("视频上传中请耐心等待");
        String videoUrl = getStringExtra("arg1");
        // With a url the screen only plays: the confirm button is hidden and no item is loaded.
        if (!TextUtils.isEmpty(videoUrl)) {
            LogUtil.log("videoUrl " + videoUrl);
            findViewById(R.id.video_confirm_tv).setVisibility(View.GONE);
            setBarTvText(1, "视频播放");
            playVideoView.setUrlCenter(videoUrl);
            playVideoView.setVideoImage(videoUrl);
            setBarBack();
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setVisibility(View.VISIBLE);
        } else {
            loadVideoBean();
        }
        // Tapping the video toggles play and pause, showing the pause overlay only while paused.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    stopLayout.setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    stopLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 读取传入的视频信息
     */
    private void loadVideoBean() {
        // Falls back to an empty item when none is passed. A path in "arg0" overrides its value
        // and starts a media scan, which reloads the item in onScanPathCompleted.
        videoBean = (ReportForm) getObjectExtra("bean");
        if (videoBean == null) {
            videoBean = new ReportForm();
        }
        String path = getStringExtra("arg0");
        if (!TextUtils.isEmpty(path)) {
            videoBean.value = path;
            onScanFile(path);
        }

        playVideoView.setUrlCenter(videoBean.value);
        LogUtil.log("", videoBean.remark);
        playVideoView.setVideoImage(videoBean.remark);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.video_confirm_tv) {
            //确定 去上传

            String path = videoBean.value;
            // Looks up an earlier upload of the same file by path, length and size. The length is
            // code / 1000 as an integer, so "65400" becomes "65".
            AttachmentItem attachment =
                    VideoRepository.findVideo(path, String.valueOf(IntParser.toInt(videoBean.code, 0) / 1000), videoBean.extra);
            String remoteUrl = "";
            if (attachment != null) {
                remoteUrl = attachment.mediaUrl;
            }
            File file = new File(path);
            // Without a stored url, the local file must exist.
            if (TextUtils.isEmpty(remoteUrl) && !file.exists()) {
                //视频无效
                ToastUtil2.showToast("无效视频...");
                return;
            }
            // An already uploaded video is published straight away, and the screen closes without
            // another upload.
            if (TextUtils.isEmpty(remoteUrl)) {
                localPath = file.getName();
                startUpload();
            } else {
                //已有数据 退出
                publishResult(attachment);
                finish();
            }
        }
    }

    private void startUpload() {
        // Network types above 1 show the data-usage warning first. Otherwise the token request
        // starts now, tagged with the full path.
        if (NetworkUtil.getInstance().with(this).getNetworkType() > 1) {
            showNetworkWarning();
        } else {
            pendingAction = 1;
            uploadRequest.setFileName(localPath);
            uploadRequest.doRequest(videoBean.value);
            progressDialog.show();
        }
    }

    private void showNetworkWarning() {
        pendingAction = 2;
        // The dialog is built once and reused on later warnings.
        if (confirmDialog == null) {
            confirmDialog = new HintDialog(this);
            confirmDialog.setTexts("提示",
                    "您当前使用的是2g/3g/4g网络，继续上传会消耗您的数据流量。", "取消", "继续");
            confirmDialog.setListener(this);
        }
        confirmDialog.show();
    }

    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        if (pendingAction == 2) {
            // Button 2 is "继续", which starts the upload the warning held back.
            if (buttonId == 2) {
                pendingAction = 1;
                uploadRequest.setFileName(localPath);
                uploadRequest.doRequest(videoBean.value);
                progressDialog.show();
            }
        }
        // Dialog 200 is the progress dialog; its cancel stops the transfer and closes it.
        if (msgId == 200) {
            //上传取消
            if (buttonId == 2) {
                videoUploader.cancel();
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void OnBack(int what, Object object, String error, String path) {
        switch (what) {
            case 600:
                //进入上传七牛前
                if (path.equals(videoBean.value)) {
                    File file = new File(path);
                    Upload7NRes res = (Upload7NRes) object;
                    remoteUrl = res.url;
                    uploadStartTime = new Date().getTime();
                    // The size from extra is parsed as an int, and the new stamp goes with the
                    // transfer so its callbacks can be matched.
                    videoUploader.upload(res.token, file,
                            IntParser.parseInt(videoBean.extra), uploadStartTime);
                }
                break;

            case 601:
                progressDialog.dismiss();
                break;

            case 501:
                // A callback whose stamp differs from uploadStartTime belongs to an earlier
                // transfer and is skipped.
                if (uploadStartTime != (Long) object) {
                    break;
                }
                progressDialog.dismiss();
                break;

            case 502:
                //上传百分比
                if (uploadStartTime != (Long) object) {
                    error = "";
                    break;
                }
                // Progress returns early, so the base handler is not called for each progress
                // step.
                progressDialog.updateProgressPercent(IntParser.toDouble(error, 0.0));
                return;

            case 500:
                //上传完毕
                if (uploadStartTime != (Long) object) {
                    error = "";
                    break;
                }
                //生成一条视频附件
                String url = remoteUrl + "/" + error;
                LogUtil.log("VideosActivity", "添加完成url:" + url);
                AttachmentItem attachment = new AttachmentItem();
                attachment.mediaTitle = videoBean.name;
                attachment.mediaPath = videoBean.value;
                attachment.mediaUrl = url;
                attachment.mediaType = 2;
                // Path, code / 1000 and extra are stored the same way they are passed to findVideo
                // in onClick.
                attachment.mediaLength = IntParser.toInt(videoBean.code, 0) / 1000;
                attachment.mediaSize = videoBean.extra;

                VideoRepository.insertVideo(attachment);
                progressDialog.showSucceed("视频上传完成");
                //延时
                getHandler().sendEmptyMessageDelayed(1, 1500);

                publishResult(attachment);
                error = "";
                break;
        }
        // Skipped callbacks reach the base handler with an empty error, and the tag passed on is
        // always empty.
        super.OnBack(what, object, error, "");
    }

    @Override
    protected void handleMessage(Message message) {
        super.handleMessage(message);
        // In this screen, message 1 is sent only after a finished upload.
        if (message.what == 1) {
            //关闭对话框
            progressDialog.dismiss();
            finish();
        }
    }

    private void publishResult(AttachmentItem attachment) {
        AttachmentBundle bundle = new AttachmentBundle();
        // count 3 with a single attachmentSource, whereas the image screen posts count 1 with a
        // list.
        bundle.count = 3;
        bundle.attachmentSource = attachment;
        LogUtil.log("sssss");
        EventBus.getDefault().post(bundle);
    }

    @Override
    protected void onScanPathCompleted(String path, Uri uri, int loadType) {
        if (uri != null) {
            // The item is reloaded from the scanned uri.
            videoBean = VideoLoader.getInstance().loadByUri(this, uri);
        }
        // When no uri was given or loading returned null, a bare item with the scanned path is
        // used so later steps still have a path.
        if (videoBean == null) {
            videoBean = new ReportForm();
            videoBean.value = path;
        }

        playVideoView.setVideoImage(videoBean.remark);
    }

    @Override
    protected void onDestroy() {
        // The media scan is stopped before the base teardown.
        onScanStop();
        super.onDestroy();
    }
}
