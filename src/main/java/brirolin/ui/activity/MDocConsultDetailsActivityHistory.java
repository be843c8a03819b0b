/*
 * Shows one past video consultation to the logged-in doctor. The screen has a header with the
 * patient's complaint, images and an optional video, and below it a paged chat list of replies.
 * onCreate binds the views, then passes the launch intent through onNewIntent, which picks the
 * consult id and calls loadConsultById. The overridden callbacks onConsultInfoLoaded,
 * onMessagesLoaded, onAttachmentUploaded and onConsultLoaded then fill the screen and react to
 * results. consultDetail, consultsRes and patient are set only in onConsultInfoLoaded, so the
 * click, popup and event handlers that read them assume that load has finished. EventBus events,
 * registered from onCreate to onDestroy, keep the video pager screens in step and let other
 * screens update or close this one.
 */
package brirolin.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.PopupWindowCompat;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.number.IntParser;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.view.text.TextEllipsizer;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.retrofits.utils.JsonUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import brirolin.net.api.ArrangeTimeRequest;
import brirolin.net.res.Pat;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultMessage;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.activity.video.ArrangeTimeActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;
import brirolin.ui.chat2.ConsultChatFragment;
import brirolin.ui.consult.ConsultChatActivity;
import brirolin.ui.consult2.ConsultChatAdapter;
import brirolin.ui.event.ArrangeTimeEvent;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.view.ChatKeyVideoboardLayout;
import brirolin.ui.view.popup.ConsultMorePopup;
import brirolin.ui.dialog.SetPriceDialog;
import brirolin.ui.popup.ReplyPopup;

import modulebase.chatconfig.ChatConfig;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.req.DocCallPhoneReq;
import modulebase.net.res.CallPhoneRes;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.net.service.PhoneBindRequest;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.DocExitEvent;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.event.ShareEvent;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.popup.ChooseCallTypePopup;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.other.GenderUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the consult chat base, this activity listens to list scrolling, the reply-limit dialog,
 * the reply popup and the keyboard's video and phone icons.
 */
public class MDocConsultDetailsActivityHistory extends ConsultChatActivity implements AbsListView.OnScrollListener, SetPriceDialog.SetPriceCallback, ReplyPopup.ReplyListener, ChatKeyVideoboardLayout.VideoStateListener {
    /**
     * Id of the consult on screen. It is first taken from the "arg0" extra, replaced by a
     * different non-empty "consultId" extra in onNewIntent, and cleared to an empty string in
     * onDestroy.
     */
    private String consultId;

    private RefreshCustomList listView;
    private ConsultChatAdapter adapter;
    private ReplyPopup locationPopup;
    private View headView;

    /**
     * Raw response for the current consult, stored in onConsultInfoLoaded;
     * onBack(ArrangeTimeEvent) reads the patient's IM id from it.
     */
    private ConsultsRes consultsRes;
    /**
     * Consult record taken from consultsRes; its consultStatus string ("2", "3", "4", "-1") drives
     * the video-state icons, the more button and local status changes.
     */
    private ConsultInfo consultDetail;

    private Pat patient;
    /**
     * Doctor who answers this consult, from the response; the reply-count click compares its id
     * with loginDoc's id.
     */
    private Doc replyDoc;
    /**
     * Logged-in doctor, read once in initViews; it is also set as the author of every reply this
     * screen adds locally.
     */
    private Doc loginDoc;
    private boolean canEnterVideo;
    /**
     * Copied from consultDetail.isConsultDoc() each time the consult info loads.
     */
    private boolean consultDoc;
    /**
     * Id that the adapter uses as its consult id; it is refreshed from the response on load and
     * after accept or grab results.
     */
    private String followDocpatId;


    private RelativeLayout questionLayout;
    private TextView questionText;
    private TextView patNameText;
    private TextView checkDetailText;

    private TextView illnessText;
    private TextView hopeTimeTitle;
    private TextView hopeTimeText;
    private TextView contentText;
    private ImagesLayout imagesLayout;

    private ImageView patAvatarView;
    private TextView patNameView;
    private TextView consultTimeText;
    private CardView tipsCard;
    private TextView tipsNewsText;
    private TextView videoDateText;
    private TextView limitText;
    private LinearLayout consultStartLayout;
    private TextView deptAnswerText;
    private TextView meRefuseText;
    private TextView meAnswerText;
    private TextView cancelText;
    private TextView finishText;
    private ChatKeyVideoboardLayout chatKeyBoardLayout;
    private ImageView enterVideoIcon;
    private ImageView videoPicView;
    private CommonButton replyCountButton;
    private ChooseCallTypePopup callPhonePopup;

    /**
     * Raw "arg1" extra, re-read on each onNewIntent before the "norest" check.
     */
    private String extraArg1;
    /**
     * True while the list shows its first row. A click on check_detail_tv uses it to choose
     * between jumping to the top and opening the report; onScroll and loading keep it current.
     */
    private boolean atListTop = false;
    /**
     * Chooses what popup choice 1348 does: 4 reopens the text dialog, 1 asks to end the consult, 2
     * opens the tag editor. refreshStatusViews sets 1 and the refuse click sets 4.
     */
    private int pendingAction;

    private HintDialog endConsultDialog;
    private SetPriceDialog writeDialog;
    /**
     * Stays -1 until the end-consult dialog is shown, which sets it to 1. onDialogBack acts only
     * in stage 1.
     */
    private int dialogStage = -1;
    /**
     * Latest privacy-number binding result from callPatient; popup choice 1 dials its telX number,
     * so that choice needs a finished callPatient first.
     */
    private CallPhoneRes callPhoneRes;

    /**
     * Set only by showChatFragment; onDialogBack posts the closing chat message only when it
     * exists.
     */
    private ConsultChatFragment chatFragment;
    private View playVideoView;
    /**
     * Reset to null on each consult load and then filled from the first matching attachment;
     * playVideo passes it on.
     */
    public String videoUrl;           // 视频url
    private String consultTimeFormat;

    /**
     * Runs the views, list and adapter setup before onNewIntent, because onNewIntent may clear the
     * adapter and starts the load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mdoc_consult_phone_details_layout, true);

        // Registered before loading starts, so events posted while the consult loads reach the
        // subscribers below; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initView();
        initViews();
        initHelpers();
        setBarTvText(1, "");
        // Seeds the current id so that onNewIntent can tell whether its "consultId" extra names a
        // different consult.
        consultId = getStringExtra("arg0");
        // Sends the launch intent down the same path as later intents delivered to a running
        // instance, so parsing and loading live in one place.
        onNewIntent(getIntent());
        // These flags are set after loading has been started, not before.
        initConsultState();
    }

    /**
     * Marks this screen as an open video consult in the inherited isInConsult and isVideoConsult
     * flags, and shows the appointment date row and the reply-count button.
     */
    private void initConsultState() {
        findViewById(R.id.consult_video_date_ll).setVisibility(View.VISIBLE);
        replyCountButton.setVisibility(View.VISIBLE);
        isInConsult = true;
        isVideoConsult = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras below are read only after refreshIntent has been given this intent.
        refreshIntent(intent);

        String extraConsultId = getStringExtra("consultId");
        String resetFlag = getStringExtra("arg0");
        extraArg1 = getStringExtra("arg1");
        // With "norest" in arg0, the method keeps the current consult and skips the reload
        // entirely.
        if ("norest".equals(resetFlag)) {
            return;
        }

        // A new non-empty id clears both bar titles and empties the adapter, so replies of the old
        // consult are not shown under the new one; a missing or equal id keeps the list as it is.
        if (!TextUtils.isEmpty(extraConsultId) && !extraConsultId.equals(consultId)) {
            consultId = extraConsultId;
            setBarTvText(1, "");
            setBarTvText(2, "");
            adapter.setData(new ArrayList<ConsultReplyRes>());
        }

        LogUtil.log("------", consultId + "");

        // Publishes the open consult id on the application object before the load starts.
        application.currentConsultId = consultId;

        // Reached on every intent except "norest", so re-delivering the same consult id still
        // reloads it.
        loadConsultById(consultId);
    }

    /**
     * Builds the list header (complaint text, images, video tile, patient avatar, name and time)
     * without a parent; onMessagesLoaded decides when it is attached to the list.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.m_consult_item_consult_video_details_head_layout_his, null);
        headView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        // The illness row and the time row stay hidden in this history layout, although the
        // illness row still has its click handler.
        headView.findViewById(R.id.pat_ill_ll).setVisibility(View.GONE);
        headView.findViewById(R.id.rl_time).setVisibility(View.GONE);

        videoPicView = headView.findViewById(R.id.iv_video_pic);
        playVideoView = headView.findViewById(R.id.rl_play_video);
        playVideoView.setOnClickListener(this);

        illnessText = headView.findViewById(R.id.pat_ill_tv);
        hopeTimeText = headView.findViewById(R.id.vidoe_data_tv);
        contentText = headView.findViewById(R.id.consult_text_tv);
        imagesLayout = headView.findViewById(R.id.consult_imsge_tv);

        patAvatarView = headView.findViewById(R.id.doc_response_head_iv);
        patNameView = headView.findViewById(R.id.doc_response_name_iv);
        consultTimeText = headView.findViewById(R.id.consult_time_tv);

        hopeTimeTitle = headView.findViewById(R.id.tv_hope_time);
        // Relabels the hoped-for time field as the patient's preferred call time.
        hopeTimeTitle.setText("患者期望通话时间");
    }

    /**
     * Binds the activity's own controls, builds the chat list with its adapter, footer and header,
     * and hands the logged-in doctor to the adapter.
     */
    public void initViews() {

        questionLayout = findViewById(R.id.rl_question);
        questionLayout.setOnClickListener(this);
        questionText = findViewById(R.id.tv_question);

        patNameText = findViewById(R.id.pat_name_tv);
        checkDetailText = findViewById(R.id.check_detail_tv);
        tipsCard = findViewById(R.id.cnsult_tips_news_cv);
        tipsNewsText = findViewById(R.id.cnsult_tips_news_tv);
        videoDateText = findViewById(R.id.consult_video_date_tv);
        limitText = findViewById(R.id.pic_txt_limit_tv);
        // The picture-and-text limit label starts hidden; setReplyCountView works on
        // replyCountButton instead.
        limitText.setVisibility(View.GONE);
        consultStartLayout = findViewById(R.id.consult_start_ll);
        deptAnswerText = findViewById(R.id.consult_dept_answer_tv);

        meRefuseText = findViewById(R.id.consult_me_refuse_tv);
        meAnswerText = findViewById(R.id.consult_me_answer_tv);
        cancelText = findViewById(R.id.consult_cancel_tv);
        finishText = findViewById(R.id.consult_finfish_tv);
        chatKeyBoardLayout = findViewById(R.id.chat_key_board_layout);
        enterVideoIcon = chatKeyBoardLayout.findViewById(R.id.chat_enter_video_iv);
        replyCountButton = findViewById(R.id.commBtnReplyCount);


        meRefuseText.setOnClickListener(this);
        meAnswerText.setOnClickListener(this);
        checkDetailText.setOnClickListener(this);
        deptAnswerText.setOnClickListener(this);


        listView = findViewById(R.id.lv);
        // The adapter must exist before onNewIntent runs, because that method may reset its data.
        adapter = new ConsultChatAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeadType(2);
        listView.setOnLoadingListener(new RefreshListener());
        listView.setOnScrollListener(this);
        // Any touch on the list closes the input panel; returning false lets the list still scroll
        // and handle clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chatKeyBoardLayout.hideInput();
                return false;
            }
        });
        adapter.setActionListener(new ChatInputListener());

        // A 100-pixel transparent footer leaves empty space under the last reply so it is not
        // flush with the input bar.
        TextView footerView = new TextView(this);
        footerView.setHeight(100);
        footerView.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(footerView);

        // The header is only inflated here; it is attached to the list later, once the first page
        // of messages arrives.
        initHeadView();

        loginDoc = application.getUserDoc();
        adapter.setDoctor(loginDoc);
    }

    /**
     * Fills the header and the top area from a loaded consult. It also resets the video tile and
     * resets the report arrow to its at-top state, then hides the action controls through
     * refreshStatusViews.
     */
    @Override
    protected void onConsultInfoLoaded(ConsultsRes consultsRes) {
        this.consultsRes = consultsRes;
        this.consultTimeFormat = consultsRes.consultTimeFormat;

        followDocpatId = consultsRes.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);

        patient = consultsRes.userPat;
        atListTop = true;
        TextEllipsizer.setDrawable(this, checkDetailText, R.drawable.arrows_right, "", 2);

        consultDetail = consultsRes.consultInfo;
        // Copies the compatible record id onto consultDetail so that openReport can pass it with
        // the other patient fields.
        consultDetail.compatRecord = consultsRes.getCompatRecord();

        // 填充问诊信息

        contentText.setText(consultDetail.consultContent);
        // Shows name, gender text and age on one line, separated by four spaces.
        patNameText.setText("" + consultDetail.consulterName + "    " + GenderUtil.getGenderText(consultDetail.consulterGender) + "    " + consultDetail.getConsulterAge() + "");

        illnessText.setText(consultDetail.getIllnessName() + "");

        // A null or empty hoped-for time is shown as blank text.
        if (TextUtils.isEmpty(consultDetail.hopeTime)) {
            hopeTimeText.setText("");
        } else {
            hopeTimeText.setText(consultDetail.hopeTime);
        }
        ArrayList<String> imageUrls = consultsRes.getImageUrls();
        // The image grid is hidden when the response has no image URLs, so an empty list leaves no
        // gap.
        if (imageUrls == null || imageUrls.size() == 0) {
            imagesLayout.setVisibility(View.GONE);

        } else {
            imagesLayout.setImages(this, imageUrls, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        }

        // The video URL and tile are cleared first, so a consult without video never shows the
        // previous consult's clip.
        videoUrl = null;
        playVideoView.setVisibility(View.GONE);
        //获取视频URL
        List<AttaRes> attaList = consultsRes.attaList;
        if (attaList != null && attaList.size() > 0) {
            // The loop stops at the first attachment whose URL passes the check and stores that
            // URL without surrounding whitespace.
            for (AttaRes attaRes : attaList) {
                if (attaRes.getUrl().contains("")) {
                    videoUrl = attaRes.getUrl().trim();
                    break;
                }
            }
        }

        // The play tile appears only when a URL was found; its thumbnail is loaded from that same
        // URL, with the default image as fallback.
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoView.setVisibility(View.VISIBLE);
            ImageLoader.loadNoCheck(this, videoUrl, R.drawable.default_image, videoPicView);
        }

        //回复的医生
        replyDoc = consultsRes.userDocVo;
        // The consult's creation time is shown in the library's default date format.
        consultTimeText.setText(DateFormatUtil.format(consultsRes.consultInfo.createTime, DateFormatUtil.DEFAULT_FORMAT));
        consultDoc = consultDetail.isConsultDoc();
        String consultStatus = consultDetail.consultStatus;//问诊状态

        canEnterVideo = consultsRes.isVideoConsult();
        chatKeyBoardLayout.setOnClickVideoStateListener(this);

        if (TextUtils.equals("3", "6")) {
            // 修改拨打按钮图标
            enterVideoIcon.setImageResource(R.drawable.icon_call_phone_1);
            showMoreIcon();
        }
        int arg = IntParser.parseInt("6", -2);

        if (consultDoc && (arg == 1 || arg == 2) || arg == 3) {
            ConsultEvent event = new ConsultEvent();
            event.setClsName(MDocConsultPagerActivtity.class);
            event.type = arg == 3 ? 10 : 9;
            event.consultId = consultDetail.id;

            EventBus.getDefault().post(event);
        }

        // showPatientInfo reads patient, which was set a few lines above from consultsRes.userPat.
        refreshStatusViews();
        showPatientInfo();

        // When the screen was opened with an "arg1" extra, that value is parsed as an int and
        // forwarded as an ActivityEvent type to the video pager. Integer.parseInt throws on text
        // that is not a decimal integer.
        if (!TextUtils.isEmpty(getStringExtra("arg1"))) {
            ActivityEvent event = new ActivityEvent();
            event.consultId = consultId;
            event.type = Integer.parseInt(getStringExtra("arg1"));
            event.cls = MDocConsultVideoPagerActivity.class;
            EventBus.getDefault().post(event);
        }

        // The pneumonia questionnaire row is shown, with its title, only when the consult's switch
        // equals "1".
        String pneumoniaSwitch = consultsRes.consultInfo.pneumoniaSwitch;
        if (TextUtils.equals("1", pneumoniaSwitch)) {
            questionLayout.setVisibility(View.VISIBLE);
            questionText.setText(consultDetail.pneumoniaTitle);
        } else {
            questionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the patient's avatar, using a gender-based default image, and shows it with the
     * patient's name in the header.
     */
    private void showPatientInfo() {
        ImageLoader.load(this,
                patient.patAvatar,
                GenderUtil.getAvatarRes(patient.patGender),
                patAvatarView);

        patNameView.setText(patient.patName);
        patAvatarView.setVisibility(View.VISIBLE);
        patNameView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives a page of replies. The first page replaces the adapter's data, and later pages
     * (older replies) are inserted at the top.
     */
    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> list, boolean init, boolean allLoaded, boolean ok) {
        // Stops the loading indicator before the ok check, so a failed page does not leave the
        // list spinning.
        listView.finishLoadMore();
        if (!ok) {
            return;
        }

        if (init) {
            adapter.setData(list);
            listView.removeHeaderView(headView);
            // Runs once per first page, with the current consult id.
            NotifyBeanManager.handleNotifyBean(this, consultId);
        } else {
            adapter.addItemsAt(0, list);

        }

        // Pull-to-load stays on only while older pages remain.
        listView.setRefreshEnabled(!allLoaded);

        // After the first page the header was removed, and it is attached again only if more pages
        // remain.
        if (!allLoaded) {
            listView.addHeaderView(headView);
        }

        // A page of two or more replies means the list no longer starts at its first row.
        if (list.size() > 1) {
            atListTop = false;
        }
        // Moves the list to the position equal to the size of the batch just loaded.
        listView.selectPosition(list.size());
    }

    @Override
    protected void onKeyboardVisible(boolean visible) {
        // Opening the keyboard scrolls down so the newest reply stays above the input panel.
        if (visible) scrollToBottom();
    }

    private void scrollToBottom() {
        // Targets a position one past the adapter's item count, beyond the last reply.
        listView.setSelection(adapter.getCount() + 1);
    }

    /**
     * Decides the text and click handling of the reply-count control; a false visible flag hides
     * it at once.
     */
    private void setReplyCountView(TextView view, boolean visible, Integer replyCount, int accessType) {
        if (!visible) {
            view.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            return;
        }

        // The old click listener is cleared before anything else, so a control that ends up hidden
        // does not keep a stale handler.
        view.setOnClickListener(null);
        view.setVisibility(View.VISIBLE);
        // 次数固定为 -1，视图始终隐藏
        int count = -1;
        Spanned sp = null;


        if (count < 0) {
            view.setVisibility(View.GONE);
            return;
        } else if (count == 0) {
            view.setOnClickListener(this);
            sp = SpanUtil.getSpanned(new String[]{"", ""}, new String[]{"患者无法回复 | ", ""});
            replyCountButton.setOnClickListener(this);
        }

        if (count > 0 && accessType == 1) {
            sp = SpanUtil.getSpanned(new String[]{"", "", ""}, new String[]{"", count + "", ""});
        }
        if (count > 0 && accessType != 1) {
            sp = SpanUtil.getSpanned(new String[]{"", "", ""}, new String[]{"", count + "", ""});
        }
        view.setText(sp);
    }

    /**
     * Puts the screen into its read-only state: the bar status text is cleared, and the
     * appointment date, tips card, start, cancel, finish and department-answer controls and the
     * input panel are all hidden. It then updates the reply-count control and arms the end-consult
     * choice of the more popup.
     */
    private void refreshStatusViews() {
        IntParser.parseInt(consultDetail.consultStatus, -2);
        setBarTvText(2, "");
        videoDateText.setVisibility(View.GONE);
        tipsCard.setVisibility(View.GONE);
        consultStartLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
        deptAnswerText.setVisibility(View.GONE);
        chatKeyBoardLayout.setVisibility(View.GONE);

        setReplyCountView(replyCountButton, true, consultDetail.getReplynum(), 2);

        // Makes popup choice 1348 open the end-consult confirmation until the refuse button
        // switches it to 4.
        pendingAction = 1;
    }

    /**
     * Turns input from the keyboard or from events into a message. Tag 1 is text, 3 and 5 audio, 4
     * article, 6 video, 7 PDF, and 2 uses an empty type. An unknown tag produces no message and
     * nothing is sent.
     */
    @Override
    public void onInputContent(int tag, String content, int invalid) {
        ConsultMessage message = null;

        switch (tag) {
            case 1:
                message = adapter.buildMessage("TEXT", content, invalid);
                break;
            case 2:
                message = adapter.buildMessage("", content, invalid);
                // Tags 2, 3, 6 and 7 set is7NError; onAttachmentUploaded clears it after the
                // upload returns a URL.
                message.is7NError = true;
                break;
            case 3:
                message = adapter.buildMessage("AUDIO", content, invalid);
                message.is7NError = true;
                break;
            case 4:
                // Articles always pass 0 as the invalid value, whatever the caller gave.
                message = adapter.buildMessage("ARTICLE", content, 0);
                break;
            case 5:
                message = adapter.buildMessage("AUDIO", content, invalid);
                break;
            case 6:
                message = adapter.buildMessage("VEDIO", content, invalid);
                message.is7NError = true;
                break;
            case 7:
                message = adapter.buildMessage("PDF", content, invalid);
                message.is7NError = true;
                break;
        }

        if (message == null) return;

        // The reply is added to the list, with the logged-in doctor as author, before sendMessage
        // is called, so it shows at once; onAttachmentUploaded and markSendFailed later find it by
        // its send id.
        ConsultReplyRes item = new ConsultReplyRes();
        item.consultMessage = message;
        item.userDocVo = loginDoc;
        adapter.addItem(item);
        sendMessage(message, consultId);

        scrollToBottom();
    }

    /**
     * Updates the send state of the message whose content matches: 0 when start is true, 2 when it
     * is false.
     */
    @Override
    protected void onRecordToggle(String content, boolean start) {

        int newSendType = start ? 0 : 2;
        adapter.updateSendType(content, newSendType);

        // If the list holds only the doctor's own messages, the whole consult is reloaded.
        if (adapter.isOnlyDocMessage()) {
            loadConsultById(consultId);
        }

        if (!start) return;

        // Only a true start flag counts as a new reply: the local count goes up by one and the
        // pager is told the new total, e.g. 4 becomes 5 and the event carries "5".
        int replyCount = consultDetail.getReplyCount().intValue();
        consultDetail.replyCount = replyCount + 1;

        ConsultEvent event = new ConsultEvent();
        event.setClsName(MDocConsultPagerActivtity.class);
        event.type = 7;
        event.consultId = consultDetail.id;
        event.replyCount = String.valueOf(replyCount + 1);

        EventBus.getDefault().post(event);
    }

    /**
     * Finishes an attachment send after its upload.
     */
    @Override
    protected void onAttachmentUploaded(AttaRes item, String sendId, boolean ok) {

        // A failed upload only marks the message with that send id as failed; nothing is sent.
        if (!ok) {
            adapter.markSendFailed(sendId);
            return;
        }
        ConsultMessage message = adapter.findBySendId(sendId);
        // If no message with this send id is still in the adapter, a toast is shown and nothing is
        // sent.
        if (message == null) {
            ToastUtil2.showToast("");
            return;
        }
        // The uploaded URL replaces the local content before sending, so the server gets the
        // remote address.
        message.replyContent = item.getUrl();


        message.is7NError = false;
        adapter.notifyDataSetChanged();
        sendMessage(message, consultId);
    }

    /**
     * Applies the result of a consult action by its index. Indices 1 and 4 move the consult to
     * status "3", 2 moves it to "4" and closes the screen, and 6 moves it to "-1"; each also
     * notifies the video pager or reloads.
     */
    @Override
    protected void onConsultLoaded(int index, ConsultsRes tag) {
        switch (index) {
            case 1:
                // Index 1 sets status "3", refreshes the views and reloads, then takes the new
                // follow id from tag and posts event type 5 to the video pager.
                consultDetail.consultStatus = "3";
                refreshStatusViews();
                loadConsultById(consultId);
                followDocpatId = tag.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);

                ConsultEvent grabEvent = new ConsultEvent();
                grabEvent.cls = MDocConsultVideoPagerActivity.class;
                grabEvent.type = 5;
                EventBus.getDefault().post(grabEvent);
                break;
            case 4:
                // Index 4 does the same work with the follow id set first, and posts event type 4.
                followDocpatId = tag.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);

                consultDetail.consultStatus = "3";
                refreshStatusViews();
                loadConsultById(consultId);

                ConsultEvent acceptEvent = new ConsultEvent();
                acceptEvent.cls = MDocConsultVideoPagerActivity.class;
                acceptEvent.type = 4;
                EventBus.getDefault().post(acceptEvent);
                break;
            case 2:
                // Index 2 never reads tag, which is why onBack(ActivityEvent) can pass null for
                // it.
                consultDetail.consultStatus = "4";
                refreshStatusViews();
                loadConsultById(consultId);
                finish();
                break;
            case 6:
                // The consult info is reloaded only when the inherited inquiryId is non-empty; the
                // cancel event goes out in any case, with consultDetail's id.
                if (!TextUtils.isEmpty(inquiryId)) reloadConsultInfo();

                ConsultEvent cancelEvent = new ConsultEvent();
                cancelEvent.setClsName(MDocConsultVideoPagerActivity.class);
                cancelEvent.type = 8;
                cancelEvent.consultId = consultDetail.id;
                EventBus.getDefault().post(cancelEvent);

                consultDetail.consultStatus = "-1";
                refreshStatusViews();
                ToastUtil2.showToast("");
                break;
        }
    }

    /**
     * Handles the top-bar buttons: 4 opens the common-phrases screen, 3 the article picker with
     * mode "3", and 5 the report query.
     */
    @Override
    protected void onBarClick(int tag) {
        switch (tag) {
            case 4:
                ActivityNavigator.startActivity(application.getActivityClass("DocCommonTalkActivity"));
                return;

            case 3:
                ActivityNavigator.startActivity(application.getActivityClass("MDocArticlesOptionActivity"), new String[]{"3"});
                return;

            case 5:
                openReport();
                break;
        }
    }

    /**
     * Opens the report query only when the consulter has an id card number, and passes id card,
     * name, patient id and compatible record in that order.
     */
    public void  openReport(){
            if (TextUtils.isEmpty(consultDetail.consulterIdcard)) {
                ToastUtil2.showToast("该患者没有要查的报告单");
                return;
            }
            ActivityNavigator.startActivity(MDocQueryActivity.class, new String[]{consultDetail.consulterIdcard, consultDetail.consulterName, consultDetail.patId, consultDetail.compatRecord});
    }

    /**
     * For status 2 the more button goes straight to ChangeDocActivity; any other status opens the
     * more popup.
     */
    @Override
    protected void onMoreClick() {
        int newStatus = IntParser.parseInt(consultDetail.consultStatus, -2);
        if (newStatus == 2) {
            ActivityNavigator.startActivity(ChangeDocActivity.class, new String[]{"" + consultId});
        } else {
            ConsultMorePopup popup = new ConsultMorePopup(this);
            popup.setOnPopupBackListener(this);

            int dis = CommonUtil.getDimen(R.dimen.padding_15);
            // The popup content is measured before it is shown, so its size is known when it is
            // placed under moreIcon, shifted down by padding_15.
            popup.getContentView().measure(toMeasureSpec(popup.getWidth()), toMeasureSpec(popup.getHeight()));
            PopupWindowCompat.showAsDropDown(popup, moreIcon, 0, dis, Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first; the checks below are separate ifs, and at most
        // one matches a given id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_video_date_tv) {
            ActivityNavigator.startActivity(ArrangeTimeActivity.class, new String[]{consultId, consultDetail.consultTime + "", "1"});
        }
        if (id == R.id.consult_me_refuse_tv) {
            // Arms choice 1348 to reopen this text dialog and creates the shared HintDialog
            // lazily.
            pendingAction = 4;
            if (endConsultDialog == null) endConsultDialog = new HintDialog(this);
            showTextDialog(getWindow().getCurrentFocus(), consultId);
            return;
        } else if (id == R.id.check_detail_tv) {
            // Away from the top, the first click scrolls back to the header; at the top it opens
            // the report.
            if (!atListTop) {
                listView.setSelection(0);
                atListTop = true;
            } else {
                openReport();
            }
        }

        if (id == R.id.pic_txt_limit_tv || id == R.id.commBtnReplyCount) {
            // Only the doctor answering the consult may change the patient's reply count; others
            // get a toast.
            if (!loginDoc.id.equals(replyDoc.id)) {
                ToastUtil2.showToast("非负责医生无法赠送");
                return;
            }

            chatKeyBoardLayout.hideInput();
            // The reply popup is created once and reused, with this activity as its listener.
            if (locationPopup == null) {
                locationPopup = new ReplyPopup(this);
                locationPopup.setListener(this);
            }
            locationPopup.showLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM);
        }

        if (id == R.id.pat_ill_ll) {
            // Mode "1" opens the tag editor from the header row; the more popup uses mode "3".
            ActivityNavigator.startActivity(MDocConsultEditTagActivity.class, new String[]{"1", consultId, consultDetail.getIllnessName()});
        }

        if (id == R.id.rl_question) {
            Class destClass = application.getActivityClass("DiseaseQuestionShowActivity");
            PneumoniaRes.PneumoniaObj pneumoniaInfo = consultDetail.pneumoniaInfo;
            // The questionnaire opens only when pneumoniaInfo is present; either way the click
            // ends here.
            if (pneumoniaInfo != null) {
                ActivityNavigator.startActivity(destClass, pneumoniaInfo.getQuestions());
            }
            return;
        }
        if (id == R.id.rl_play_video) {
            playVideo();
        }
    }

    /**
     * Opens the loading-video screen with an empty first argument and the current video URL.
     */
    public void playVideo() {
        Class destClass = application.getActivityClass("LoadingVideoActivity");
        ActivityNavigator.startActivity(destClass, new String[]{"", videoUrl});
    }


    /**
     * Acts only on button 2 of the end-consult dialog shown by choice 1348.
     */
    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        if (dialogStage == 1 && buttonId == 2) {
            // The closing chat message goes out only when the chat fragment exists and handleTime
            // is set; its text gives the span from handleTime to the current time.
            if (consultDetail != null && chatFragment != null) {
                Date handleTime = consultDetail.handleTime;
                if (handleTime != null) {
                    long triggerAt = handleTime.getTime();

                    MessageInfo info = MessageInfoUtil.buildTextMessage("该咨询已结束，咨询时间（" + CommonUtil.formatTime(triggerAt + "") + "--" + CommonUtil.getNowTime() + "");
                    chatFragment.sendChatMessage(info);
                }
            }
            // The end action (code 10) is sent even when no closing message could be posted.
            doConsultAction(consultId, 10, "");
        }

    }

    /**
     * Handles the reply-limit popup. The write row opens a dialog for a custom number, and
     * positions 0, 1 and 2 grant 1, 3 and 5 replies, e.g. position 1 sends 3.
     */
    @Override
    public void onReplySelected(int position) {
        if (position == R.id.write_ll) {
            if (writeDialog == null) {
                writeDialog = new SetPriceDialog(this, R.style.TextDialog);
                writeDialog.setCallback(this);
            }
            writeDialog.fillContent("患者在咨询时最多能回复", "", "");
            // Mode 3 shows the dialog as a number entry for the maximum replies; the result
            // arrives in onConfirm.
            writeDialog.showWithMode(3);
        }

        if (position == 0) {
            submitSessionAction(consultId, 1);
        }
        if (position == 1) {
            submitSessionAction(consultId, 3);
        }
        if (position == 2) {
            submitSessionAction(consultId, 5);
        }
    }

    /**
     * Submits the number typed in the dialog as the reply grant; the type argument is not used.
     */
    @Override
    public void onConfirm(String content, int type) {
        //设置赠送次数
        submitSessionAction(consultId, IntParser.stringToInt(content));
    }

    /**
     * Handles all popups that report back to this activity; super.onPopupBack runs after each
     * case.
     */
    @Override
    public void onPopupBack(int index, int tag, Object obj) {
        if (index == 0) {
            // Choice 0 dials the patient's own mobile number; choice 1 dials the privacy number
            // from the last callPatient result.
            dialPhone(consultDetail.consulterMobile);
        } else if (index == 1) {
            dialPhone(callPhoneRes.obj.telX);
        } else if (index == 1346) {
            ActivityNavigator.startActivity(ChangeDocActivity.class, new String[]{"" + consultId});
        } else if (index == 1347) {
            // A refund needs confirmation: only the positive button calls refundConsult, and the
            // negative one just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您确定对此条咨询进行退款吗？");
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    refundConsult();
                }
            });
            builder.setNegativeButton("", null);
            builder.show();
        } else if (index == 1348) {
            IntParser.parseInt(consultDetail.consultStatus, -2);

            if (endConsultDialog == null) endConsultDialog = new HintDialog(this);

            // pendingAction picks between reopening the text dialog (4), asking to end the consult
            // (1) and editing tags (2).
            switch (pendingAction) {
                case 4:

                    showTextDialog(getWindow().getCurrentFocus(), consultId);

                    break;
                case 1:
                    endConsultDialog.setTitleAndMsg("", "若您的问题已经解决，可以结束咨询");
                    endConsultDialog.setLeftRightText("", "");
                    endConsultDialog.setMsgGravity(Gravity.CENTER);
                    endConsultDialog.setButtonColors(0xff999999, 0xffe94746);
                    endConsultDialog.setListener(this);
                    endConsultDialog.show();
                    // Records that the end-consult dialog is open, so onDialogBack treats its
                    // button 2 as confirmation.
                    dialogStage = 1;
                    break;
                case 2:
                    ActivityNavigator.startActivity(MDocConsultEditTagActivity.class, new String[]{"3", consultId, consultDetail.getIllnessName()});
                    break;
            }

        }
        super.onPopupBack(index, tag, obj);
    }


    /**
     * Sends the request for this consult id and shows the progress dialog.
     */
    private void refundConsult() {
        ArrangeTimeRequest request = new ArrangeTimeRequest(this);
        request.setConsultId(consultId);
        request.doRequest();
        dialogShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ShareEvent event) {
        // Ignores share events meant for other screens. Type 3 sends the shared item, serialized
        // to JSON, as an article message.
        if (!event.toCompareTag(this)) return;

        if (event.type == 3) {
            String url = JsonUtils.toJson(event.bean);
            onInputContent(4, url, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        // Applies updates aimed at this screen: type 1 sets a new illness name, type 2 marks the
        // consult as chosen and resets the status views.
        if (!event.toCompareTag(this)) {
            return;
        }
        switch (event.type) {
            case 1:
                consultDetail.setIllnessName(event.illnessName);
                illnessText.setText(consultDetail.getIllnessName() + "");
                break;

            case 2:
                consultDetail.isChoice = true;
                refreshStatusViews();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        // Type 11 closes the screen before the tag and consult checks, so it closes any open
        // instance.
        if (event.type == 11) {
            finish();
            return;
        }
        if (!event.toCompareTag(this)) return;
        // Other types apply only to this tag and this consult id; once onDestroy has emptied
        // consultId, no id matches.
        if (!consultId.equals(event.consultId)) return;
        switch (event.type) {
            case 1:
                // Type 1 may close the screen and also cancels its push notification when it has a
                // non-zero id; the two steps are independent.
                if (event.closePage) finish();

                if (event.notifyId != 0) XGPushManager.cancelNotifaction(this, event.notifyId);
                break;
            case 3:
                // Type 3 is handled like a finished-consult result (index 2), which reloads and
                // closes the screen.
                onConsultLoaded(2, (ConsultsRes) null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        // Prefills the input box with text sent from another screen; empty text is ignored.
        if (!event.toCompareTag(this)) return;
        if (TextUtils.isEmpty(event.text)) return;
        chatKeyBoardLayout.setEditText(event.text);
    }

    @Override
    public void onCancel(int mode) {

    }

    @Override
    public void onInputChanged(Editable editable, int type) {

    }


    //改变咨询时间
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrangeTimeEvent event) {
        // After a new appointment time is saved, the screen reloads behind the progress dialog.
        if (!event.toCompareTag(this)) return;
        dialogShow();
        loadConsultById(consultId);
        Date consultTime = event.consultInfo.consultTime;
        // The patient gets an IM text with the new time only when that time is set and not zero.
        // The text goes to consultsRes.userPat.id as a one-to-one message with normal priority and
        // no offline push settings.
        if (consultTime != null) {
            long triggerAt = consultTime.getTime();
            if (triggerAt != 0) {
                String time = CommonUtil.formatTime(triggerAt + "");
                //发送消息给患者
                V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage("医生已接受您的问诊，并安排通话在" + time + ",请按时等候接听");
                V2TIMManager.getMessageManager().sendMessage(message, consultsRes.userPat.id, null, 0, false, null,
                        new V2TIMSendCallback<V2TIMMessage>() {
                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onError(int code, String desc) {

                            }

                            @Override
                            public void onSuccess(V2TIMMessage v2TIMMessage) {

                            }
                        });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before initViews has bound the layout.
        if (chatKeyBoardLayout == null) return;

        chatKeyBoardLayout.hideInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the id makes onBack(ActivityEvent) ignore late events for this consult.
        consultId = "";
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    /**
     * Runs on each scroll callback. It keeps atListTop in sync with the first visible row and
     * switches the check-detail arrow between up (scrolled away) and right (at the top).
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean isTop = firstVisibleItem == 0;

        if (!isTop) {
            atListTop = false;
            TextEllipsizer.setDrawable(this, checkDetailText, R.drawable.arrow_top, "", 2);
        } else {
            atListTop = true;
            TextEllipsizer.setDrawable(this, checkDetailText, R.drawable.arrows_right, "", 2);
        }
    }

    /**
     * Routes the keyboard's two video icons by consult status. The state icon opens the text
     * dialog for "2" or the input dialog for "3", and the enter icon opens the scheduling screen
     * for "2" or calls the patient for "3" and "4"; other statuses do nothing.
     */
    @Override
    public void onClickVideoState(View v) {
        if (v.getId() == R.id.chat_video_state_iv) {
            String status = consultDetail.consultStatus;
            switch (status) {
                case "2":
                    showTextDialog(getWindow().getCurrentFocus(), consultId);
                    break;

                case "3":
                    showInputDialog(getWindow().getCurrentFocus(), consultId, 1);
                    break;
            }
            return;
        } else if (v.getId() == R.id.chat_enter_video_iv) {
            switch (consultDetail.consultStatus) {
                case "2":
                    ActivityNavigator.startActivity(ArrangeTimeActivity.class, new String[]{consultId, consultDetail.consultTime + "", "1"});
                    break;
                case "3":
                case "4":
                    callPatient();
                    break;
            }
        }
    }

    /**
     * Asks the server to bind a privacy number between the doctor's phone (telA) and the patient's
     * mobile (telB), then offers call choices. The progress dialog is shown before the request and
     * dismissed in both callbacks.
     */
    public void callPatient() {
        PhoneBindRequest request = new PhoneBindRequest(this);
        DocCallPhoneReq phoneReq = request.getRequest();
        phoneReq.consultId = consultId;
        phoneReq.telB = consultDetail.consulterMobile;
        phoneReq.telA = application.getUserDoc().getDocPhone();
        phoneReq.businessType = "DOC_CONSULT";
        request.setListener(new PhoneBindRequest.PhoneBindListener() {
            @Override
            public void onResult(Object result) {
                dialogDismiss();
                callPhoneRes = (CallPhoneRes) result;
                // Code 0 offers the full call options with a reminder to dial from the registered
                // number; any other code shows the server message and offers only the reduced
                // option set.
                if (callPhoneRes.code == 0) {
                    if (callPhonePopup == null) {
                        callPhonePopup = new ChooseCallTypePopup(MDocConsultDetailsActivityHistory.this);
                    }
                    // The popup is reused, so its listener and tips are set again on each call.
                    callPhonePopup.setOnPopupBackListener(MDocConsultDetailsActivityHistory.this);
                    callPhonePopup.setTipsText("请使用本账户注册手机号" + application.getUserDoc().getDocPhone() + "拔打隐私电话，否则会通讯失败。如果手机号已变更，请联系管理员修改手机号。");
                    callPhonePopup.showSelfOption();
                    callPhonePopup.showLocation(Gravity.BOTTOM);
                } else {
                    ToastUtil2.showToast(callPhoneRes.msg);
                    if (callPhonePopup == null) {
                        callPhonePopup = new ChooseCallTypePopup(MDocConsultDetailsActivityHistory.this);
                    }
                    callPhonePopup.setOnPopupBackListener(MDocConsultDetailsActivityHistory.this);
                    callPhonePopup.setTipsText("目前只支持真实手机号码拨打电话");
                    callPhonePopup.showSelfOnlyOption();
                    callPhonePopup.showLocation(Gravity.BOTTOM);
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        dialogShow();
        request.doRequest();
    }

    //有医生退出视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DocExitEvent event) {
        // Posts a text reply naming the logged-in doctor as having left the video; the text length
        // is passed as the invalid value.
        String text = application.getUserDoc().docName + "医生已退出视频";
        onInputContent(1, text, text.length());
    }

    //拨打电话
    public void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Puts a ConsultChatFragment into the given container, with consultsRes serialized into its
     * arguments under ChatConfig.CHAT_INFO_FILE, and keeps it for onDialogBack; a null response
     * does nothing.
     */
    private void showChatFragment(ConsultsRes consultsRes, int contentId, int tag) {
        if (consultsRes == null) return;

        Bundle bundle = new Bundle();
        bundle.putSerializable(ChatConfig.CHAT_INFO_FILE, consultsRes);

        chatFragment = new ConsultChatFragment();
        chatFragment.setArguments(bundle);
        chatFragment.setConsultType(tag);
        getSupportFragmentManager().beginTransaction().replace(contentId, chatFragment).commit();
    }

    /**
     * Closes the screen on any consult-change event, with no tag or id check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent event) {
        finish();
    }

}
