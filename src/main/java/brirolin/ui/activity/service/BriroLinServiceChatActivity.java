package brirolin.ui.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import modulebase.db.entity.ImageItem;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.consult.service.CompleteTask;
import brirolin.net.consult.service.DetailsTask;
import brirolin.net.consult.service.MessageListTask;
import brirolin.net.consult.service.ReplyTask;
import brirolin.net.res.consult1.ConsultMessage;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.ui.consult2.ConsultChatAdapter;

import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.upload.UploadManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.picker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在线客服
 */
public class BriroLinServiceChatActivity extends BaseActivity {

    private Doc userDoc;
    private PhotoPicker imagePicker;
    private String consultId;

    private TextView headInfoView, footInfoView;
    private RefreshCustomList list;
    private ChatKeyboardLayout keyboardLayout;

    private HintDialog endConsultDialog;

    private MessageListTask chatPresenter;
    private ConsultChatAdapter chatAdapter;
    private CompleteTask consultDetailLoader;
    private DetailsTask consultStatusLoader;
    private UploadManager fileUploader;
    private ReplyTask messageSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_hos_helper, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "");
        userDoc = application.getUserDoc();
        initViews();
        chatAdapter.setDoctor(userDoc);

        imagePicker = new PhotoPicker(this);
        chatPresenter = new MessageListTask(this);
        messageSender = new ReplyTask(this);
        messageSender.setConsulter(userDoc);
        consultStatusLoader = new DetailsTask(this);
        consultDetailLoader = new CompleteTask(this);

        onNewIntent(getIntent());
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        headInfoView = findViewById(R.id.service_head_info_tv);
        footInfoView = findViewById(R.id.service_foot_info_tv);

        keyboardLayout = findViewById(R.id.chat_key_board_layout);
        keyboardLayout.initLayout();
        keyboardLayout.initPopup(this, findViewById(R.id.chat_popup_in));
        keyboardLayout.setOnKeyboardListener(new KeyboardListener());

        list = findViewById(R.id.list_lv);
        chatAdapter = new ConsultChatAdapter(this);
        chatAdapter.setActionListener(new ChatAdapterListener());
        list.setAdapter(chatAdapter);
        list.setLoadMore(false);
        list.setOnLoadingListener(new LoadingListener());
        list.setHeadType(2);
        TextView textView = new TextView(this);
        textView.setHeight(100);
        textView.setBackgroundColor(Color.TRANSPARENT);
        list.addFooterView(textView);
    }

    @Override
    protected void doRequest() {
        chatPresenter.doRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        refreshIntent(intent);
        consultId = getStringExtra("consultId");
        NotifyBeanManager.handleNotifyBean(this, consultId);

        loadingRest();
        consultDetailLoader.setConsultId(consultId);
        consultStatusLoader.setConsultId(consultId);
        consultStatusLoader.doRequest();

        chatPresenter.setConsultId(consultId);
        chatPresenter.resetPage();
        doRequest();
    }

    @Override
    public void onBackPressed() {
        if (keyboardLayout.closeKeyboard()) return;
        super.onBackPressed();
    }

    @Override
    protected void option() {
        CharSequence text = ((TextView) barView.findViewById(R.id.bar_right_tv)).getText();
        if ("我来回答".equals(text)) {
            keyboardLayout.setVisibility(View.VISIBLE);
            setBarTvText(2, "结束对话");
        } else {
            showEndConsultDialog();
        }
    }

    private void showEndConsultDialog() {
        if (null == endConsultDialog) {
            endConsultDialog = new HintDialog(this);
            endConsultDialog.setTexts("提示", "您确定要结束本次对话吗?", "稍后结束", "确定结束");
            endConsultDialog.setMsgGravity(Gravity.CENTER);
            endConsultDialog.setListener(this);
        }
        endConsultDialog.show();
    }

    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        super.onDialogBack(msgId, buttonId, msgs);
        if (buttonId == 2) {
            dialogShow();
            consultDetailLoader.doRequest();
        }
    }

    @Override
    public void OnBack(int what, Object object, String msg, String sendId) {
        switch (what) {
            case 20:
                List<ConsultReplyRes> messages = (List<ConsultReplyRes>) object;
                if (chatPresenter.isFirstPage()) {
                    messageSender.setConsultId(consultId);
                    chatAdapter.setData(messages);
                    list.setSelection(chatAdapter.getCount());
                } else {
                    chatAdapter.addItemsAt(0, messages);
                }
                boolean isLastPage = !chatPresenter.hasMorePages();
                list.setRefreshEnabled(!isLastPage);
                loadingSucceed();
                break;
            case 21:
                loadingFailed();
                break;
            case 22:
                ConsultMessage lastMessage = (ConsultMessage) object;
                messageSender.setConsultId(lastMessage.consultId);
                addLocalMessage(lastMessage.replyContent, sendId, true);
                break;
            case 23:
                addLocalMessage(null, sendId, false);
                if (!TextUtils.isEmpty(msg)) ToastUtil2.showToast(msg);
                break;
            case 800:
                onUploadResult((AttaRes) object, sendId, true);
                break;
            case 801:
                onUploadResult(null, sendId, false);
                break;
            case 90015:
                showConsultInfo((ConsultsRes) object);
                break;
            case 90017:
                consultStatusLoader.doRequest();
                dialogShow();
                break;
        }
        dialogDismiss();
        list.finishLoadMore();
        super.OnBack(what, object, msg, "");
    }

    private void showConsultInfo(ConsultsRes consults) {
        setBarTvText(1, consults.consultInfo.consulterName);
        String buffer = "患者资料:  " + consults.consultInfo.consulterName
                + "  " + consults.consultInfo.getGender()
                + "  " + consults.consultInfo.getAge();
        headInfoView.setText(buffer);
        if ("已结束".equals(consults.consultStatusDescription)) {
            setBarTvText(2, "");
            keyboardLayout.setVisibility(View.GONE);
            footInfoView.setVisibility(View.VISIBLE);
        } else if ("暂无客服回答".equals(consults.consultStatusDescription)) {
            setBarTvText(2, getResources().getColor(R.color.color_blue), "我来回答");
            keyboardLayout.setVisibility(View.GONE);
            footInfoView.setVisibility(View.GONE);
        } else {
            setBarTvText(2, getResources().getColor(R.color.color_blue), "结束对话");
            keyboardLayout.setVisibility(View.VISIBLE);
            footInfoView.setVisibility(View.GONE);
        }
    }

    public void sendMessage(ConsultMessage message) {
        String liveType = message.replyContentType;
        if ("PIC".equals(liveType) && message.is7NError) {
            if (null == fileUploader) fileUploader = new UploadManager(this);
            File file = new File(message.localityPath);
            fileUploader.setFile(file);
            fileUploader.setConsultImage();
            fileUploader.doRequest(message.sendId);
        } else if ("AUDIO".equals(liveType) && message.is7NError) {
            if (null == fileUploader) fileUploader = new UploadManager(this);
            File file = new File(message.localityPath);
            fileUploader.setFile(file);
            fileUploader.setConsultAudio();
            fileUploader.doRequest(message.sendId);
        } else {
            messageSender.setReply(message.replyContent, liveType, message.duration);
            messageSender.doRequest(message.sendId);
        }
    }

    private void onUploadResult(AttaRes atta, String sendId, boolean isSuccess) {
        if (isSuccess) {
            ConsultMessage message = chatAdapter.findBySendId(sendId);
            if (null == message) {
                ToastUtil2.showToast("上传失败");
                return;
            }
            message.replyContent = atta.getUrl();
            message.is7NError = false;
            chatAdapter.notifyDataSetChanged();
            sendMessage(message);
        } else {
            chatAdapter.markSendFailed(sendId);
        }
    }

    private void addLocalMessage(String message, String sendId, boolean isSuccess) {
        int status = isSuccess ? 0 : 2;
        chatAdapter.updateSendType(sendId, status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ImageItem> imageList = imagePicker.parseResult(requestCode, resultCode, data);
        if (imageList == null || imageList.size() == 0) return;
        for (int i = 0; i < imageList.size(); i++) {
            String imagePath = imageList.get(i).path;
            if (!new File(imagePath).exists()) {
                LogUtil.log("照片不存在", "" + imagePath);
                continue;
            }
            sendLocalMessage(2, imagePath, 0);
        }
    }

    // type: 1 text, 2 picture, 3 audio
    private void sendLocalMessage(int type, String content, int duration) {
        ConsultMessage message = null;
        switch (type) {
            case 2:
                message = chatAdapter.buildMessage("PIC", content, duration);
                message.is7NError = true;
                break;
            case 3:
                message = chatAdapter.buildMessage("AUDIO", content, duration);
                message.is7NError = true;
                break;
            case 1:
                message = chatAdapter.buildMessage("TEXT", content, duration);
                break;
        }
        if (null == message) return;
        ConsultReplyRes messageDto = new ConsultReplyRes();
        messageDto.consultMessage = message;
        messageDto.userDocVo = userDoc;
        chatAdapter.addItem(messageDto);
        sendMessage(message);
        list.setSelection(chatAdapter.getCount() + 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        if (!event.toCompareTag(this)) return;
        switch (event.type) {
            case 4:
                chatPresenter.resetPage();
                doRequest();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class LoadingListener implements com.list.library.listener.LoadingListener {
        @Override
        public void onLoading(boolean isClear) {
            doRequest();
        }
    }

    class ChatAdapterListener implements ConsultChatAdapter.ChatActionListener {

        @Override
        public void onImagesClick(ArrayList<String> photoList) {
            imagePicker.previewImages(photoList, 0);
        }

        @Override
        public void onResend(ConsultMessage message) {
            sendMessage(message);
        }
    }

    class KeyboardListener implements ChatKeyboardLayout.OnKeyboardListener {

        @Override
        public void onKeyboardVisibilityChanged(boolean visibility, int softInputHeight) {
        }

        @Override
        public void onTextSent(String text) {
            sendLocalMessage(1, text, 0);
        }

        @Override
        public void onAudioSent(String audioPath, int audioDuration) {
            if (TextUtils.isEmpty(audioPath)) return;
            if (!new File(audioPath).exists()) return;
            sendLocalMessage(3, audioPath, audioDuration);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onFunctionSelected(int position) {
            if (position == 1) {
                imagePicker.openPicker(1, null);
            } else if (position == 2) {
                imagePicker.startCamera();
            }
        }
    }
}
