/*
 * Runs a chat screen: ChatMessageAdapter shows the messages, and the keyboard layout turns typed
 * text, recorded audio, picked photos and chosen articles into pending messages. Each message is
 * added to the adapter with a sendId. It is then either sent straight through messageSender or,
 * for a local file, uploaded first through audioUploader; results come back to OnBack keyed by
 * that sendId. An upload result rewrites the message with the returned URL and feeds it back into
 * sendMessage, so a file message makes two passes. messageSender and audioUploader are not
 * assigned in this class, so they must be set before any send.
 */
package mpat.ui.activity.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import modulebase.db.entity.ImageItem;
import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.io.File;
import java.util.List;

import modulebase.net.upload.UploadManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.event.ShareEvent;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.picker.PhotoPicker;
import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;

import mpat.R;
import mpat.net.chat.ChatSendRequest;
import mpat.net.res.chat.FollowMessage;
import mpat.ui.activity.base.PatBaseActivity;
import mpat.ui.activity.language.DocCommonTalkActivity;
import mpat.ui.chat.ChatMessageAdapter;

import com.retrofits.utils.JsonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatChatActivity extends PatBaseActivity {

    protected RefreshCustomList listView;
    protected ChatKeyboardLayout keyboardLayout;
    protected boolean isDoctor;
    protected String chatId;
    protected PhotoPicker mediaHelper;
    TextView bottomTagView;
    TextView vipView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_chat,true);

        initBaseView();

        initListener();

        keyboardLayout = findViewById(R.id.chat_key_board_layout);
        bottomTagView = findViewById(R.id.bottem_tag_tv);
        vipView = findViewById(R.id.chat_vip_tv);

        listView = findViewById(R.id.list_lv);
        // A transparent footer adds 100 pixels of blank space below the last message.
        TextView textView=new TextView(this);
        textView.setHeight(100);
        textView.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(textView);

        mediaHelper = new PhotoPicker(this);
        messageAdapter = new ChatMessageAdapter(this, mediaHelper);
        listView.setAdapter(messageAdapter);
        listView.setHeadType(2);
        listView.setOnLoadingListener(new ChatLoadListener());
        keyboardLayout.init(this, findViewById(R.id.chat_popup_in));
        keyboardLayout.setOnKeyboardListener(new ChatKeyboardListener());
        // initData runs last, after the adapter and listeners exist, so an override can fill the
        // list and use them.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any playing voice message is stopped when the screen is paused; without an adapter there
        // is nothing to stop.
        if (messageAdapter == null) return;
        messageAdapter.stopVoice();
    }

    /**
     * 滚动到底部
     */
    protected void scrollToBottom() {
        // Selects the position equal to the adapter's count, one past the last message, so the
        // list lands on its end.
        listView.setSelection(messageAdapter.getCount());
    }

    /**
     * 发送消息
     */
    protected void sendArticle(String content) {
        // The article goes in as JSON text with duration 0 and is marked pending before it is
        // sent.
        FollowMessage message = messageAdapter.createMessage("ARTICLE", content,0);
        messageAdapter.setPendingMessage(message);
        sendMessage(message);
    }

    /**
     * The article picked in MDocArticlesOptionActivity (type 3 goes to the consult screens).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ShareEvent event) {
        // Events whose tag does not match this screen are ignored, so an article meant for another
        // open screen is not sent here.
        if (!event.toCompareTag(this) || event.type == 3) return;
        // The chosen bean is serialized to JSON and sent as an ARTICLE message.
        sendArticle(JsonUtils.toJson(event.bean));
    }

    /**
     * Routes by message type: TEXT, ARTICLE and ready PIC messages go to messageSender, and AUDIO
     * also carries its duration as text (12 becomes "12"). PIC or AUDIO messages with is7NError
     * set are uploaded from localityPath instead, keyed by sendId, and come back through OnBack
     * case 800. A message of any other type is dropped without notice.
     */
    public void sendMessage(FollowMessage message) {
        String msgType = message.getMsgType();
        if ("ARTICLE".equals(msgType)) {
            messageSender.sendMessage(msgType, message.msgContent, message.sendId,null);
        } else if ("TEXT".equals(msgType)) {
            messageSender.sendMessage(msgType, message.msgContent, message.sendId,null);
        } else if ("PIC".equals(msgType) && message.is7NError) {
            File file = new File(message.localityPath);
            audioUploader.setFile(file);
            audioUploader.setConsultImage();
            audioUploader.doRequest(message.sendId);
        } else if ("PIC".equals(msgType)) {
            messageSender.sendMessage(msgType, message.msgContent, message.sendId,null);
        }else if ("AUDIO".equals(msgType) && message.is7NError) {
            File file = new File(message.localityPath);
            audioUploader.setFile(file);
            audioUploader.setConsultAudio();
            audioUploader.doRequest(message.sendId);
        }else if ("AUDIO".equals(msgType)) {
            messageSender.sendMessage(msgType, message.msgContent, message.sendId,message.duration+"");
        }
    }

    /**
     * 消息发送者
     */
    protected ChatSendRequest messageSender;

    /**
     * 消息发送、上传结果
     */
    @Override
    public void OnBack(int what, Object result, String msg, String sendId) {
        // sendId ties each result back to its pending message.
        switch (what) {
            // Codes 103 and 104 set the send state of the message found by sendId to 0 and 2.
            case 103:
                messageAdapter.updateSendType(sendId, 0);
                break;
            case 104:
                messageAdapter.updateSendType(sendId, 2);
                break;
            case 800://上传完成，发送文件地址
                AttaRes head = (AttaRes) result;
                // The message is looked up again by sendId; if it is gone, the uploaded URL has
                // nowhere to go and a failure toast is shown. This return also skips the super
                // call below.
                FollowMessage textMessage = messageAdapter.findMessageBySendId(sendId);
                if (textMessage == null) {
                    ToastUtil2.show("上传失败");
                    return;
                }
                // Trace: a PIC with is7NError true is uploaded, its msgContent becomes the
                // returned URL and the flag is cleared. The second sendMessage call then takes the
                // plain PIC branch and posts the URL through messageSender.
                textMessage.msgContent = head.getUrl();
                textMessage.is7NError = false;
                messageAdapter.notifyDataSetChanged();
                sendMessage(textMessage);
                break;
            case 801:
                // A failed upload marks the message failed instead of sending it.
                messageAdapter.markSendFailed(sendId);
                break;
        }
        // sendId is blanked here so the base handler does not treat the sendId as a message to show.
        super.OnBack(what, result, msg, "");
    }

    /**
     * 选择返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseResult decides whether this result belongs to the picker; null or empty means there
        // is nothing to send.
        List<ImageItem> pathList = mediaHelper.parseResult(requestCode, resultCode, data);
        if (pathList == null || pathList.size() == 0) return;
        for (int i = 0; i < pathList.size(); i++) {
            ImageItem imageItem = pathList.get(i);
            String path = imageItem.path;
            File file = new File(path);
            // Missing files are logged and skipped, so one bad path does not stop the rest.
            if (!file.exists()) {
                LogUtil.log("照片不存在", "" + path);
                continue;
            }
            FollowMessage message = messageAdapter.createMessage("PIC", path,0);
            messageAdapter.setPendingMessage(message);
            // The flag routes the message to the upload branch of sendMessage, since its content
            // is still a local path.
            message.is7NError = true;
            sendMessage(message);
        }
        // Scrolls once, after all pictures are queued.
        scrollToBottom();
    }


    /**
     * Empty hook, called at the end of onCreate.
     */
    protected void initData() {

    }

    /**
     * 处理额外的功能
     */
    protected void handleExtraAction(int specialType) {

    }

    protected ChatMessageAdapter messageAdapter;
    /**
     * 文件上传
     */
    protected UploadManager audioUploader;

    /**
     * 列表加载
     */
    class ChatLoadListener implements LoadingListener {
        @Override
        public void onLoading(boolean isLoad) {
            // Every pull calls doRequest, whatever isLoad says.
            doRequest();
        }
    }


    /**
     * 键盘点击
     */
    class ChatKeyboardListener implements ChatKeyboardLayout.OnKeyboardListener {

        @Override
        public void onKeyboardVisibilityChanged(boolean isShow, int mHeight) {
            // Only a keyboard that opens scrolls the list, so the newest message stays in view.
            if (!isShow) return;
            scrollToBottom();
        }

        @Override
        public void onFunctionSelected(int type) {
            switch (type) {
                case 1:
                    mediaHelper.openPicker(1, null);
                    break;
                case 2:
                    mediaHelper.startCamera();
                    break;
                case 3://文章
                    // Doctors open the article picker with option "2" and others with "1"; the
                    // chosen article returns through onBack.
                    String optionType = isDoctor ? "2" : "1";
                    ActivityNavigator.start(application.getActivityClass("MDocArticlesOptionActivity"), optionType);
                    break;
                case 4://常用语
                    ActivityNavigator.start(DocCommonTalkActivity.class);
                    break;
                case 5:
                    functionNotOpened();
                    break;
                default:
                    // Any type outside 1 to 5 goes to the handleExtraAction hook.
                    handleExtraAction(type);
                    break;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        //发送文字消息
        @Override
        public void onTextSent(String text) {
            // Empty text is refused with a toast and never reaches the adapter.
            if (TextUtils.isEmpty(text)) {
                ToastUtil2.show("发送信息不能为空");
                return;
            }
            FollowMessage message = messageAdapter.createMessage("TEXT", text,0);
            messageAdapter.setPendingMessage(message);
            scrollToBottom();
            sendMessage(message);
        }

        //发送语音消息
        @Override
        public void onAudioSent(String path, int duration) {
            // A blank path or a missing recording is dropped without a message.
            if (TextUtils.isEmpty(path)) return;
            File file = new File(path);
            if (!file.exists()) return;
            // Audio does not go through sendMessage here: the file is uploaded first, and OnBack
            // case 800 later sends it with its URL and duration.
            FollowMessage message = messageAdapter.createMessage("AUDIO", path,duration);
            messageAdapter.setPendingMessage(message);
            audioUploader.setFile(file);
            audioUploader.setConsultAudio();
            audioUploader.doRequest(message.sendId);
        }
    }

}
