/*
 * Runs the chat screen of a consultation: it loads the consult, then its message pages, sends
 * text, audio and picked images, resends failed uploads, and performs accept, complete and cancel
 * actions on the consult. Two keyboard listeners and the photo picker turn user input into
 * onInputContent calls with type 1 for text, 2 for an image path and 3 for an audio file. Network
 * requests answer through OnBack, which dispatches on a result code: 500 starts the message
 * request, 705 and 706 deliver pages, and 598, 599 and 602 to 607 post EventBus events that close
 * or update other consult screens. State shared across these steps is consultInfo from the last
 * details load and consultTag, the current consult id, which the close and update events carry.
 * initHelpers must run before sending, picking or submitting a session action, because it is the
 * only place those fields are created.
 */
package brirolin.ui.consult;

import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.db.entity.ImageItem;
import com.google.gson.Gson;
import com.library.baseui.util.number.IntParser;
import com.list.library.listener.LoadingListener;

import brirolin.R;
import brirolin.net.api.ConsultActionRequest;
import brirolin.net.api.ConsultDetailRequest;
import brirolin.net.api.ConsultInfoRequest;
import brirolin.net.api.GiveReplyRequest;
import brirolin.net.api.MessageSendRequest;
import brirolin.net.api.VideoMixRequest;
import brirolin.net.req.ImVideoMixReq;
import brirolin.net.res.consult1.ConsultMessage;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.activity.MDocPhoneConsultDetailsActivity;
import brirolin.ui.activity.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.far.MDocConsultFarPagerActivity;
import brirolin.ui.activity.far.MDocFarConsultDetailsActivity;
import brirolin.ui.activity.nurse.phone.MNurseConsultPhonePagerActivity;
import brirolin.ui.activity.nurse.phone.MNursePhoneConsultDetailsActivity;
import brirolin.ui.activity.nurse.video.MNurseConsultVideoPagerActivity;
import brirolin.ui.activity.nurse.video.MNurseVideoConsultDetailsActivity;
import brirolin.ui.activity.phar.MDocConsultPharDetailsActivity;
import brirolin.ui.activity.phar.MDocConsultPharPagerActivity;
import brirolin.ui.activity.phone.MDocConsultPhonePagerActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;
import brirolin.ui.consult2.ConsultChatAdapter.ChatActionListener;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.view.ChatKeyVideoboardLayout;

import modulebase.net.api.UrlHelper;
import modulebase.net.upload.UploadManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.util.LogUtil;
import modulebase.utils.common.PermissionConstants;
import modulebase.utils.common.PermissionHelper;
import modulebase.utils.common.ToastUtil2;
import modulebase.picker.PhotoPicker;

import mvideo.net.video.EnterVideoRequest;
import mvideo.net.res.video.VideoInfo;
import mvideo.ui.t3video.VideoLauncher;
import mvideo.ui.t3video.manager.VideoManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on ConsultPageActivity for consultTag, the dialog and loading helpers and the base
 * OnBack; the four public flags are read only when onValueSelected picks a cancel action.
 */
public class ConsultChatActivity extends ConsultPageActivity {


    /**
     * Set by result 500 and replaced by result 600; it is null until the first load, and both
     * video start methods return early while it is null.
     */
    protected ConsultsRes consultInfo;
    /**
     * onValueSelected checks isInConsult first, then video, phone and far in that order, so when
     * several are true the earliest one decides.
     */
    public boolean isInConsult, isVideoConsult, isPhoneConsult, isFarConsult;
    protected String inquiryId;

    /**
     * Created only in initHelpers, so submitSessionAction depends on that call having run.
     */
    private GiveReplyRequest sessionRequest;

    /**
     * consultDetailRequest comes from initHelpers or lazily from loadConsultById;
     * consultInfoRequest exists only after result 500; consultActionRequest is made on the first
     * doConsultAction.
     */
    private ConsultDetailRequest consultDetailRequest;
    private ConsultInfoRequest consultInfoRequest;
    private MessageSendRequest messageSendRequest;
    private ConsultActionRequest consultActionRequest;

    /**
     * Made on the first mixed-video join and reused for later joins.
     */
    private EnterVideoRequest videoRoomRequest;

    protected UploadManager fileUploader;
    private PhotoPicker pictureSelector;

    /**
     * The info, action and video-room requests are not made here but on first use.
     */
    protected void initHelpers() {
        consultDetailRequest = new ConsultDetailRequest(this);
        messageSendRequest = new MessageSendRequest(this);
        pictureSelector = new PhotoPicker(this);
        fileUploader = new UploadManager(this);
        sessionRequest = new GiveReplyRequest(this);
    }

    private final int maxCount = 100;

    /**
     * Only the field for the init method that was called is set; the other stays null.
     */
    protected ChatKeyVideoboardLayout videoKeyboardLayout;
    protected ChatKeyboardLayout keyboardLayout;

    /**
     * Binds the layout to the chat_popup_in view and routes its events through KeyboardListener.
     */
    protected void initKeyboardLayout(ChatKeyboardLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
        keyboardLayout.init(this, findViewById(R.id.chat_popup_in));
        keyboardLayout.setOnKeyboardListener(new KeyboardListener());
    }

    /**
     * Routes keyboard events to onInputContent, the photo picker and onBarClick, with the same
     * codes as VideoKeyboardListener.
     */
    class KeyboardListener implements ChatKeyboardLayout.OnKeyboardListener {
        @Override
        public void onTextSent(String msg) {
            // Text is type 1 and carries no duration.
            onInputContent(1, msg, 0);
        }

        @Override
        public void onAudioSent(String file, int time) {
            // An empty path or a file that is not on disk is dropped without notice, so a failed
            // recording sends nothing.
            if (TextUtils.isEmpty(file)) {
                return;
            }
            File localFile = new File(file);
            if (!localFile.exists()) {
                return;
            }
            // The recorded time is passed through unchanged as the duration; if the layout reports
            // 5, the call is onInputContent(3, file, 5).
            onInputContent(3, file, time);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onFunctionSelected(int index) {
            // Index 1 opens the photo picker and index 2 the camera, and picked images return
            // through onActivityResult; every other index goes to onBarClick, so new toolbar items
            // are handled there.
            switch (index) {
                case 1:
                    pictureSelector.openPicker(1, null);
                    break;
                case 2:
                    pictureSelector.startCamera();
                    break;
                default:
                    onBarClick(index);
                    break;
            }
        }

        @Override
        public void onKeyboardVisibilityChanged(boolean visible, int height) {
            onKeyboardVisible(visible);
        }
    }


    /**
     * consultType and isInConsult go only to the layout's setupChat; the parameter hides the field
     * of the same name, so the isInConsult field is not changed here.
     */
    protected void initVideoKeyboard(ChatKeyVideoboardLayout keyboardLayout, String consultType, boolean isInConsult) {
        videoKeyboardLayout = keyboardLayout;
        videoKeyboardLayout.setupChat(this, findViewById(R.id.chat_popup_in), consultType, isInConsult);
        videoKeyboardLayout.setOnKeyboardListener(new VideoKeyboardListener());
    }

    /**
     * Same routing as KeyboardListener for the video layout: text as type 1, recordings as type 3,
     * tool types 1 and 2 to picker and camera, the rest to onBarClick.
     */
    class VideoKeyboardListener implements ChatKeyVideoboardLayout.KeyboardActionListener {
        @Override
        public void onSend(String msg) {
            onInputContent(1, msg, 0);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onRecordFinished(String file, int time) {
            // Same guard as onAudioSent: an empty path or missing file sends nothing.
            if (TextUtils.isEmpty(file)) {
                return;
            }
            File localFile = new File(file);
            if (!localFile.exists()) {
                return;
            }
            onInputContent(3, file, time);
        }

        @Override
        public void onToolClick(int type) {
            switch (type) {
                case 1:
                    pictureSelector.openPicker(1, null);
                    break;
                case 2:
                    pictureSelector.startCamera();
                    break;
                default:
                    onBarClick(type);
                    break;
            }
        }

        @Override
        public void onKeyboardVisibilityChanged(boolean visible, int height) {
            onKeyboardVisible(visible);
        }
    }


    /**
     * Starts the load chain. The details request answers with 500 on success or 501 on failure,
     * and 500 then starts the message pages.
     */
    protected void loadConsultById(String consultId) {
        if (consultDetailRequest == null) {
            consultDetailRequest = new ConsultDetailRequest(this);
        }
        // Set before the request, since the result handlers read consultTag when they post events
        // and resends use it as the consult id.
        consultTag = consultId;
        consultDetailRequest.loadDetails(consultId);
        doRequest();
    }

    /**
     * Does nothing before result 500 has created the message request; after that it returns to the
     * first page and requests it again.
     */
    protected void reloadConsultInfo() {
        if (consultInfoRequest == null) return;
        consultInfoRequest.resetPage();
        consultInfoRequest.doRequest();
    }

    /**
     * The progress dialog is shown after the request has been started.
     */
    protected void submitSessionAction(String id, int action) {
        sessionRequest.setGiveReply(id, action);
        sessionRequest.doRequest();

        dialogShow();
    }

    /**
     * Maps an action code to one request call: 1 grabPic, 2 completePic, 3 cancelIllness, 4
     * acceptPic, 5 praise, 6 cancelPic, 7 cancelVideo, 8 completeVideo, 9 cancelPhone, 10
     * completePhone, 11 completeTelemedicine, 12 cancelTelemedicine, 13 cancelMedication, 14
     * completeMedication. Only the cancel calls after code 3 take reason.
     */
    protected void doConsultAction(String id, int action, String reason) {
        if (consultActionRequest == null) {
            consultActionRequest = new ConsultActionRequest(this);
        }
        // A code outside 1 to 14 sets up nothing, yet the dialog still shows and doRequest still
        // runs.
        switch (action) {
            case 1:
                consultActionRequest.grabPic(id);
                break;
            case 2:
                consultActionRequest.completePic(id);
                break;
            case 3:
                consultActionRequest.cancelIllness(id);
                break;
            case 4:
                consultActionRequest.acceptPic(id);
                break;
            case 5:
                consultActionRequest.praise(id);
                break;
            case 6:
                consultActionRequest.cancelPic(id, reason);
                break;
            case 7:
                consultActionRequest.cancelVideo(id, reason);
                break;
            case 8:
                consultActionRequest.completeVideo(id);
                break;
            case 9:
                consultActionRequest.cancelPhone(id, reason);
                break;
            case 10:
                consultActionRequest.completePhone(id);
                break;
            case 11:
                consultActionRequest.completeTelemedicine(id);
                break;
            case 12:
                consultActionRequest.cancelTelemedicine(id, reason);
                break;
            case 13:
                consultActionRequest.cancelMedication(id, reason);
                break;
            case 14:
                consultActionRequest.completeMedication(id);
                break;
        }
        dialogShow();
        // The action code is passed as text, so action 7 becomes "7".
        consultActionRequest.doRequest(String.valueOf(action));
    }


    /**
     * The parent's reload entry point; it repeats the details request for whatever id loadDetails
     * last set, and RefreshListener and result 54454 both lead here.
     */
    @Override
    protected void doRequest() {
        consultDetailRequest.doRequest();
    }

    /**
     * inquiryId keeps id; result then goes in as doConsultAction's id and id as its reason. In
     * consult, video gives action 9, phone 12, far 13 and none of these 7; outside consult it is
     * 6. Example: isInConsult and isPhoneConsult true with isVideoConsult false gives
     * doConsultAction(result, 12, id).
     */
    @Override
    protected void onValueSelected(String id, String result) {
        inquiryId = id;
        if (isInConsult) {
            if (isVideoConsult) {
                doConsultAction(result, 9, id);
            } else if (isPhoneConsult) {
                doConsultAction(result, 12, id);
            } else if (isFarConsult) {
                doConsultAction(result, 13, id);
            } else {
                doConsultAction(result, 7, id);
            }
        } else {
            doConsultAction(result, 6, id);
        }
    }

    /**
     * An attachment with is7NError set is uploaded again from localityPath, keyed by sendId; any
     * other message, including an attachment without that flag, goes to messageSendRequest.
     * consultId is used only in that last branch.
     */
    public void sendMessage(ConsultMessage item, String consultId) {
        // PIC and AUDIO hand the file to the uploader without checking that it exists, unlike the
        // VEDIO and PDF branches below.
        if ("PIC".equals(item.replyContentType) && item.is7NError) {
            File localFile = new File(item.localityPath);
            fileUploader.setFile(localFile);
            fileUploader.setConsultImage();
            fileUploader.doRequest(item.sendId);
        } else if ("AUDIO".equals(item.replyContentType) && item.is7NError) {
            File localFile = new File(item.localityPath);
            fileUploader.setFile(localFile);
            fileUploader.setConsultAudio();
            fileUploader.doRequest(item.sendId);
        } else if ("VEDIO".equals(item.replyContentType) && item.is7NError) {
            File localFile = new File(item.localityPath);
            // A missing file shows a toast and returns, leaving the message unsent.
            if (!localFile.exists()) {
                ToastUtil2.show("该文件不存在");
                return;
            }
            fileUploader.setFile(localFile);
            fileUploader.setConsultVideo();
            fileUploader.doRequest(item.sendId);
        } else if ("PDF".equals(item.replyContentType) && item.is7NError) {
            File localFile = new File(item.localityPath);
            if (!localFile.exists()) {
                ToastUtil2.show("该文件不存在");
                return;
            }
            fileUploader.setFile(localFile);
            fileUploader.setConsultPdf();
            fileUploader.doRequest(item.sendId);
        } else {
            // The send is keyed by sendId just like the uploads, and uses the service chosen when
            // result 500 arrived.
            messageSendRequest.setReply(consultId, item.replyContent, item.replyContentType, item.duration);
            messageSendRequest.doRequest(item.sendId);
        }
    }

    /**
     * Filled by result 54564 and read there for its room number.
     */
    private VideoInfo videoInfo;

    /**
     * A consult loads as 500 then 705 or 706; 600 and 601 end a load made with the dialog open;
     * 703 and 704 report recording state; 800 and 801 report uploads; 5104 and 5105 report a
     * server message.
     */
    @Override
    public void OnBack(int what, Object object, String msg, String tag) {
        switch (what) {
            case 705:
                // Paging state is read from consultInfoRequest, which only result 500 creates, so
                // this code is expected only after a details load.
                onMessagesLoaded((List<ConsultReplyRes>) object, consultInfoRequest.isFirstPage(), consultInfoRequest.hasMorePages(), true);
                loadingSucceed();

                // The same type 12345 event is also posted after 600, 5104 and each close code
                // below.
                ActivityEvent event0 = new ActivityEvent();
                event0.type = 12345;
                EventBus.getDefault().post(event0);

                break;
            case 706:
                loadingFailed();
                // A failed page reaches the hook as a null list with both paging flags and
                // isSuccess false.
                onMessagesLoaded(null, false, false, false);
                break;

            case 703:
                onRecordToggle(tag, true);
                break;
            case 704:
                onRecordToggle(tag, false);
                break;
            case 800:
                AttaRes attaRes = (AttaRes) object;
                onAttachmentUploaded(attaRes, tag, true);
                break;
            case 801:
                onAttachmentUploaded((AttaRes) null, tag, false);
                break;
            case 500:
                // Details are stored and passed to the hook, then the send service is chosen by
                // consult type before any page is requested.
                consultInfo = (ConsultsRes) object;
                onConsultInfoLoaded(consultInfo);

                messageSendRequest.selectService(consultInfo.consultInfo.consultType);

                // The request is created once; each later 500 points it at the loaded consult id
                // and goes back to the first page.
                if (consultInfoRequest == null) {
                    consultInfoRequest = new ConsultInfoRequest(this);
                }
                consultInfoRequest.setConsultId(consultInfo.getConsultId());
                consultInfoRequest.resetPage();
                consultInfoRequest.doRequest();
                break;
            case 501:
                loadingFailed();
                break;

            case 600:
                consultInfo = (ConsultsRes) object;
                // For this result tag carries a numeric id. A text that IntParser cannot
                // parse becomes -1, so onConsultLoaded must accept -1.
                onConsultLoaded(IntParser.parse(tag, -1), consultInfo);
                dialogDismiss();

                ActivityEvent event1 = new ActivityEvent();
                event1.type = 12345;
                EventBus.getDefault().post(event1);
                break;
            case 601:
                dialogDismiss();
                break;

            // Concatenating with "" turns a null msg into the text "null" instead of throwing.
            case 5105:
                dialogDismiss();
                ToastUtil2.show("" + msg);
                break;
            // After the toast this closes the current screen with a type 11 event carrying
            // consultTag, posts a ChangeConsultEvent, then the type 12345 event.
            case 5104: {
                ToastUtil2.show("" + msg);
                dialogDismiss();
                ActivityEvent refundEvent = new ActivityEvent();
                refundEvent.type = 11;
                refundEvent.consultId = consultTag;
                refundEvent.closeCurrent = true;
                EventBus.getDefault().post(refundEvent);

                ChangeConsultEvent changeConsultEvent = new ChangeConsultEvent();
                EventBus.getDefault().post(changeConsultEvent);

                ActivityEvent reloadEvent = new ActivityEvent();
                reloadEvent.type = 12345;
                EventBus.getDefault().post(reloadEvent);
            }
            break;


            case 98772:
                ToastUtil2.show("赠送失败");
                break;

            // Reloads the details for the last id.
            case 54454:
                doRequest();
                break;

            // With a null result nothing happens here and the dialog stays open.
            case 54564:
                videoInfo = (VideoInfo) object;
                if (videoInfo != null) {
                    dialogDismiss();
                    VideoManager.getInstance(getApplicationContext()).joinRoom(this, videoInfo.room.roomNo);
                }
                break;

            // Closes the video doctor and nurse detail screens with one type 1 event, sends a type
            // 7 event to the video pagers, then posts 12345; 602, 604 and 606 repeat this for
            // phone, far and phar screens.
            case 599:
                dialogDismiss();
                ActivityEvent event4 = new ActivityEvent();
                event4.type = 1;
                event4.consultId = consultTag;
                event4.closeCurrent = true;
                event4.setClsName(MDocVideoConsultDetailsActivity.class, MNurseVideoConsultDetailsActivity.class);
                EventBus.getDefault().post(event4);

                ActivityEvent event5 = new ActivityEvent();
                event5.type = 7;
                event5.consultId = consultTag;
                event5.setClsName(MDocConsultVideoPagerActivity.class, MNurseConsultVideoPagerActivity.class);
                EventBus.getDefault().post(event5);

                ActivityEvent event6 = new ActivityEvent();
                event6.type = 12345;
                EventBus.getDefault().post(event6);
                break;

            // Sends a type 6 event to the doctor video pager first, then closes the doctor and
            // nurse detail screens with separate type 1 events and posts 12345; 603, 605 and 607
            // follow the same order.
            case 598:
                ActivityEvent eventa = new ActivityEvent();
                eventa.type = 6;
                eventa.consultId = consultTag;
                eventa.setClsName(MDocConsultVideoPagerActivity.class);
                EventBus.getDefault().post(eventa);

                dialogDismiss();
                ActivityEvent event7 = new ActivityEvent();
                event7.type = 1;
                event7.consultId = consultTag;
                event7.closeCurrent = true;
                event7.setClsName(MDocVideoConsultDetailsActivity.class);
                EventBus.getDefault().post(event7);

                ActivityEvent event14 = new ActivityEvent();
                event14.type = 1;
                event14.consultId = consultTag;
                event14.closeCurrent = true;
                event14.setClsName(MNurseVideoConsultDetailsActivity.class);
                EventBus.getDefault().post(event14);

                ActivityEvent event15= new ActivityEvent();
                event15.type = 12345;
                EventBus.getDefault().post(event15);




                break;

            // Phone counterpart of 599.
            case 602:
                dialogDismiss();
                ActivityEvent event10 = new ActivityEvent();
                event10.type = 1;
                event10.consultId = consultTag;
                event10.closeCurrent = true;
                event10.setClsName(MDocPhoneConsultDetailsActivity.class, MNursePhoneConsultDetailsActivity.class);
                EventBus.getDefault().post(event10);

                ActivityEvent event11 = new ActivityEvent();
                event11.type = 7;
                event11.consultId = consultTag;
                event11.setClsName(MDocConsultPhonePagerActivity.class, MNurseConsultPhonePagerActivity.class);
                EventBus.getDefault().post(event11);

                ActivityEvent event12 = new ActivityEvent();
                event12.type = 12345;
                EventBus.getDefault().post(event12);
                break;


            // Phone counterpart of 598.
            case 603:
                ActivityEvent event13 = new ActivityEvent();
                event13.type = 6;
                event13.consultId = consultTag;
                event13.setClsName(MDocConsultPhonePagerActivity.class);
                EventBus.getDefault().post(event13);

                dialogDismiss();
                ActivityEvent event16 = new ActivityEvent();
                event16.type = 1;
                event16.consultId = consultTag;
                event16.closeCurrent = true;
                event16.setClsName(MDocPhoneConsultDetailsActivity.class);
                EventBus.getDefault().post(event16);

                ActivityEvent event17 = new ActivityEvent();
                event17.type = 1;
                event17.consultId = consultTag;
                event17.closeCurrent = true;
                event17.setClsName(MNursePhoneConsultDetailsActivity.class);
                EventBus.getDefault().post(event17);
                ActivityEvent event18 = new ActivityEvent();
                event18.type = 12345;
                EventBus.getDefault().post(event18);

                break;
            // Far counterpart of 599, with only doctor screens.
            case 604:
                dialogDismiss();
                ActivityEvent event19 = new ActivityEvent();
                event19.type = 1;
                event19.consultId = consultTag;
                event19.closeCurrent = true;
                event19.setClsName(MDocFarConsultDetailsActivity.class);
                EventBus.getDefault().post(event19);

                ActivityEvent event20 = new ActivityEvent();
                event20.type = 7;
                event20.consultId = consultTag;
                event20.setClsName(MDocConsultFarPagerActivity.class);
                EventBus.getDefault().post(event20);

                ActivityEvent event22 = new ActivityEvent();
                event22.type = 12345;
                EventBus.getDefault().post(event22);

                break;
            // Far counterpart of 598, with only doctor screens.
            case 605:
                ActivityEvent event23 = new ActivityEvent();
                event23.type = 6;
                event23.consultId = consultTag;
                event23.setClsName(MDocConsultFarPagerActivity.class);
                EventBus.getDefault().post(event23);

                dialogDismiss();
                ActivityEvent event24 = new ActivityEvent();
                event24.type = 1;
                event24.closeCurrent = true;
                event24.consultId = consultTag;
                event24.setClsName(MDocFarConsultDetailsActivity.class);
                EventBus.getDefault().post(event24);

                ActivityEvent event25 = new ActivityEvent();
                event25.type = 1;
                event25.closeCurrent = true;
                event25.consultId = consultTag;
                event25.setClsName(MDocFarConsultDetailsActivity.class);
                EventBus.getDefault().post(event25);

                ActivityEvent event21 = new ActivityEvent();
                event21.type = 12345;
                EventBus.getDefault().post(event21);
                break;

            // Phar counterpart of 599.
            case 606:
                dialogDismiss();
                ActivityEvent event26 = new ActivityEvent();
                event26.type = 1;
                event26.consultId = consultTag;
                event26.closeCurrent = true;
                event26.setClsName(MDocConsultPharDetailsActivity.class);
                EventBus.getDefault().post(event26);

                ActivityEvent event27 = new ActivityEvent();
                event27.type = 7;
                event27.consultId = consultTag;
                event27.setClsName(MDocConsultPharPagerActivity.class);
                EventBus.getDefault().post(event27);

                ActivityEvent event28 = new ActivityEvent();
                event28.type = 12345;
                EventBus.getDefault().post(event28);

                break;
            // Phar counterpart of 598.
            case 607:
                ActivityEvent event29 = new ActivityEvent();
                event29.type = 6;
                event29.consultId = consultTag;
                event29.setClsName(MDocConsultPharPagerActivity.class);
                EventBus.getDefault().post(event29);

                dialogDismiss();
                ActivityEvent event30 = new ActivityEvent();
                event30.type = 1;
                event30.consultId = consultTag;
                event30.closeCurrent = true;
                event30.setClsName(MDocConsultPharDetailsActivity.class);
                EventBus.getDefault().post(event30);

                ActivityEvent event31 = new ActivityEvent();
                event31.type = 1;
                event31.consultId = consultTag;
                event31.closeCurrent = true;
                event31.setClsName(MDocConsultPharDetailsActivity.class);
                EventBus.getDefault().post(event31);

                ActivityEvent event32 = new ActivityEvent();
                event32.type = 12345;
                EventBus.getDefault().post(event32);
                break;

        }




        // Every result code, handled here or not, is passed on to the parent class afterwards. The
        // parent always receives an empty tag, so any id or number carried in tag
        // is read only inside this switch.
        super.OnBack(what, object, msg, "");
    }

    /**
     * Every activity result goes to the picker, which returns images only for its own requests.
     * Each existing path is sent in order as type 2 with duration 0 and a missing one is only
     * logged; three picked images with the second missing give two onInputContent calls.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ImageItem> images = pictureSelector.parseResult(requestCode, resultCode, data);
        if (images != null && images.size() != 0) {
            for (int i = 0; i < images.size(); i++) {
                String path = images.get(i).path;
                if (!new File(path).exists()) {
                    LogUtil.logWithTag("照片不存在", "" + path);
                } else {
                    onInputContent(2, path, 0);
                }
            }
        }
    }

    /**
     * Hook for result 600, called after consultInfo has been replaced; empty here.
     */
    protected void onConsultLoaded(int loadId, ConsultsRes consultInfo) {

    }

    /**
     * Hook for results 703 (true) and 704 (false), given the request tag; empty here.
     */
    protected void onRecordToggle(String curtTag, boolean isRecording) {
    }

    /**
     * On failure attaRes is null. curtTag is always the tag of the upload callback.
     */
    protected void onAttachmentUploaded(AttaRes attaRes, String curtTag, boolean isSuccess) {

    }


    /**
     * Hook for message pages: 705 passes the list with its paging flags and true, 706 passes null
     * with all flags false; empty here.
     */
    protected void onMessagesLoaded(List<ConsultReplyRes> imageAd, boolean isFirstPage, boolean hasMorePages, boolean isSuccess) {
    }


    /**
     * Called on result 500 before the send service is chosen and the first page is requested;
     * empty here.
     */
    protected void onConsultInfoLoaded(ConsultsRes userConsultsRes) {
    }

    /**
     * Both keyboard listeners call this with visibility only and drop the height; empty here.
     */
    protected void onKeyboardVisible(boolean visible) {
    }

    /**
     * Asks for camera and two further permissions first; only a grant reaches joinVideoRoom.
     */
    protected void requestMediaPermission(boolean isMixVideo, String consultId) {
        checkCameraPermission(isMixVideo, consultId);
    }


    /**
     * Without mixing it launches the video screen at once; with mixing it asks for the consult's
     * room and shows the dialog, which result 54564 dismisses when room info arrives.
     */
    private void joinVideoRoom(boolean isMixVideo, String consultId) {
        if (!isMixVideo) {
            VideoLauncher.launch();
            return;
        }
        if (videoRoomRequest == null) {
            videoRoomRequest = new EnterVideoRequest(this);
        }
        videoRoomRequest.setConsultId(consultId);
        videoRoomRequest.doRequest();
        dialogShow();
    }

    private void checkCameraPermission(boolean isMixVideo, String consultId) {
        // This code goes to the helper; the callback's parameter of the same name hides it, and
        // there 0 leads to joining, 3 to the manual-grant tip and any other value to nothing.
        int requestCode = 903;
        String[] permissions = new String[]{
                android.Manifest.permission.CAMERA, PermissionConstants.PERMISSIONS[0], PermissionConstants.PERMISSIONS[1]};
        PermissionHelper.getInstance().request(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onRequestPermissions(int requestCode, int strId) {
                switch (requestCode) {
                    case 0:
                        joinVideoRoom(isMixVideo, consultId);
                        break;
                    case 3:
                        PermissionHelper.getInstance().showTip(1, activity, "您需要手动去授权，无此权限，无法进行下一步操作");
                        break;
                }
            }

            @Override
            public void onDialogClick(boolean cancel) {

            }
        }, requestCode, permissions);
    }

    /**
     * Fills the mix request from the loaded consult: business type, an app id chosen by
     * environment, the consult id as stream id, the ids of userDocVo and userPat, and type as text
     * for the room id, so type 2 gives roomId "2".
     */
    public void startSingleVideo(int type) {
        if (consultInfo == null) {
            return;
        }

        VideoMixRequest mixRequest = new VideoMixRequest(this);

        ImVideoMixReq req = mixRequest.getVideoMixReq();

        req.businessType = "CONSULT_VEDIO";

        //按环境选择 sdkAppId
        if (UrlHelper.getEnvironment() == 1) {
            req.sdkAppId = "YOUR_SDK_APP_ID_ENV1";
        } else if (UrlHelper.getEnvironment() == 0) {
            req.sdkAppId = "YOUR_SDK_APP_ID_ENV0";
        }


        req.streamId = consultInfo.getConsultId();
        req.tencentDocId = consultInfo.userDocVo.id;
        req.tencentUserId = consultInfo.userPat.id;
        req.roomId = type + "";

        // The single-service choice is what sets this method apart from startMultiVideo.
        mixRequest.useSingleService();
        mixRequest.doRequest();
    }

    /**
     * This builds the same request as startSingleVideo and differs only in setupMultiVideo. Changes to
     * the fields must be made in both methods.
     */
    public void startMultiVideo(int type) {
        if (consultInfo == null) {
            return;
        }
        VideoMixRequest mixRequest = new VideoMixRequest(this);
        ImVideoMixReq req = mixRequest.getVideoMixReq();
        req.businessType = "CONSULT_VEDIO";
        //按环境选择 sdkAppId
        if (UrlHelper.getEnvironment() == 1) {
            req.sdkAppId = "YOUR_SDK_APP_ID_ENV1";
        } else if (UrlHelper.getEnvironment() == 0) {
            req.sdkAppId = "YOUR_SDK_APP_ID_ENV0";
        }
        req.streamId = consultInfo.getConsultId();
        req.tencentDocId = consultInfo.userDocVo.id;
        req.tencentUserId = consultInfo.userPat.id;
        req.roomId = type + "";
        // Selects the many-people service and logs the request as JSON before sending it.
        mixRequest.useManyPeopleService();
        LogUtil.log("多人 " + new Gson().toJson(req));
        mixRequest.doRequest();
    }


    /**
     * Receives all user input: type 1 text with duration 0, type 2 an image path with 0, type 3 an
     * audio file with its recorded time; empty here.
     */
    protected void onInputContent(int type, String content, int duration) {

    }


    /**
     * Receives keyboard function indexes other than 1 and 2; empty here.
     */
    protected void onBarClick(int itemId) {

    }

    //刷新监听
    public class RefreshListener implements LoadingListener {

        /**
         * This retries the current page of the message request. The request exists only after the
         * details have loaded once, so before that the details are requested again.
         */
        @Override
        public void onLoading(boolean isFirstPage) {
            if (consultInfoRequest == null) {
                doRequest();
                return;
            }
            // isFirstPage is not used; the request keeps its own page position, which result 500
            // and reloadConsultInfo reset.
            consultInfoRequest.doRequest();
        }
    }

    //消息监听
    public class ChatInputListener implements ChatActionListener {

        /**
         * Preview always starts at the first image of the list.
         */
        @Override
        public void onImagesClick(ArrayList<String> images) {
            pictureSelector.previewImages(images, 0);
        }

        @Override
        public void onResend(ConsultMessage item) {
            // Resending passes the current consult id. Only the non-upload branch of sendMessage
            // uses the id.
            sendMessage(item, consultTag);
        }
    }


    //消息监听
    public class ChatPanelListener implements ChatActionListener {

        /**
         * Same preview behaviour as ChatInputListener, starting at index 0.
         */
        @Override
        public void onImagesClick(ArrayList<String> images) {
            pictureSelector.previewImages(images, 0);
        }

        @Override
        public void onResend(ConsultMessage item) {
            // This behaves the same as ChatInputListener.onResend, with the current consult id.
            sendMessage(item, consultTag);
        }
    }

}
