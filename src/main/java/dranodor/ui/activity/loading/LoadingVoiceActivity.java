/*
 * Records voice clips, keeps them in a local list backed by VideoRepository, and uploads a chosen
 * clip, after which it is handed to the article editor or the knowledge-update screen depending on
 * sourceType. recordState (1 idle, 2 recording, 3 paused or stopped) is moved to 2 or 3 only by
 * RecordCallback as VoiceRecorder reports events, and the click handlers read it to decide what
 * the state, re-record and save controls do. One confirm dialog and one title dialog serve several
 * purposes, so pendingAction is set before each show and read in onDialogBack to route the button
 * result. Upload progress and results arrive through OnBack, and a delayed handler message
 * finishes a successful upload.
 */
package dranodor.ui.activity.loading;

import android.Manifest;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.library.baseui.utils.media.MediaPlayerManager;
import com.library.baseui.utils.media.VoiceRecorder;
import com.library.baseui.util.number.IntParser;
import com.library.baseui.utils.text.TextSpanUtil;
import com.library.baseui.util.date.DateFormatUtil;
import modulebase.util.ActivityNavigator;
import modulebase.common.util.FileUtil;
import modulebase.util.LogUtil;
import modulebase.util.PasswordUtil;
import modulebase.utils.common.PermissionConstants;
import modulebase.utils.common.PermissionHelper;
import modulebase.utils.common.ToastUtil2;
import modulebase.db.entity.AttachmentItem;
import modulebase.net.upload.UploadManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.dialog.HintDialog;

import dranodor.R;
import dranodor.media.VideoRepository;
import dranodor.net.res.know.DocKnowDateRes;
import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.activity.know.KnowUpdateActivity;
import dranodor.ui.article.adapter.LoadingRecordAdapter;
import dranodor.ui.event.AttachmentInfo;
import dranodor.ui.dialog.InputDialog2;
import dranodor.ui.dialog.UploadProgressDialog;

public class LoadingVoiceActivity extends BaseActivity implements LoadingRecordAdapter.RecordActions {

    ListView listView;
    ImageView volumeIv;
    TextView msgTv;
    ImageView stateIv;
    TextView saveTv;
    TextView restTv;
    private LoadingRecordAdapter voiceAdapter;
    /**
     * Read from the "arg0" extra; "1" selects the article audio upload and the article-editor
     * hand-off, "2" selects the SNS audio upload and the knowledge-update screen.
     */
    public String sourceType;
    private InputDialog2 titleDialog;
    private HintDialog confirmDialog;
    private UploadProgressDialog progressDialog;
    private UploadManager uploader;
    private String docPhone;//当前医生
    private VoiceRecorder recorder;//录音录制器
    private int recordState = 1;//录音状态 1未开始，2录制中，3暂停或停止
    private boolean uploading = false;//正在上传语音文件
    private int recordSeconds;//录音时间
    private boolean permissionGranted;//权限状态已授权
    private int selectedPosition;//适配器 当前点击item
    /**
     * Codes used here: 1 save a new clip's title, 2 rename a clip, 3 delete a clip, 4 time-limit
     * notice, 5 leave with unsaved audio, 6 upload in progress, 7 re-record.
     */
    private int pendingAction;//当前弹窗对应的操作
    private AttachmentItem pendingRecord;//正在上传的录音项
    /**
     * openRecordResult skips any item whose path is in this list, and uploadRecord removes the
     * path again when the user retries that clip.
     */
    private ArrayList<String> uploadedPaths = new ArrayList<>();//已取消上传的录音路径
    /**
     * Set by the 800 upload callback and consumed 1500 ms later by handleMessage for message 3.
     */
    private AttachmentItem savedRecord;//上传完成的录音项
    private boolean recordFinished;//此次录音完成了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_voice);
        setBarColor();
        setBarTvText(1, "添加语音");
        setBarBack();

        listView = findViewById(R.id.lv);
        sourceType = getStringExtra("arg0");
        View view = LayoutInflater.from(this).inflate(R.layout.item_art_record_head, null);
        volumeIv = view.findViewById(R.id.article_record_volume_iv);
        msgTv = view.findViewById(R.id.article_record_msg_tv);
        stateIv = view.findViewById(R.id.article_record_state_iv);
        restTv = view.findViewById(R.id.article_record_rest_tv);
        saveTv = view.findViewById(R.id.article_record_save_tv);
        // Stays hidden until RecordCallback reports that recording has started.
        volumeIv.setVisibility(View.GONE);
        stateIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        restTv.setOnClickListener(this);
        view.findViewById(R.id.article_help_tv).setOnClickListener(this);
        listView.addHeaderView(view);
        voiceAdapter = new LoadingRecordAdapter(this, listView, sourceType);
        listView.setAdapter(voiceAdapter);

        docPhone = application.getUserDoc().getDocPhone();
        // Stale entries are pruned before the current doctor's clips are read, so the list is
        // built from what remains.
        VideoRepository.deleteEmptyPaths();
        List<AttachmentItem> audioList = VideoRepository.listVideos(docPhone);
        voiceAdapter.setData(audioList);

        uploader = new UploadManager(this);
        titleDialog = new InputDialog2(this);
        // Each dialog reports its buttons back to this activity through onDialogBack,
        // distinguished by its from code.
        titleDialog.setListener(this);
        titleDialog.setTitle("请输入音频标题");
        titleDialog.setMaxLength(50);
        confirmDialog = new HintDialog(this);
        confirmDialog.setMsgGravity(Gravity.CENTER);
        confirmDialog.setListener(this);
        progressDialog = new UploadProgressDialog(this);
        progressDialog.setListener(this);
        progressDialog.setMessage("音频上传中请耐心等待");

        recorder = new VoiceRecorder();
        // The callback has to be attached before any start call, because it is what moves
        // recordState and updates the header views.
        recorder.setCallback(new RecordCallback());
        recorder.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // The pause request does not change recordState itself; states 2 and 3 both reach the
        // warning below, so the dialog appears whether or not the pause callback has already
        // arrived.
        if (recordState == 2) {//录音中->暂停
            onClick(R.id.article_record_state_iv);
        }
        // With the warning shown, leaving happens only through onDialogBack result 1 with
        // pendingAction 5, which stops the recorder first.
        if (recordState == 2 || recordState == 3) {
            pendingAction = 5;//返回提示
            confirmDialog.setSingleButton(false);
            confirmDialog.setTexts("提示", "当前有未保存的录音，继续返回将失去录音", "继续返回", "暂不返回");
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onClick(int resId) {
        if (resId == R.id.article_help_tv) {
            confirmDialog.setSingleButton(true);
            confirmDialog.setMsg("更换手机或者卸载重装应用后，本地录音不保存");
            confirmDialog.setAllText("我知道了");
            confirmDialog.show();
        } else if (resId == R.id.article_record_state_iv) {//录音开始暂停
            handleRecordAction(1);
        } else if (resId == R.id.article_record_rest_tv) {//重录
            handleRecordAction(2);
        } else if (resId == R.id.article_record_save_tv) {//保存录音（语音标题）
            handleRecordAction(3);
        }
    }

    private void handleRecordAction(int type) {
        if (type == 1) {//开始录音或暂停或继续录音
            toggleRecording();
        } else if (type == 2) {//重录
            // Re-record and save act only in state 3; taps while idle or recording are ignored.
            if (recordState != 3) {
                return;
            }
            pendingAction = 7;//重录弹窗
            confirmDialog.setSingleButton(false);
            confirmDialog.setTexts("提示", "重录不会保存已录的音频，确定吗？", "返回", "我要重录");
            confirmDialog.show();
        } else if (type == 3) {//保存
            if (recordState != 3) {
                return;
            }
            // recordSeconds comes from onRecordProgress; a 4-second clip shows the toast and stays
            // in state 3, so the user can resume recording and try again.
            if (recordSeconds < 5) {
                ToastUtil2.show("录音时间太短，请继续录音....");
                return;
            }
            // Clearing the field keeps a previous title from being offered, and pendingAction 1
            // makes the confirmation build a new item.
            titleDialog.setContent("");
            pendingAction = 1;//保存录音标题
            titleDialog.show();
        }
    }

    private void requestRecordPermission() {
        if (permissionGranted) {
            return;
        }
        // Asks for microphone and two storage permissions under request code 900; only a result of
        // 0 in RecordPermissionCallback sets permissionGranted.
        PermissionHelper.getInstance().requestPermissions(this,
                new RecordPermissionCallback(), 900,
                new String[]{Manifest.permission.RECORD_AUDIO,
                        PermissionConstants.STORAGE_PERMISSIONS[0],
                        PermissionConstants.STORAGE_PERMISSIONS[1]}
        );
    }

    private void toggleRecording() {
        LogUtil.log("recordState", recordState);
        if (recordState == 1) {//开始
            if (!permissionGranted) {
                requestRecordPermission();
            }
            // Recording starts only if permissionGranted is already true when the request call
            // returns; otherwise this tap does nothing more and a later tap tries again.
            if (!permissionGranted) {
                return;
            }

            // The file name comes from the current time passed through PasswordUtil.encrypt and
            // FileUtil.toFileName, with an .amr extension to match the AMR_NB format and encoder
            // below.
            String name = FileUtil.toFileName(PasswordUtil.encrypt("" + System.currentTimeMillis()));
            String path = name + ".amr";
            recorder.prepare(path, MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB);
            recorder.start();
            LogUtil.log("recordState", "录音开始");
        } else if (recordState == 2) {//暂停
            // recordState stays 2 until the recorder's pause callback sets it to 3.
            recorder.pause();
            LogUtil.log("recordState", "暂停");
        } else if (recordState == 3) {//继续
            // After the recorder has stopped on its own, resuming is refused and the time-limit
            // notice is shown again.
            if (recordFinished) {//结束
                showTimeLimitDialog();
                return;
            }
            recorder.resume();
            LogUtil.log("recordState", "继续录音");
        }
    }

    @Override
    public void onDialogBack(int from, int result, String... text) {
        // Only result 2 from source 101 is acted on, and it runs the title confirmation for
        // pendingAction 1 or 2.
        if (from == 101) {
            if (result == 2) {
                onDialogConfirm();
            }
        } else if (from == 100) {
            if (result == 1) {
                // Result 1 matches the first button text set for the back warning, so leaving
                // stops the recorder before finishing.
                if (pendingAction == 5) {
                    recorder.stop();
                    finish();
                    return;
                }
            }
            if (result == 2) {
                onConfirmAction();
            }
            // Result 3 is handled only for the time-limit notice and reruns the save step with its
            // checks.
            if (result == 3) {
                if (pendingAction == 4) {//保存到本地
                    handleRecordAction(3);
                }
            }
        } else if (from == 200) {
            // Any result from source 200 goes to onConfirmAction, which with pendingAction 6
            // cancels the running upload.
            onConfirmAction();
        }
    }

    private void onDialogConfirm() {
        if (pendingAction == 1) {//保存录音标题
            // The keyboard is hidden before the dialog closes.
            setInputMethod(false, titleDialog.getInputView());
            titleDialog.dismiss();
            // The file path is read before stop() so it is still available for the new item.
            String record = recorder.getFilePath();
            recorder.stop();
            LogUtil.log("保存录音", record);
            String title = titleDialog.takeText();
            AttachmentItem item = new AttachmentItem();
            item.mediaTitle = title;
            item.loginNumber = docPhone;
            item.mediaLength = recordSeconds;
            item.mediaPath = record;
            item.mediaType = 1;
            // New clips go to index 0, so the newest appears at the top, and are also stored
            // through insertVideo.
            voiceAdapter.addItem(0, item);
            VideoRepository.insertVideo(item);
            // Resets the header to the idle look, the same reset used after a confirmed re-record.
            recordState = 1;
            msgTv.setText("点击按钮开始录音");
            volumeIv.setVisibility(View.GONE);
            saveTv.setTextColor(Color.LTGRAY);
            restTv.setTextColor(Color.LTGRAY);
            stateIv.setImageResource(R.mipmap.record_state_start);
            recordFinished = false;
        } else if (pendingAction == 2) {//修改 录音标题
            setInputMethod(false, titleDialog.getInputView());
            titleDialog.dismiss();
            String title = titleDialog.takeText();
            // The item is fetched before renaming so its mediaPath can key the repository update.
            AttachmentItem item = voiceAdapter.getItem(selectedPosition);
            voiceAdapter.renameItem(selectedPosition, title);
            VideoRepository.updateName(item.mediaPath, title);
        }
    }

    //录音时间满时
    private void showTimeLimitDialog() {
        // pendingAction 4 lets both the dialog's confirm path and result 3 lead back to saving the
        // clip.
        pendingAction = 4;
        confirmDialog.setSingleButton(true);
        confirmDialog.setMsg("抱歉已达10分钟上限，无法继续录音");
        confirmDialog.setAllText("保存到本地");
        confirmDialog.show();
    }

    private void onConfirmAction() {
        if (pendingAction == 7) {//重录 确定
            // Stopping without adding an item drops the recorded audio from the list; the header
            // returns to idle.
            recorder.stop();
            recordState = 1;
            msgTv.setText("点击按钮开始录音");
            volumeIv.setVisibility(View.GONE);
            saveTv.setTextColor(Color.LTGRAY);
            restTv.setTextColor(Color.LTGRAY);
            stateIv.setImageResource(R.mipmap.record_state_start);
            recordFinished = false;
        } else if (pendingAction == 6) {//上传 取消 弹窗
            // With uploading false, a later 800 callback still updates the repository but skips
            // the success message and hand-off, and the recorded path blocks openRecordResult for
            // this clip.
            uploading = false;
            if (pendingRecord != null) {
                uploadedPaths.add(pendingRecord.getMediaPath());
            }
            progressDialog.dismiss();
        } else if (pendingAction == 3) {//删除录音条目 确认
            // The item is read before removal so its path can key deleteByPath.
            AttachmentItem item = voiceAdapter.getItem(selectedPosition);
            voiceAdapter.removeItem(selectedPosition);
            VideoRepository.deleteByPath(item.mediaPath);
        } else if (pendingAction == 4) {//保存到本地
            // Going through onClick keeps the state-3 and 5-second checks of the save step.
            onClick(R.id.article_record_save_tv);
        }
    }

    public void showRenameDialog(int position) {
        // The position is kept for onDialogConfirm, and the field is pre-filled with the current
        // title.
        selectedPosition = position;
        AttachmentItem item = voiceAdapter.getItem(position);
        titleDialog.setContent(item.mediaTitle);
        pendingAction = 2;
        titleDialog.show();
    }

    public void confirmDelete(int position) {
        // The position is kept for onConfirmAction's delete branch, which runs when the confirm
        // button is pressed.
        selectedPosition = position;
        pendingAction = 3;
        confirmDialog.setSingleButton(false);
        confirmDialog.setTexts("提示", "删除后无法恢复", "取消", "确定删除");
        confirmDialog.show();
    }

    public void uploadRecord(int position) {
        AttachmentItem item = voiceAdapter.getItem(position);
        pendingRecord = item;
        String url = item.mediaUrl;//服务器存储路径
        String path = item.mediaPath;//手机本地路径
        File file = new File(path);
        // A list entry whose local file is gone cannot be uploaded, so the user is asked to delete
        // it.
        if (!file.exists()) {
            ToastUtil2.show("无效语音，请删除");
            return;
        }
        uploadedPaths.remove(path);
        // A clip that already has a server URL is handed off at once without uploading again.
        if (!TextUtils.isEmpty(url)) {
            openRecordResult(item);
            ToastUtil2.show("上传完成");
            return;
        }
        uploading = true;
        pendingAction = 6;//上传录音
        progressDialog.show();
        // Any sourceType other than "1" or "2" sets neither upload target before the request.
        if ("1".equals(sourceType)) {
            uploader.setArticleAudio();
        }
        if ("2".equals(sourceType)) {
            uploader.setSnsAudio();
        }
        uploader.setFile(file);
        // The local path goes with the request; the 800 callback uses its other value as the
        // repository key in updateExtra.
        uploader.doRequest(path);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 3 is posted 1500 ms after a successful upload; the hand-off runs before the
        // progress dialog closes.
        if (msg.what == 3) {
            openRecordResult(savedRecord);
            progressDialog.dismiss();
        }
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String other) {
        if (what == 299) {//上传文件回调
            LogUtil.log("进度", "msg:" + msg + " obj:" + obj + " other:" + other);
            // msg and other are parsed as doubles and their ratio is shown, for example msg 512
            // and other 2048 give 0.25; returning early keeps progress events from reaching the
            // base handler.
            double progress = IntParser.parseDouble(msg, 0);
            double total = IntParser.parseDouble(other, 0);
            progressDialog.updateProgressPercent(progress / total);
            return;
        } else if (what == 800) {//保存到服务器路径
            AttaRes res = (AttaRes) obj;
            // savedRecord becomes the repository item returned after the server URL is stored.
            savedRecord = VideoRepository.updateExtra(other, res.attaFileUrl);
            if (uploading) {
                if ("1".equals(sourceType)) {
                    // Only article uploads show the success state, but both types schedule message
                    // 3 when the upload was not cancelled.
                    progressDialog.showSucceedDefault();
                }
                getHandler().sendEmptyMessageDelayed(3, 1500);
            }
            // The message text is cleared before the base handler runs, and other is always passed
            // on as an empty string.
            msg = "";
        } else if (what == 801) {
            // Code 801 only closes the progress dialog; the base handler still receives the
            // message text.
            progressDialog.dismiss();
        }
        super.OnBack(what, obj, msg, "");
    }

    private void openRecordResult(AttachmentItem item) {
        // Clips whose upload was cancelled are not handed off.
        if (uploadedPaths.contains(item.getMediaPath())) {
            return;
        }
        int type = IntParser.parseInt(sourceType);
        // Type 1 posts an AttachmentInfo of type 2 aimed at MDocArtCompileActivity through
        // EventBus; type 2 stops playback and opens KnowUpdateActivity with the clip's URL and
        // title and the extra "2".
        if (type == 1) {
            AttachmentInfo info = new AttachmentInfo();
            info.attachmentSource = item;
            info.type = 2;
            info.cls = MDocArtCompileActivity.class;
            EventBus.getDefault().post(info);
        } else if (type == 2) {
            DocKnowDateRes res = new DocKnowDateRes();
            res.knowUrl = item.getMediaUrl();
            res.knowTitle = item.getMediaTitle();
            MediaPlayerManager.getInstance().stop();
            ActivityNavigator.start(KnowUpdateActivity.class, res, new String[]{"2"});
        }
    }

    /**
     * Translates recorder events into recordState and header updates; its four state changes are
     * where recordState becomes 2 or 3.
     */
    class RecordCallback implements VoiceRecorder.RecordCallback {
        @Override
        public void onRecordState(int state, long time) {
            switch (state) {
                case 1: {//开始->录音
                    recordState = 2;
                    volumeIv.setVisibility(View.VISIBLE);
                    // The seconds counter restarts with each new recording, so the 5-second save
                    // check applies to the current clip only.
                    recordSeconds = 0;
                    stateIv.setImageResource(R.mipmap.voice_start);
                    msgTv.setText("录音中..." + DateFormatUtil.formatDuration((int) time));
                    voiceAdapter.setPaused(true);
                    break;
                }
                case 2: {//暂停
                    recordState = 3;
                    // The save and re-record texts turn dark in state 3, when they work, and light
                    // gray while recording or idle.
                    saveTv.setTextColor(0xFF333333);
                    restTv.setTextColor(0xFF333333);
                    voiceAdapter.setPaused(false);
                    stateIv.setImageResource(R.mipmap.record_state_start);
                    msgTv.setText("已暂停录音..." + DateFormatUtil.formatDuration((int) time));
                    break;
                }
                case 3: {//继续
                    recordState = 2;
                    voiceAdapter.setPaused(true);
                    saveTv.setTextColor(Color.LTGRAY);
                    restTv.setTextColor(Color.LTGRAY);
                    stateIv.setImageResource(R.mipmap.voice_start);
                    msgTv.setText("录音中..." + DateFormatUtil.formatDuration((int) time));
                    break;
                }
                case -1: {//报错
                    ToastUtil2.show("录音发生错误");
                    break;
                }
            }
        }

        @Override
        public void onRecordProgress(long max, long cur) {
            // This value feeds the 5-second minimum in the save step.
            recordSeconds = (int) cur;
            Spanned spanned;
            // The time turns red in the last 20 units; with max 600 the red text starts at cur
            // 580.
            if (cur >= (max - 20)) {//倒数20秒
                spanned = TextSpanUtil.colorize(new String[]{"#999999", "#ff0000"},
                        new String[]{"录音中...", DateFormatUtil.formatDuration(recordSeconds)});
            } else {
                spanned = new SpannableString("录音中..." + DateFormatUtil.formatDuration(recordSeconds));
            }
            msgTv.setText(spanned);
        }

        int[] volumeIcons = new int[]{R.mipmap.record_volume_1, R.mipmap.record_volume_2, R.mipmap.record_volume_3
                , R.mipmap.record_volume_4, R.mipmap.record_volume_5, R.mipmap.record_volume_6, R.mipmap.record_volume_7, R.mipmap.record_volume_8};

        @Override
        public void onVolumeChanged() {
            int level = recorder.getVolume(8);
            // getVolume(8) is clamped to 0..7 so it always indexes one of the 8 icons.
            level = level < 0 ? 0 : (level > 7 ? 7 : level);
            volumeIv.setImageResource(volumeIcons[level]);
        }

        @Override
        public void onRecordStopped(long duration, long interval) {
            // A stop reported by the recorder marks the clip finished so it can be saved but not
            // resumed, and the time-limit notice opens right away.
            recordFinished = true;
            recordState = 3;
            saveTv.setTextColor(0xFF333333);
            restTv.setTextColor(0xFF333333);
            voiceAdapter.setPaused(false);
            stateIv.setImageResource(R.mipmap.record_state_start);
            msgTv.setText("已停止录音..." + DateFormatUtil.formatDuration((int) duration));
            showTimeLimitDialog();
        }
    }

    class RecordPermissionCallback implements PermissionHelper.PermissionCallback {
        @Override
        public void onRequestPermissions(int from, int result) {
            // Only result 0 grants; code 3 asks the user to grant the permission manually, and
            // codes 1 and 2 leave the state unchanged.
            if (from == 0) {
                permissionGranted = true;
            } else if (from == 1) {
            } else if (from == 2) {
            } else if (from == 3) {
                PermissionHelper.getInstance().showRationale(1, activity, "您需要手动去授权，无此权限，无法录音");
            }
        }

        @Override
        public void onDialogClick(boolean result) {
        }
    }

    @Override
    protected void onDestroy() {
        // The recorder is released before the base class tears the activity down.
        recorder.release();
        super.onDestroy();
    }

}
