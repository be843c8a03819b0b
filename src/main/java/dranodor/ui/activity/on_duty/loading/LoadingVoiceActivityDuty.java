/*
 * Records voice clips with a start, pause and resume cycle, saves finished clips under a typed
 * title to local storage and the list, and uploads a chosen clip. The int field recordState (1
 * idle, 2 recording, 3 paused or stopped) is set by the RecordListener callbacks and by the reset
 * branches. The int field pendingAction records which dialog was opened last, so onDialogBack can
 * route its buttons to cancelPendingAction or confirmPendingAction. After an upload succeeds,
 * OnBack stores the URL and posts a delayed message 3. handleMessage then calls navigateToResult,
 * which either posts an AttachmentBundle event and closes, or opens KnowUpdateActivity, depending
 * on sourceType.
 */
package dranodor.ui.activity.on_duty.loading;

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

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.utils.media.MediaPlayerManager;
import com.library.baseui.utils.media.VoiceRecorder;
import com.library.baseui.util.number.IntParser;
import com.library.baseui.util.text.SpanUtil;

import modulebase.db.entity.AttachmentItem;
import modulebase.net.upload.UploadManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.ActivityNavigator;
import modulebase.common.util.FileUtil;
import modulebase.util.LogUtil;
import modulebase.util.PasswordUtil;
import modulebase.utils.common.PermissionConstants;
import modulebase.utils.common.PermissionHelper;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.media.VideoRepository;
import dranodor.net.res.know.DocKnowDateRes;
import dranodor.ui.activity.know.KnowUpdateActivity;
import dranodor.ui.article.adapter.LoadingRecordAdapter;
import dranodor.ui.event.AttachmentBundle;
import dranodor.ui.dialog.InputDialog2;
import dranodor.ui.dialog.UploadProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * @说明 : 添加音频
 */
public class LoadingVoiceActivityDuty extends BaseActivity implements LoadingRecordAdapter.RecordActions {

    /**
     * Read from the "arg0" extra. The value "1" or "2" picks the upload target in uploadRecord and
     * the branch taken in navigateToResult; any other value uploads with neither setter called and
     * navigates nowhere.
     */
    public String sourceType;

    private LoadingRecordAdapter voiceAdapter;
    private InputDialog2 titleDialog;
    private HintDialog confirmDialog;
    private UploadProgressDialog progressDialog;//等待弹框dialog

    ListView listView;
    //头部数据
    ImageView volumeIv;
    TextView msgTv;
    ImageView stateIv;
    TextView restTv;
    TextView saveTv;

    /**
     * Set true only in onRecordStopped. In state 3 it makes the record button show the limit
     * dialog instead of resuming.
     */
    private boolean recordFinished;
    private VoiceRecorder recorder;
    private boolean permissionGranted;//权限
    private String docPhone;
    /**
     * Adapter position saved when the rename or delete dialog opens, and read again when that
     * dialog's result arrives.
     */
    private int selectedIndex;
    private AttachmentItem currentVoice;//当前点击的音频
    /**
     * Codes: 1 save new clip, 2 rename, 3 delete, 4 length limit reached, 5 leave with unsaved
     * audio, 6 upload in progress, 7 re-record. Every path that shows a dialog sets this code
     * first.
     */
    private int pendingAction;
    /**
     * The item returned by VideoRepository.updateExtra after a successful upload, consumed by the
     * delayed message 3 in handleMessage.
     */
    private AttachmentItem savedVoice;//上传完成后的音频
    private boolean uploading = false;//是否上传中

    private UploadManager uploader;
    /**
     * Paths whose upload wait was cancelled. navigateToResult ignores them, and uploadRecord
     * removes a path again when that clip is uploaded anew.
     */
    private ArrayList<String> dismissedPaths = new ArrayList<>();
    private int recordSeconds;//录音的秒数
    /**
     * toggleRecord never sets this itself; it changes when the recorder reports back through
     * RecordListener, or on reset after a save or re-record.
     */
    private int recordState = 1;//录音状态 1：未录音 2：录音中 3：暂停或停止

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_voice_duty);
        setBarColor();
        setBarTvText(1, "添加语音");
        setBarBack();
        listView = findViewById(R.id.lv);
        sourceType = getStringExtra("arg0");

        View header = LayoutInflater.from(this).inflate(R.layout.item_art_record_head, null);
        volumeIv = header.findViewById(R.id.article_record_volume_iv);
        msgTv = header.findViewById(R.id.article_record_msg_tv);
        stateIv = header.findViewById(R.id.article_record_state_iv);
        restTv = header.findViewById(R.id.article_record_rest_tv);
        saveTv = header.findViewById(R.id.article_record_save_tv);

        // Hidden until onRecordState type 1 makes it visible.
        volumeIv.setVisibility(View.GONE);
        stateIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        restTv.setOnClickListener(this);
        header.findViewById(R.id.article_help_tv).setOnClickListener(this);

        listView.addHeaderView(header);
        voiceAdapter = new LoadingRecordAdapter(this, listView, sourceType);
        listView.setAdapter(voiceAdapter);

        //初始化音频
        docPhone = application.getUserDoc().getDocPhone();
        VideoRepository.deleteEmptyPaths();
        // Only clips stored for this doctor's phone are listed; confirmPendingAction stores the
        // same phone as loginNumber on each new clip.
        List<AttachmentItem> list = VideoRepository.listVideos(docPhone);
        voiceAdapter.setData(list);

        uploader = new UploadManager(this);
        titleDialog = new InputDialog2(this);
        titleDialog.setListener(this);
        titleDialog.setTitle("请输入音频标题");
        // Limits the title typed for both a new clip and a rename to 50 characters.
        titleDialog.setMaxLength(50);
        confirmDialog = new HintDialog(this);
        confirmDialog.setMsgGravity(Gravity.CENTER);
        confirmDialog.setListener(this);
        progressDialog = new UploadProgressDialog(this);
        progressDialog.setListener(this);
        progressDialog.setMessage("音频上传中请耐心等待");
        recorder = new VoiceRecorder();
        // The callback is attached before anything can call start, so no state change from the
        // recorder is missed.
        recorder.setCallback(new RecordListener());
        recorder.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Pausing goes through toggleRecord, and recordState only becomes 3 when the pause
        // callback arrives. That is why the next check accepts both 2 and 3.
        if (recordState == 2) {//录音中先暂停
            onClick(R.id.article_record_state_iv);
        }
        if (recordState == 2 || recordState == 3) {
            // With code 5, the dialog's first button stops the recorder and finishes in
            // onDialogBack; the recording is then lost.
            pendingAction = 5;
            confirmDialog.setSingleButton(false);
            confirmDialog.setTexts("提示", "当前有未保存的录音，继续返回将失去录音", "继续返回", "暂不返回");
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onClick(int res) {
        if (res == R.id.article_help_tv) {//帮助
            confirmDialog.setSingleButton(true);
            confirmDialog.setMsg("更换手机或者卸载重装应用后，本地录音不保存");
            confirmDialog.setAllText("我知道了");
            confirmDialog.show();
        } else if (res == R.id.article_record_state_iv) {
            handleAction(1);
        } else if (res == R.id.article_record_rest_tv) {
            handleAction(2);
        } else if (res == R.id.article_record_save_tv) {
            handleAction(3);
        }
    }

    /**
     * Action 1 toggles recording; 2 (re-record) and 3 (save) do nothing unless recordState is 3,
     * meaning paused or stopped.
     */
    private void handleAction(int action) {
        switch (action) {
            case 1://录音
                toggleRecord();
                break;
            case 2://重录
                if (recordState != 3) {
                    return;
                }
                pendingAction = 7;
                confirmDialog.setSingleButton(false);
                confirmDialog.setTexts("提示", "重录不会保存已录的音频，确定吗？", "返回", "我要重录");
                confirmDialog.show();
                break;
            case 3://保存
                if (recordState != 3) {
                    return;
                }
                // recordSeconds comes from onRecordProgress. For example, a clip paused at 4
                // seconds gets only a toast and stays paused; at 5 seconds the title dialog opens.
                if (recordSeconds < 5) {
                    ToastUtil2.show("录音时间太短，请继续录音....");
                } else {
                    // Clears text left by an earlier rename, which pre-fills the same dialog.
                    titleDialog.setContent("");
                    pendingAction = 1;
                    titleDialog.show();
                }
                break;
        }
    }

    /**
     * toggleRecord re-checks permissionGranted after this call, so recording starts on the same
     * tap only if the result callback has already run. Otherwise a later tap is needed.
     */
    private void requestPermissions() {
        if (permissionGranted) {
            return;
        }
        String[] permission = new String[]{
                "android.permission.RECORD_AUDIO",
                PermissionConstants.STORAGE[0],
                PermissionConstants.STORAGE[1]
        };
        PermissionHelper.getInstance().requestPermissions(this, new PermissionResultListener(), 900, permission);
    }

    class PermissionResultListener implements PermissionHelper.PermissionCallback {

        @Override
        public void onRequestPermissions(int requestCode, int deniedSize) {
            // The first argument is handled as a result code: 0 grants, 3 shows the manual-grant
            // rationale, and 1 or 2 leave the flag false.
            switch (requestCode) {
                case 0://成功
                    permissionGranted = true;
                    break;
                case 1://失败
                    break;
                case 2://失败
                    break;
                case 3://权限被永久拒绝了
                    PermissionHelper.getInstance().showRationale(1, activity, "您需要手动去授权，无此权限，无法录音");
                    break;
            }
        }

        @Override
        public void onDialogClick(boolean ok) {

        }
    }

    /*录音按钮操作*/
    private void toggleRecord() {
        LogUtil.d("recordState", recordState);
        switch (recordState) {
            case 1://开始点击
                //是否拥有权限
                if (!permissionGranted) {
                    requestPermissions();
                }
                if (!permissionGranted) {
                    return;
                }
                //开始录音
                String md5 = PasswordUtil.md5(System.currentTimeMillis() + "");
                String fileName = FileUtil.fileName(md5) + ".amr";
                recorder.prepare(fileName, MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB);
                recorder.start();
                LogUtil.d("recordState", "录音开始");
                break;
            case 2://暂停
                recorder.pause();
                LogUtil.d("recordState", "暂停");
                break;
            case 3:
                // After the recorder reports a stop, resuming is no longer offered and the limit
                // dialog is shown again.
                if (recordFinished) {
                    showTimeLimitDialog();
                } else {
                    recorder.resume();
                    LogUtil.d("recordState", "继续录音");
                }
                break;
        }
    }

    /**
     * Pre-fills the item's current title; code 2 makes confirmPendingAction rename the item at
     * selectedIndex.
     */
    public void showRenameDialog(int pos) {
        //显示
        selectedIndex = pos;
        AttachmentItem v = voiceAdapter.getItem(pos);
        titleDialog.setContent(v.mediaTitle);
        pendingAction = 2;
        titleDialog.show();
    }

    /**
     * The delete itself is done in cancelPendingAction case 3, which runs when onDialogBack gets
     * message 100 with button 2.
     */
    public void confirmDelete(int pos) {
        selectedIndex = pos;
        pendingAction = 3;
        confirmDialog.setSingleButton(false);
        confirmDialog.setTexts("提示", "删除后无法恢复", "取消", "确定删除");
        confirmDialog.show();
    }

    /**
     * A clip whose file no longer exists is refused. A clip that already has a URL skips the
     * upload and goes straight to navigateToResult. Otherwise the progress dialog opens and the
     * upload runs through UploadManager.
     */
    public void uploadRecord(int pos) {
        AttachmentItem voice = voiceAdapter.getItem(pos);
        currentVoice = voice;
        String url = voice.mediaUrl;
        String path = voice.mediaPath;
        //验证数据有效性
        if (!new File(path).exists()) {
            ToastUtil2.show("无效语音，请删除");
            return;
        }
        // Without this, a clip cancelled once would never navigate after a later upload.
        dismissedPaths.remove(path);
        if (!TextUtils.isEmpty(url)) {
            navigateToResult(voice);
            ToastUtil2.show("上传完成");
        } else {//上传未完成的
            uploading = true;
            pendingAction = 6;//正在上传
            //显示dialog
            progressDialog.show();
            if ("1".equals(sourceType)) {
                uploader.setArticleAudio();
            }
            if ("2".equals(sourceType)) {//修改科普
                uploader.setSnsAudio();
            }
            uploader.setFile(new File(path));
            // The path is given to doRequest. OnBack then passes its key argument to
            // VideoRepository.updateExtra to find the stored item.
            uploader.doRequest(path);
        }
    }

    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        switch (msgId) {
            case 100:
                if (buttonId == 1 && pendingAction == 5) {//主动销毁
                    recorder.stop();
                    finish();
                } else {
                    if (buttonId == 2) {//取消
                        cancelPendingAction();
                    }
                    //时长上限后保存录音
                    if (buttonId == 3 && pendingAction == 4) {
                        handleAction(3);
                    }
                }
                break;
            case 101: {//确定
                if (buttonId == 2) {
                    confirmPendingAction();
                }
                break;
            }
            case 200:
                cancelPendingAction();
                break;
        }
    }

    //取消
    private void cancelPendingAction() {
        switch (pendingAction) {
            case 3: {//删除
                AttachmentItem v = voiceAdapter.getItem(selectedIndex);
                voiceAdapter.removeItem(selectedIndex);
                VideoRepository.deleteByPath(v.mediaPath);
                break;
            }
            case 4://录音时间到了，保存录音
                // Goes through the same save path as the save button, including the state and
                // length checks.
                onClick(R.id.article_record_save_tv);
                break;
            case 5://返回
                break;
            case 6://上传等待
                uploading = false;
                if (currentVoice != null) {
                    // The uploader is not told to stop, so a success in OnBack may still arrive.
                    // Listing the path here makes navigateToResult ignore it.
                    dismissedPaths.add(currentVoice.getMediaPath());
                }
                progressDialog.dismiss();
                break;
            case 7://我要重录
                // The recorder is stopped and the UI reset to idle, but no item is added to the
                // list or the repository.
                recorder.stop();
                recordState = 1;
                msgTv.setText("点击按钮开始录音");
                volumeIv.setVisibility(View.GONE);
                saveTv.setTextColor(0xFFCCCCCC);
                restTv.setTextColor(0xFFCCCCCC);
                stateIv.setImageResource(R.mipmap.record_state_start);
                recordFinished = false;
                break;


        }
    }

    //确定操作
    private void confirmPendingAction() {
        switch (pendingAction) {
            case 1: {//保存音频
                // The keyboard is hidden before the dialog closes, and the file path is read from
                // the recorder before stop() is called.
                setInputMethod(false, titleDialog.getInputView());
                titleDialog.dismiss();
                String p = recorder.getFilePath();
                recorder.stop();
                LogUtil.d("保存录音", p);
                String title = titleDialog.takeText();
                AttachmentItem v = new AttachmentItem();
                v.mediaTitle = title;
                v.loginNumber = docPhone;
                v.mediaLength = recordSeconds;
                v.mediaPath = p;
                v.mediaType = 1;
                // The new clip goes to the top of the list and into the repository, with mediaType
                // 1 and the last reported length. The header then returns to the idle look.
                voiceAdapter.addItem(0, v);
                VideoRepository.insertVideo(v);
                //修改录音文本状态
                recordState = 1;
                msgTv.setText("点击按钮开始录音");
                volumeIv.setVisibility(View.GONE);
                saveTv.setTextColor(0xFFCCCCCC);
                restTv.setTextColor(0xFFCCCCCC);
                stateIv.setImageResource(R.mipmap.record_state_start);
                recordFinished = false;
                break;
            }
            case 2: {//修改音频标题
                setInputMethod(false, titleDialog.getInputView());
                titleDialog.dismiss();
                String newTitle = titleDialog.takeText();
                AttachmentItem v = voiceAdapter.getItem(selectedIndex);
                voiceAdapter.renameItem(selectedIndex, newTitle);
                // The repository row is matched by the clip's file path, not its list position.
                VideoRepository.updateName(v.mediaPath, newTitle);
                break;
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 3 is posted 1500 ms after an upload success, so the success state stays visible
        // before leaving.
        if (msg.what == 3) {
            navigateToResult(savedVoice);
            progressDialog.dismiss();
        }
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String key) {
        switch (what) {
            case 800://上传成功
                // Stores the URL for the uploaded key. Navigation is scheduled only if uploading
                // is still true; cancelling the wait sets it false.
                savedVoice = VideoRepository.updateExtra(key, ((AttaRes) obj).attaFileUrl);
                if (uploading) {
                    if ("1".equals(sourceType)) {
                        progressDialog.showSucceedDefault();
                    }
                    getHandler().sendEmptyMessageDelayed(3, 1500);
                }
                msg = "";
                break;
            case 801://上传失败
                progressDialog.dismiss();
                break;
            case 299://上传进度
                LogUtil.d("进度", "msg:" + msg + " obj:" + obj + " other:" + key);
                // Progress is read from two strings; for example, msg "512" with key "2048" gives
                // 0.25. The early return keeps progress events away from the base handler.
                double index = IntParser.parseDouble(msg, 0.0);
                double total = IntParser.parseDouble(key, 0.0);
                progressDialog.updateProgressPercent(index / total);
                return;
        }
        super.OnBack(what, obj, msg, "");
    }

    /*跳转到结果页面*/
    private void navigateToResult(AttachmentItem item) {
        // Covers both cases: an upload finishing after its wait was cancelled, and a clip chosen
        // again after cancelling.
        if (dismissedPaths.contains(item.getMediaPath())) {//已取消的音频禁止跳转
            return;
        }
        // Type 1 posts an AttachmentBundle with count 2 and closes; VideosActivityDuty also closes
        // on this event. Type 2 stops playback and opens KnowUpdateActivity with the URL and
        // title, leaving this screen open.
        switch (IntParser.parseInt(sourceType)) {
            case 1:
                AttachmentBundle enent = new AttachmentBundle();
                enent.attachmentSource = item;
                enent.count = 2;
                EventBus.getDefault().post(enent);
                finish();
                break;
            case 2://科普修改
                DocKnowDateRes res = new DocKnowDateRes();
                res.knowUrl=item.getMediaUrl();
                res.knowTitle=item.getMediaTitle();
                MediaPlayerManager.getInstance().stop();
                ActivityNavigator.startActivity(KnowUpdateActivity.class,res,new String[]{"2"});
                break;
        }
    }

    /**
     * Turns recorder events into recordState values, button colours, the header text and the
     * adapter's setPaused flag. setPaused is true while recording and false when paused or
     * stopped.
     */
    class RecordListener implements VoiceRecorder.RecordCallback {

        /**
         * Eight images, indexed 0 to 7 by onVolumeChanged.
         */
        int[] volumeIcons;

        public RecordListener() {
            volumeIcons = new int[]{
                    R.mipmap.record_volume_1,
                    R.mipmap.record_volume_2,
                    R.mipmap.record_volume_3,
                    R.mipmap.record_volume_4,
                    R.mipmap.record_volume_5,
                    R.mipmap.record_volume_6,
                    R.mipmap.record_volume_7,
                    R.mipmap.record_volume_8,
            };
        }

        @Override
        public void onRecordState(int type, long seconds) {
            switch (type) {
                case 1://开始录音
                    recordState = 2;
                    volumeIv.setVisibility(View.VISIBLE);
                    // The second counter is reset only when a new recording starts, not on resume.
                    recordSeconds = 0;
                    stateIv.setImageResource(R.mipmap.voice_start);
                    msgTv.setText("录音中..." + DateFormatUtil.formatDuration((int) seconds));
                    voiceAdapter.setPaused(true);
                    break;
                case 2://录音暂停
                    recordState = 3;
                    saveTv.setTextColor(0xFF333333);
                    restTv.setTextColor(0xFF333333);
                    voiceAdapter.setPaused(false);
                    stateIv.setImageResource(R.mipmap.record_state_start);
                    msgTv.setText("已暂停录音..." + DateFormatUtil.formatDuration((int) seconds));
                    break;
                case 3://继续录音
                    recordState = 2;
                    saveTv.setTextColor(0xFFCCCCCC);
                    restTv.setTextColor(0xFFCCCCCC);
                    stateIv.setImageResource(R.mipmap.voice_start);
                    msgTv.setText("录音中..." + DateFormatUtil.formatDuration((int) seconds));
                    voiceAdapter.setPaused(true);
                    break;
                case -1://录音错误
                    ToastUtil2.show("录音发生错误");
                    break;
            }
        }

        @Override
        public void onRecordProgress(long total, long seconds) {
            recordSeconds = (int) seconds;
            Spanned span;
            // The time turns red in the last 20 units before total. For example, with total 600, a
            // value of 580 is red and 579 is plain.
            if (seconds >= total - 20) {
                span = SpanUtil.colorize(
                        new String[]{"#999999", "#ff0000"},
                        new String[]{"录音中...", DateFormatUtil.formatDuration(recordSeconds)}
                );
            } else {
                span = new SpannableString("录音中..." + DateFormatUtil.formatDuration(recordSeconds));
            }
            msgTv.setText(span);
        }

        @Override
        public void onRecordStopped(long total, long seconds) {
            // Treated like a pause for the save and re-record buttons (state 3, dark colours).
            // recordFinished blocks any resume.
            recordFinished = true;
            recordState = 3;
            saveTv.setTextColor(0xFF333333);
            restTv.setTextColor(0xFF333333);
            voiceAdapter.setPaused(false);
            stateIv.setImageResource(R.mipmap.record_state_start);
            msgTv.setText("已停止录音..." + DateFormatUtil.formatDuration((int) total));
            showTimeLimitDialog();
        }

        @Override
        public void onVolumeChanged() {
            // The reading is clamped into the array's range; for example, 9 becomes 7 and -1
            // becomes 0.
            int level = recorder.getVolume(8);
            level = level < 0 ? 0 : level;
            level = level > 7 ? 7 : level;
            volumeIv.setImageResource(volumeIcons[level]);
        }
    }

    /**
     * Code 4 makes the single button's result start the save, either through onDialogBack button 3
     * or through cancelPendingAction case 4.
     */
    private void showTimeLimitDialog() {
        pendingAction = 4;
        confirmDialog.setSingleButton(true);
        confirmDialog.setMsg("抱歉已达10分钟上限，无法继续录音");
        confirmDialog.setAllText("保存到本地");
        confirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder before the base teardown.
        recorder.release();
        super.onDestroy();
    }
}
