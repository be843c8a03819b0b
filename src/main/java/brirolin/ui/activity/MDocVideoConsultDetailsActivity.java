/*
 * Runs the doctor's screen for one video consultation. loadConsultById asks the base class for the
 * record, and onConsultInfoLoaded fills a list header with the patient's complaint, images and
 * video attachment. setConsultState then maps the numeric consultStatus to which bars, keyboard
 * and date texts are shown. Outgoing messages pass through onInputContent: they are added to the
 * adapter at once and sent, and their results return through onRecordToggle and
 * onAttachmentUploaded. EventBus subscribers, registered in onCreate and unregistered in
 * onDestroy, react to other screens. consultDetail is set only in onConsultInfoLoaded, so most
 * handlers depend on that callback having run first.
 */
package brirolin.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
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
import com.library.baseui.utils.string.SpannableUtil;
import com.library.baseui.view.text.TextEllipsizer;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.retrofits.utils.JsonUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.msg_listener.VideoRoomEvent;
import com.tencent.msg_listener.VideoRoomMultiEvent;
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
import brirolin.ui.popup.ReplyPopup;
import brirolin.ui.dialog.SetPriceDialog;
import brirolin.ui.event.ArrangeTimeEvent;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.view.ChatKeyVideoboardLayout;
import brirolin.ui.view.popup.ConsultMorePopup;

import modulebase.chatconfig.ChatConfig;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.DocExitEvent;
import modulebase.ui.event.InputTextEvent;
import modulebase.ui.event.ShareEvent;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.dialog.HintDialog;
import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.other.GenderUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频问诊详情
 */
public class MDocVideoConsultDetailsActivity extends ConsultChatActivity implements AbsListView.OnScrollListener, SetPriceDialog.SetPriceCallback, ReplyPopup.ReplyListener, ChatKeyVideoboardLayout.VideoStateListener {

    /**
     * Status views from the layout; setConsultState decides which of them are visible for the
     * current status code.
     */
    private TextView cancelText;

    private TextView finishText;

    private TextView meRefuseText;

    private TextView meAnswerText;

    /**
     * Chat input bar with video buttons; this activity is its VideoStateListener, so its video
     * icons call back into onClickVideoState.
     */
    private ChatKeyVideoboardLayout chatKeyBoardLayout;

    /**
     * Reply-count button; clicking it lets the responsible doctor grant the patient more replies
     * through ReplyPopup.
     */
    private CommonButton replyCountButton;

    private RelativeLayout questionLayout;

    private TextView questionTv;

    private TextView changeTv;
    private ImageView videoPicIv;
    private View     playVideoView;


    /**
     * URL of the attached video, or null; reset on every load and read by playVideo.
     */
    public String videoUrl;
    /**
     * List header inflated once in initHeadView and attached by onMessagesLoaded only when the
     * message list is not empty.
     */
    private View headView;
    private TextView illnessTv;
    private TextView hopeTimeTv;
    private TextView consultContentTv;
    private ImagesLayout imagesLayout;
    private ImageView docHeadIv;
    private TextView docNameTv;
    private TextView consultTimeTv;


    private CardView tipsCard;

    private TextView tipsNewsTv;

    private TextView videoDateTv;

    private TextView picTxtLimitTv;

    private LinearLayout consultStartLayout;

    private TextView deptAnswerTv;

    /**
     * Consult record from the last onConsultInfoLoaded; its consultStatus string is changed
     * locally in onConsultLoaded before setConsultState runs again.
     */
    private ConsultInfo consultDetail;

    /**
     * True while the list shows its first row. It decides whether a click on checkDetailTv scrolls
     * to the top or opens the report query.
     */
    private boolean listExpanded = false;

    private Pat patInfo;

    /**
     * Doctor attached to the consult in the response; compared with currentDoc to allow reply
     * grants only to that doctor.
     */
    private Doc userDoc;

    /**
     * Last full response; reused to build the chat fragment and to open ArrangeTimeActivity.
     */
    private ConsultsRes consultRes;


    private TextView patNameTv;

    private TextView checkDetailTv;

    /**
     * Stays -1 until the end-consult dialog is shown; onDialogBack acts only when it is 1.
     */
    private int pendingDialogType = -1;

    /**
     * Chooses what popup item 1348 does: 1 asks to end the consult, 2 opens tag editing, 4 shows
     * the refuse dialog. It is set to 1 by setConsultState for active states and to 4 by a refuse
     * click.
     */
    private int menuType;

    /**
     * Logged-in doctor from the application; used as the sender on locally added messages.
     */
    private Doc currentDoc;

    /**
     * Follow-up id from the response; given to the adapter as its consult id rather than
     * consultId.
     */
    private String followDocpatId;

    private RefreshCustomList listView;

    private ConsultChatAdapter adapter;

    /**
     * Consult shown here; first taken from extra "arg0", replaced by a different "consultId"
     * extra, and cleared to an empty string in onDestroy.
     */
    private String consultId;

    private String extraArg1;

    private SetPriceDialog writeDialog;

    private ReplyPopup locationDialog;

    private HintDialog popupDialog;

    /**
     * Preformatted scheduled time from the response, placed into the status-3 date text.
     */
    private String timeFormat;

    /**
     * Taken from ConsultInfo.isConsultDoc(); it gates the status 1 and 2 event in
     * onConsultInfoLoaded.
     */
    private boolean isConsultDoc;

    /**
     * Result of res.isVideoConsult(); passed to every keyboard setup and to the media permission
     * request.
     */
    private boolean canEnterVideo;


    /**
     * Latest chat fragment from showInfoFragment; onDialogBack uses it to post the closing summary
     * message.
     */
    private ConsultChatFragment infoFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before onNewIntent runs below, because onNewIntent may clear the
        // adapter.
        setContentView(R.layout.activity_mdoc_consult_video_details_layout, true);
        EventBus.getDefault().register(this);
        initView();
        initViews();
        initHelpers();
        setBarText(1, "");
        // Extra "arg0" is read as the consult id here, and onNewIntent reads the same extra again
        // as a reset flag.
        consultId = getStringExtra("arg0");
        onNewIntent(getIntent());
        // Shows the date row and reply button; setConsultState hides both again for status -1.
        showVideoDateLayout();

    }
    /**
     * Turns on the video-date row and reply button and sets the inherited isInConsult flag.
     */
    private  void showVideoDateLayout(){
        findViewById(R.id.consult_video_date_ll).setVisibility(View.VISIBLE);
        replyCountButton.setVisibility(View.VISIBLE);
        isInConsult = true;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // Called from onCreate with the launch intent and again for each new intent delivered to
        // this activity.
        String id = getStringExtra("consultId");
        String resetFlag = getStringExtra("arg0");
        extraArg1 = getStringExtra("arg1");
        // A reset flag of "norest" skips the reload completely, keeping the current consult and
        // messages.
        if ("norest".equals(resetFlag)) {
            return;
        }
        // When a different consult arrives, the bar texts and adapter are cleared so messages from
        // the old consult do not stay on screen.
        if (!TextUtils.isEmpty(id) && !id.equals(consultId)) {
            consultId = id;
            setBarText(1, "");
            setBarText(2, "");
            adapter.setData(new ArrayList<ConsultReplyRes>());
        }
        LogUtil.print("------", consultId + "");
        // The application's current consult id is set before every load, including reloads of the
        // same id.
        application.currentConsultId = consultId;
        loadConsultById(consultId);
    }

    /**
     * Builds the header once. Its illness row and play-video area route clicks to onClick through
     * pat_ill_ll and rl_play_video.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.m_consult_item_consult_video_details_head_layout, null);

        headView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        videoPicIv = headView.findViewById(R.id.iv_video_pic);
        playVideoView = headView.findViewById(R.id.rl_play_video);
        playVideoView.setOnClickListener(this);
        illnessTv = headView.findViewById(R.id.pat_ill_tv);
        hopeTimeTv = headView.findViewById(R.id.vidoe_data_tv);
        consultContentTv = headView.findViewById(R.id.consult_text_tv);
        imagesLayout = headView.findViewById(R.id.consult_imsge_tv);
        docHeadIv = headView.findViewById(R.id.doc_response_head_iv);
        docNameTv = headView.findViewById(R.id.doc_response_name_iv);
        consultTimeTv = headView.findViewById(R.id.consult_time_tv);
    }

    /**
     * Binds the screen's own views and the message list. It runs before any load, so the adapter
     * exists when onNewIntent or a load callback uses it.
     */
    public void initViews() {
        questionLayout = findViewById(R.id.rl_question);
        questionLayout.setOnClickListener(this);
        questionTv = findViewById(R.id.tv_question);
        changeTv = findViewById(R.id.tv_change);
        changeTv.setOnClickListener(this);


        patNameTv = findViewById(R.id.pat_name_tv);
        checkDetailTv = findViewById(R.id.check_detail_tv);

        tipsCard = findViewById(R.id.cnsult_tips_news_cv);
        tipsNewsTv = findViewById(R.id.cnsult_tips_news_tv);
        videoDateTv = findViewById(R.id.consult_video_date_tv);
        picTxtLimitTv = findViewById(R.id.pic_txt_limit_tv);
        picTxtLimitTv.setVisibility(View.GONE);
        consultStartLayout = findViewById(R.id.consult_start_ll);
        deptAnswerTv = findViewById(R.id.consult_dept_answer_tv);
        meRefuseText = findViewById(R.id.consult_me_refuse_tv);
        meAnswerText = findViewById(R.id.consult_me_answer_tv);
        cancelText = findViewById(R.id.consult_cancel_tv);
        finishText = findViewById(R.id.consult_finfish_tv);
        chatKeyBoardLayout = findViewById(R.id.chat_key_board_layout);
        replyCountButton = findViewById(R.id.commBtnReplyCount);

        meRefuseText.setOnClickListener(this);
        meAnswerText.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        deptAnswerTv.setOnClickListener(this);
        listView = findViewById(R.id.lv);
        adapter = new ConsultChatAdapter(this);
        listView.setAdapter(adapter);
        // The list's own loading listener is set here; onMessagesLoaded ends each load with
        // finishLoadMore.
        listView.setHeadType(2);
        listView.setOnLoadingListener(new RefreshListener());
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false hides the keyboard on any touch but leaves the event to the
                // list, so scrolling still works.
                chatKeyBoardLayout.hideInput();
                return false;
            }
        });

        adapter.setActionListener(new ChatInputListener());
        // Adds a transparent footer 100 px tall as empty space below the last message.
        TextView footerView = new TextView(this);
        footerView.setHeight(100);
        footerView.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(footerView);
        initHeadView();
        currentDoc = application.getUserDoc();
        // The adapter gets the logged-in doctor here, before any message is built with
        // buildMessage.
        adapter.setDoctor(currentDoc);
    }

    @Override
    protected void onConsultInfoLoaded(ConsultsRes res) {

        this.consultRes = res;
        timeFormat = res.consultTimeFormat;
        followDocpatId = res.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);
        patInfo = res.userPat;
        // Marks the list as showing its top and sets the right-arrow icon; onScroll updates both
        // as the user scrolls.
        listExpanded = true;
        TextEllipsizer.setArrowIcon(this, checkDetailTv, R.mipmap.arrows_right, "", 2);
        consultDetail = res.consultInfo;
        // compatRecord is copied from the response so openQueryReport can pass it on to
        // MDocQueryActivity.
        consultDetail.compatRecord = res.getCompatRecord();
        consultContentTv.setText(consultDetail.consultContent);
        patNameTv.setText(consultDetail.consulterName + "    " + GenderUtil.genderText(
                consultDetail.consulterGender) + "    " + consultDetail.getConsulterAge() + "");
        illnessTv.setText(consultDetail.getIllnessName() + "");
        if (TextUtils.isEmpty(consultDetail.hopeTime)) {
            hopeTimeTv.setText("");
        } else {
            hopeTimeTv.setText(consultDetail.hopeTime);
        }
//患者附件列表
        ArrayList<String> imgUrls = res.getImageUrls();
        // The images grid appears only for a non-empty list; null and empty both hide it.
        if (imgUrls != null && imgUrls.size() != 0) {
            imagesLayout.setImages(this, imgUrls, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        } else {
            imagesLayout.setVisibility(View.GONE);
        }
        // Clears any video left from an earlier load before scanning this response's attachments.
        videoUrl = null;
        playVideoView.setVisibility(View.GONE);
        List<AttaRes> attaList = res.attaList;
        if (attaList != null && attaList.size() > 0) {
            // Stops at the first attachment that passes the check and keeps its trimmed URL.
            for (AttaRes atta : attaList) {
                if (atta.getUrl().contains("")) {
                    videoUrl = atta.getUrl().trim();
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoView.setVisibility(View.VISIBLE);
            // The video URL itself is handed to the image loader, with default_image as the
            // placeholder, to fill the preview.
            ImageLoader.loadNoCheck(this, videoUrl, R.mipmap.default_image, videoPicIv);
        }


        userDoc = res.userDocVo;
        consultTimeTv.setText(DateFormatUtil.format(res.consultInfo.createTime, DateFormatUtil.FORMAT_FULL));
        isConsultDoc = consultDetail.isConsultDoc();
        String consultStatus = consultDetail.consultStatus;
        canEnterVideo = res.isVideoConsult();
        chatKeyBoardLayout.setOnClickVideoStateListener(this);


        // A missing or non-numeric status parses to -2, which matches none of the branches below
        // or in setConsultState.
        int stateCode = IntParser.parse(consultStatus, -2);
        // && binds tighter than ||. So status "3" posts type 10 whatever isConsultDoc is, status
        // "1" or "2" posts type 9 only when isConsultDoc, and any other status posts nothing.
        if (isConsultDoc && (stateCode == 1 || stateCode == 2) || stateCode == 3) {
//发送ui状态事件
            ConsultEvent event = new ConsultEvent();
            event.setClsName(MDocConsultPagerActivtity.class);
            event.type = stateCode == 3 ? 10 : 9;
            event.consultId = consultDetail.id;
            EventBus.getDefault().post(event);
        }
        setConsultState();
        showPatInfo();
        // Integer.parseInt throws NumberFormatException if a non-empty "arg1" is not a number.
        if (!TextUtils.isEmpty(getStringExtra("arg1"))) {
            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.arg = consultId;
            activityEvent.type = Integer.parseInt(getStringExtra("arg1"));
            activityEvent.cls = MDocConsultVideoPagerActivity.class;
            EventBus.getDefault().post(activityEvent);
        }


        // The questionnaire row is shown only when pneumoniaSwitch equals "1"; a click opens
        // DiseaseQuestionShowActivity.
        if (TextUtils.equals("1", res.consultInfo.pneumoniaSwitch)) {
            questionLayout.setVisibility(View.VISIBLE);
            questionTv.setText(consultDetail.pneumoniaTitle);
        } else {
            questionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the patient's avatar and name into the header views named doc_response; patInfo must be
     * set, which onConsultInfoLoaded does first.
     */
    private void showPatInfo() {
        ImageLoader.loadAvatar(this, patInfo.patAvatar, GenderUtil.genderAvatar(patInfo.patGender), docHeadIv);
        docNameTv.setText(patInfo.patName);
        docHeadIv.setVisibility(View.VISIBLE);
        docNameTv.setVisibility(View.VISIBLE);
    }

    /**
     * 历史信息
     */
    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> listOut, boolean isPull, boolean isEmpty, boolean isMore) {
        // The load-more spinner is stopped before the isMore check, so it stops even when nothing
        // is added.
        listView.finishLoadMore();
        if (!isMore) {
            return;
        }
        // A pull replaces the whole list and clears stored notifications for this consult. An
        // older page is inserted at the top instead.
        if (isPull) {
            adapter.setData(listOut);
            listView.removeHeaderView(headView);
            NotifyBeanManager.handleNotifyBean(this, consultId);
        } else {
            adapter.addItemsAt(0, listOut);
        }
        // Pull-to-refresh stays enabled and the header is attached only while messages exist.
        listView.setRefreshEnabled(!isEmpty);
        if (!isEmpty) {
            listView.addHeaderView(headView);
        }
        // A page longer than one message sets listExpanded to false, so checkDetailTv scrolls to
        // the top before it opens the report.
        if (listOut.size() > 1) {
            listExpanded = false;
        }
        // Selecting at the page size keeps the view near where the new page meets the rows already
        // shown.
        listView.selectPosition(listOut.size());
    }

    @Override
    protected void onKeyboardVisible(boolean visible) {
        // The list moves to the bottom only when the keyboard opens, so the latest message stays
        // visible above it.
        if (visible) {
            scrollToBottom();
        }
    }

    //滚动到最底部
    private void scrollToBottom() {
        // The index is one past the adapter count to allow for the header and footer rows in the
        // list.
        listView.setSelection(adapter.getCount() + 1);
    }

    /**
     * 回复次数块
     */
    private void setReplyCountView(TextView replyPatIv, boolean open, Integer replyCount, int state) {
        if (!open) {
            replyPatIv.setVisibility(View.GONE);
            replyPatIv.setVisibility(View.GONE);
            return;
        }
        // The old click listener is cleared first, so only a zero count leaves the view clickable.
        replyPatIv.setOnClickListener(null);
        replyPatIv.setVisibility(View.VISIBLE);
        //异常情况，直接隐藏此布局
        if (replyCount < 0) {
            replyPatIv.setVisibility(View.GONE);
            return;
        }
        Spanned replyPatHint = null;
        Spanned replyCountHint = null;
        if (replyCount == 0) {
            replyPatIv.setOnClickListener(this);
            replyPatHint = SpannableUtil.build(new String[]{"", ""}, new String[]{"患者无法回复 | ", ""});
            replyCountHint = replyPatHint;
            replyCountButton.setOnClickListener(this);
        }
        if (replyCount > 0 && state == 1) {
            replyPatHint = SpannableUtil.build(new String[]{"", "", ""}, new String[]{"", replyCount + "", ""});
            replyCountHint = replyPatHint;
        }
        if (replyCount > 0 && state != 1) {
            replyCountHint = SpannableUtil.build(new String[]{"", "", ""}, new String[]{"", replyCount + "", ""});
        }
        replyPatIv.setText(replyCountHint);

    }

    /**
     * 根据咨询状态刷新界面
     */
    private void setConsultState() {
        // Rebuilds the screen from consultStatus: 2 waits for a time, 3 is scheduled, -1 is
        // cancelled, and 4 or 6 are finished. Any other code hides the keyboard and action views.
        String consultStatus = consultDetail.consultStatus;
        int stateCode = IntParser.parse(consultStatus, -2);
        if (stateCode == 2) {
            // Status 2 shows the deadline from getConsultVideoEndTime(true) and says the request
            // is cancelled and refunded if no time is set.
            videoDateTv.setText(SpannableUtil.build(new String[]{"", "", ""}, new String[]{"", consultDetail.getConsultVideoEndTime(true) + "安排视频时间", ",系统将自动取消申请并为患者退款"}));
            initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), consultStatus, canEnterVideo);
            setBarText(2, "");

        } else if (stateCode == 3) {
            // A future time with no video access yet makes the date text clickable, which opens
            // ArrangeTimeActivity to change it.
            if (consultDetail.consultTime.getTime() > System.currentTimeMillis() && !canEnterVideo) {
                videoDateTv.setText(SpannableUtil.build(new String[]{"", "", "", ""}, new String[]{"", timeFormat, "", ""}));
                videoDateTv.setOnClickListener(this);
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), consultStatus, canEnterVideo);
            } else {
                showMoreIcon();
                videoDateTv.setText(SpannableUtil.build(new String[]{"", "", ""}, new String[]{"您已安排视频在", timeFormat, ""}));
                // When the time has passed or video is open, the keyboard is set up with status
                // "5" instead of the real status.
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), "5", canEnterVideo);
            }
            showInfoFragment(consultRes, R.id.rl_infos, ChatConfig.TYPE_THREE);
            Log.e("","");

        } else if (stateCode == -1 || stateCode == 4 || stateCode == 6) {
            setBarText(2, "");
            // -1, 4 and 6 show the completion time, but only 4 and 6 rebuild the keyboard.
            videoDateTv.setText(SpannableUtil.build(new String[]{"", "", ""}, new String[]{"视频时间已于：", DateFormatUtil.format(consultDetail.completeTime, DateFormatUtil.FORMAT_SHORT), ""}));
            if (stateCode == 4 || stateCode == 6) {
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), String.valueOf(stateCode), canEnterVideo);
            }
        }
        // A cancelled consult keeps only the cancel text and also hides the date row and reply
        // button that showVideoDateLayout turned on.
        if (stateCode == -1) {
            tipsCard.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLayout.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            finishText.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);


            findViewById(R.id.consult_video_date_ll).setVisibility(View.GONE);
            replyCountButton.setVisibility(View.GONE);


        } else if (stateCode == 2 || stateCode == 3 || stateCode == 4 || stateCode == 6) {
            tipsCard.setVisibility(View.GONE);
            consultStartLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            finishText.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);

            // Both branches show the keyboard for every code this block handles; the final else is
            // never reached here.
            if (stateCode == 4 || stateCode == 6) {
                chatKeyBoardLayout.setVisibility(View.VISIBLE);
            } else if (stateCode == 2 || stateCode == 3) {
                chatKeyBoardLayout.setVisibility(View.VISIBLE);
            } else {
                chatKeyBoardLayout.setVisibility(View.GONE);
            }


            //  回复次数显示
            setReplyCountView(replyCountButton, true, consultDetail.getReplynum(), 2);
            // Sets menuType to 1, so popup item 1348 offers to end the consult for these states.
            menuType = 1;
            if (stateCode == 3) {
                showInfoFragment(consultRes, R.id.rl_infos, ChatConfig.TYPE_THREE);

            }
        } else {
            tipsCard.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            finishText.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);


        }
    }


    @Override
    public void onInputContent(int type, String content, int time) {
        ConsultMessage message;
        switch (type) {
            //文本
            case 1:
                message = adapter.buildMessage("TEXT", content, time);
                break;
            case 2:
                message = adapter.buildMessage("", content, time);
                // Types 2, 3, 6 and 7 are flagged with is7NError, which onAttachmentUploaded
                // clears once the file's URL is known.
                message.is7NError = true;
                break;
            //语音类型 AUDIO
            case 3:
                message = adapter.buildMessage("AUDIO", content, time);
                message.is7NError = true;
                break;
            //单文章 ARTICLE
            case 4:
                // Articles carry time 0 whatever value was passed.
                message = adapter.buildMessage("ARTICLE", content, 0);
                break;
            //语音类型 AUDIO
            case 5:
                message = adapter.buildMessage("AUDIO", content, time);
                break;
            // 视频-VEDIO
            case 6:
                message = adapter.buildMessage("VEDIO", content, time);
                message.is7NError = true;
                break;
            //文档类型  PDF
            case 7:
                message = adapter.buildMessage("PDF", content, time);
                message.is7NError = true;
                break;
            default:
                message = null;
                break;
        }
        if (message == null) {
            return;
        }
        // The message is shown right away with currentDoc as sender, then sent. onRecordToggle
        // later updates its send state by send id.
        ConsultReplyRes resData = new ConsultReplyRes();
        resData.consultMessage = message;
        resData.userDocVo = currentDoc;
        adapter.addItem(resData);
        sendMessage(message, consultId);
        scrollToBottom();
    }


    @Override
    protected void onRecordToggle(String sendId, boolean success) {
        // Send state 0 marks success and 2 marks failure on the message matching sendId.
        int sendType = success ? 0 : 2;
        adapter.updateSendType(sendId, sendType);
        // When only the doctor's messages are in the list, the consult is reloaded, whatever the
        // outcome.
        if (adapter.isOnlyDocMessage()) {
            loadConsultById(consultId);
        }
        if (!success) {
            return;
        }
        //更新回复次数
        int replyCount = consultDetail.getReplyCount() + 1;
        consultDetail.replyCount = replyCount;

        //发送ui 状态
        ConsultEvent event = new ConsultEvent();
        event.setClsName(MDocConsultPagerActivtity.class);
        event.type = 7;
        event.consultId = consultDetail.id;
        event.replyCount = String.valueOf(replyCount);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onAttachmentUploaded(AttaRes resData, String sendId, boolean success) {
        // A failed upload marks the message as failed and skips sending.
        if (!success) {
            adapter.markSendFailed(sendId);
            return;
        }
        // If the message is no longer in the adapter, only a toast is shown.
        ConsultMessage message = adapter.findBySendId(sendId);
        if (message == null) {
            ToastUtil2.show("");
            return;
        }
        // The uploaded URL replaces the local content before the message goes to sendMessage.
        message.replyContent = resData.getUrl();
        message.is7NError = false;
        adapter.notifyDataSetChanged();
        sendMessage(message, consultId);
    }

    @Override
    protected void onConsultLoaded(int type, ConsultsRes data) {

        switch (type) {
            case 1:
                // The status is changed locally and the screen redrawn at once, before the reload
                // below returns.
                consultDetail.consultStatus = "3";
                setConsultState();
                loadConsultById(consultId);
                followDocpatId = data.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                ConsultEvent grabEvent = new ConsultEvent();
                grabEvent.cls = MDocConsultVideoPagerActivity.class;
                grabEvent.type = 5;
                EventBus.getDefault().post(grabEvent);

                break;
            case 2:
                consultDetail.consultStatus = "4";
                setConsultState();
                loadConsultById(consultId);
                // Case 2 never reads data, which is why the ActivityEvent handler can call it with
                // null.
                finish();
                break;
            case 6:
                // The inquiry is reloaded only when an inquiryId exists.
                if (!TextUtils.isEmpty(inquiryId)) {
                    reloadConsultInfo();
                }
                //发送ui状态
                ConsultEvent cancelEvent = new ConsultEvent();
                cancelEvent.setClsName(MDocConsultVideoPagerActivity.class);
                cancelEvent.type = 8;
                cancelEvent.consultId = consultDetail.id;
                EventBus.getDefault().post(cancelEvent);
                // The status is set to "-1" after the event is posted, so setConsultState redraws
                // the cancelled layout.
                consultDetail.consultStatus = "-1";
                setConsultState();
                ToastUtil2.show("");
                break;
            case 4:
                followDocpatId = data.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                consultDetail.consultStatus = "3";
                setConsultState();
                loadConsultById(consultId);
                ConsultEvent acceptEvent = new ConsultEvent();
                acceptEvent.cls = MDocConsultVideoPagerActivity.class;
                acceptEvent.type = 4;
                EventBus.getDefault().post(acceptEvent);
                break;
        }
    }

    @Override
    protected void onBarClick(int type) {
        switch (type) {
            case 3:
                // Bar item 3 opens article options with "3", item 5 the report query and item 4
                // common phrases; other items do nothing.
                ActivityNavigator.startActivityWithArgs(application.getActivityClass("MDocArticlesOptionActivity"), new String[]{"3"});
                break;
            //检验报告
            case 5:
                openQueryReport();
                break;
            //常用语
            case 4:
                ActivityNavigator.startActivity(application.getActivityClass("DocCommonTalkActivity"));
                break;
            default:
                break;
        }

    }

    public void openQueryReport() {
        // The report query needs the patient's ID card number; without it only a toast is shown.
        if (TextUtils.isEmpty(consultDetail.consulterIdcard)) {
            ToastUtil2.show("该患者没有要查的报告单");
            return;
        }
        ActivityNavigator.startActivityWithArgs(MDocQueryActivity.class, new String[]{
                consultDetail.consulterIdcard, consultDetail.consulterName, consultDetail.patId, consultDetail.compatRecord
        });
    }

    @Override
    protected void onMoreClick() {
        // Status 2 goes straight to ChangeDocActivity. Every other value, including an unparsable
        // -2, opens the more-actions popup.
        switch (IntParser.parse(consultDetail.consultStatus, -2)) {
            default:
                ConsultMorePopup morePopup = new ConsultMorePopup(this);
                morePopup.setOnPopupBackListener(this);
                int offsetY = CommonUtil.dpToPx(R.dimen.padding_15);
                // The content is measured before it is shown so the popup has a size when it is
                // anchored below moreIcon, offset by padding_15.
                morePopup.getContentView().measure(toMeasureSpec(morePopup.getWidth()), toMeasureSpec(morePopup.getHeight()));
                PopupWindowCompat.showAsDropDown(morePopup, moreIcon, 0, offsetY, Gravity.CENTER);
                break;
            case 2:
                ActivityNavigator.startActivityWithArgs(
                        ChangeDocActivity.class,
                        new String[]{consultId + ""}
                );
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The separate checks below compare distinct view
        // ids, so at most one branch acts.
        super.onClick(v);
        int resId = v.getId();
        if (resId == R.id.tv_change) {
                ToastUtil2.show("");
        } else if (resId == R.id.consult_video_date_tv) {
            ActivityNavigator.startWithConsult(ArrangeTimeActivity.class, consultRes.consultInfo, consultId, String.valueOf(consultDetail.consultTime));
        }
        if (v.getId() == R.id.consult_me_refuse_tv) {
            // menuType becomes 4 so popup item 1348 later shows the refuse dialog as well.
            menuType = 4;
            if (popupDialog == null) {
                popupDialog = new HintDialog(this);
            }
            showTextDialog(getWindow().getCurrentFocus(), consultId);
        }
        if (v.getId() == R.id.check_detail_tv) {
            // The first click while scrolled down returns to the top; a click while at the top
            // opens the report query.
            if (!listExpanded) {
                listView.setSelection(0);
                listExpanded = true;
            } else {
                openQueryReport();
            }
        }
        if (resId == R.id.pic_txt_limit_tv || resId == R.id.commBtnReplyCount) {
            // Only the doctor named on the consult may grant replies; any other logged-in doctor
            // gets a toast.
            if (!currentDoc.id.equals(userDoc.id)) {
                ToastUtil2.show("非负责医生无法赠送");
                return;
            }
            chatKeyBoardLayout.hideInput();
            // One ReplyPopup is created lazily and reused, with this activity as its listener.
            if (locationDialog == null) {
                locationDialog = new ReplyPopup(this);
                locationDialog.setListener(this);
            }
            locationDialog.showLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM);
        }
        if (resId == R.id.pat_ill_ll) {
            ActivityNavigator.startActivityWithArgs(
                    MDocConsultEditTagActivity.class,
                    new String[]{"1", consultId, consultDetail.getIllnessName()}
            );
        }

        if(resId ==R.id.rl_question){
            Class<?> cls = application.getActivityClass("DiseaseQuestionShowActivity");
            PneumoniaRes.PneumoniaObj pneumoniaObj = consultDetail.pneumoniaInfo;
            // Questions open only when the consult has pneumonia data.
            if (pneumoniaObj != null) {
                ActivityNavigator.startActivityWithArgs(cls, pneumoniaObj.getQuestions());
            }
        }
        if (resId == R.id.rl_play_video) {
           playVideo();
        }
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        //加载视频播放界面
        Class<?> cls = application.getActivityClass("LoadingVideoActivity");
        ActivityNavigator.startActivityWithArgs(cls, new String[]{"", videoUrl});
    }

    @Override
    public void onDialogBack(int dialogType, int resultId, String... vals) {

        //确认结束咨询
        if (pendingDialogType == 1 && resultId == 2) {
            // The summary goes out only when both the record and chat fragment exist and
            // handleTime is set. Action 8 is sent either way.
            if (consultDetail != null && infoFragment != null) {
                Date handleTime = consultDetail.handleTime;
                if (handleTime != null) {
                    long startTime = handleTime.getTime();
                    MessageInfo msg = MessageInfoUtil.buildTextMessage("该咨询已结束，咨询时间（" + CommonUtil.formatTime(startTime + "") + "--" + CommonUtil.currentDateTime() + "");
                    infoFragment.sendChatMessage(msg);
                }
            }
            doConsultAction(consultId, 8, "");
        }

    }


    //加号回复类型
    @Override
    public void onReplySelected(int resId) {

        if (resId == R.id.write_ll) {
            if (writeDialog == null) {
                writeDialog = new SetPriceDialog(this, R.style.TextDialog);
                writeDialog.setCallback(this);
            }
            writeDialog.fillContent("患者在咨询时最多能回复", "", "");
            // Mode 3 opens the dialog for entering a reply count; onConfirm receives the number
            // typed.
            writeDialog.showWithMode(3);
        }

        if (resId == 0) {
            submitSessionAction(consultId, 1);
        }
        if (resId == 1) {
            submitSessionAction(consultId, 3);
        }
        if (resId == 2) {
            submitSessionAction(consultId, 5);
        }
    }

    @Override
    public void onConfirm(String number, int mode) {
        // The typed text is parsed to an int, so "10" grants 10 replies.
        submitSessionAction(consultId, IntParser.parse(number));

    }

    @Override
    public void onPopupBack(int dialogType, int resultId, Object vals) {
        if (1346 == dialogType) {
            ActivityNavigator.startActivityWithArgs(
                    ChangeDocActivity.class,
                    new String[]{consultId + ""}
            );
        } else if (1349 == dialogType) {
            ActivityNavigator.startActivityWithArgs(
                    MDocConsultDetailsActivityHistory.class,
                    new String[]{consultId + ""}
            );
        } else if (1347 == dialogType) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您确定对此条咨询进行退款吗？");
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    non_startManualRefund();
                }
            });
            builder.setNegativeButton("", null);
            builder.show();
        } else if (1348 == dialogType) {
            // At status 2, item 1348 opens the transfer screen instead of the menuType actions.
            if (IntParser.parse(consultDetail.consultStatus, -2) == 2) {
                //转诊
                ActivityNavigator.startActivityWithArgs(
                        ChangeDocActivity.class,
                        new String[]{consultId + ""}
                );
            } else {
                if (popupDialog == null) {
                    popupDialog = new HintDialog(this);
                }
                switch (menuType) {
                    case 1:
                        popupDialog.setTitleAndMsg("", "若您的问题已经解决，可以结束咨询");
                        popupDialog.setLeftRightText("", "");
                        popupDialog.setMsgGravity(Gravity.CENTER);
                        popupDialog.setButtonColors(0xff999999, 0xffe94746);
                        popupDialog.setListener(this);
                        popupDialog.show();
                        // Set so that onDialogBack knows the answer belongs to the end-consult
                        // dialog.
                        pendingDialogType = 1;
                        break;
                    case 2:
                        ActivityNavigator.startActivityWithArgs(MDocConsultEditTagActivity.class, new String[]{
                                "3", consultId, consultDetail.getIllnessName()
                        });
                        break;
                    case 4:
                        showTextDialog(getWindow().getCurrentFocus(), consultId);
                        break;
                    default:
                        break;
                }
            }
        }

        super.onPopupBack(dialogType, resultId, vals);
    }

    /**
     * Starts an ArrangeTimeRequest for this consult, used here as the refund call, then calls
     * dialogShow.
     */
    private void non_startManualRefund() {
        ArrangeTimeRequest request = new ArrangeTimeRequest(this);
        request.setConsultId(consultId);
        request.doRequest();
        dialogShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ShareEvent event) {
        // Each subscriber first checks the event's tag with toCompareTag and drops events meant
        // for other screens.
        if (!event.toCompareTag(this)) {
            return;
        }
        switch (event.type) {
            case 3: {
                // A shared item arrives as a bean; it is serialized to JSON and sent as an article
                // message with time 0.
                onInputContent(4, JsonUtils.toJson(event.bean), 0);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        if (!event.toCompareTag(this)) {
            return;
        }
        switch (event.type) {
            case 1:
                // Type 1 brings an edited illness name back from the tag screen; type 2 sets
                // isChoice and redraws the status views.
                consultDetail.setIllnessName(event.illnessName);
                illnessTv.setText(consultDetail.getIllnessName() + "");
                break;
            case 2:
                consultDetail.isChoice = true;
                setConsultState();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        // Type 11 closes this screen before the tag check, so it applies to every open instance.
        if (event.type == 11){
            finish();
            return;
        }

        if (!event.toCompareTag(this)) {
            return;
        }

        // After onDestroy consultId is empty, so events for real consults no longer match.
        if (!consultId.equals(event.consultId)) {
            return;
        }
        switch (event.type) {
            case 1:
                ActivityEvent activityEvent = new ActivityEvent();
                // Type 1 posts event 12345, may close this screen, and clears the push
                // notification whose id was given.
                activityEvent.type = 12345;
                EventBus.getDefault().post(activityEvent);
                if (event.closeCurrent) {
                    finish();
                }
                if (event.notifyId != 0) {
                    XGPushManager.cancelNotifaction(this, event.notifyId);
                }
                break;
            case 3:
                // Type 3 reuses the finish path of onConsultLoaded; data is null, which case 2
                // does not read.
                onConsultLoaded(2, null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(InputTextEvent event) {
        if (!event.toCompareTag(this)) {
            return;
        }
        // Empty text is ignored, so the current draft is kept.
        if (TextUtils.isEmpty(event.text)) {
            return;
        }
        chatKeyBoardLayout.setEditText(event.text);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrangeTimeEvent event) {
        if (!event.toCompareTag(this)) {
            return;
        }
        dialogShow();
        loadConsultById(consultId);
        Date consultTime = event.consultInfo.consultTime;
        if (consultTime != null) {
            long startTime = consultTime.getTime();
            // A zero timestamp sends nothing; the callbacks are empty, so a failed send changes
            // nothing here.
            if (startTime != 0) {
                String formatTime = CommonUtil.formatTime(startTime + "");
                String consultVideoBreak = "医生已接受您的问诊，并安排通话在" + formatTime + "," + "请按时等候接听";
                V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(consultVideoBreak);
                V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, consultRes.userPat.id, null, 0, false, null,
                        new V2TIMSendCallback<V2TIMMessage>() {
                            @Override
                            public void onSuccess(V2TIMMessage v2TIMMessage) {
                            }

                            @Override
                            public void onError(int code, String desc) {
                            }

                            @Override
                            public void onProgress(int progress) {
                            }
                        });
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Returns early when the input bar was never bound; otherwise the keyboard is hidden
        // whenever the screen pauses.
        if (chatKeyBoardLayout == null) {
            return;
        }
        chatKeyBoardLayout.hideInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        consultId = "";
        // Unregistering pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the first visible index counts: 0 means the header is on screen, so the right arrow
        // shows and a click opens the report. Any other index shows the up arrow and a click
        // scrolls up.
        boolean visibleFirstState = firstVisibleItem == 0;
        if (!visibleFirstState) {
            listExpanded = false;
            TextEllipsizer.setArrowIcon(this, checkDetailTv, R.mipmap.arrow_top, "", 2);
        } else {
            listExpanded = true;
            TextEllipsizer.setArrowIcon(this, checkDetailTv, R.mipmap.arrows_right, "", 2);
        }
    }

    @Override
    public void onCancel(int mode) {
    }

    @Override
    public void onInputChanged(Editable input, int type) {

    }

    /**
     * 视频状态按钮点击
     */
    @Override
    public void onClickVideoState(View v) {
        // The state icon opens the text dialog at status "2" and the input dialog at "3". The
        // enter icon schedules at "2" and joins video at "3" or "4". Other statuses do nothing.
        if (v.getId() == R.id.chat_video_state_iv) {
            String consultStatus = consultDetail.consultStatus;
            // A switch on a null String throws, so consultStatus must be set.
            switch (consultStatus) {
                case "2":
                    showTextDialog(getWindow().getCurrentFocus(), consultId);
                    break;
                case "3":
                    showInputDialog(getWindow().getCurrentFocus(), consultId, 1);
                    break;
                default:
                    break;
            }
        } else if (v.getId() == R.id.chat_enter_video_iv) {

            switch (consultDetail.consultStatus) {

                case "2":
                    ActivityNavigator.startWithConsult(ArrangeTimeActivity.class, consultRes.consultInfo, consultId, String.valueOf(consultDetail.consultTime));
                    break;
                case "3":
                case "4":
                    //进入视频
                    requestMediaPermission(canEnterVideo, consultId);
                    String txt = application.getUserDoc().docName + "医生已进入视频";
                    onInputContent(1, txt, txt.length());
                    break;
                default:
                    break;
            }

        }
    }

    //医生退出视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DocExitEvent event) {
        // Posts a chat notice when the doctor leaves the video.
        String txt = application.getUserDoc().docName + "医生已退出视频";
        onInputContent(1, txt, txt.length());
    }

    //显示消息布局
    private void showInfoFragment(ConsultsRes consultRes, int parent, int consultType) {
        // Each call builds a new fragment with the serialized response and replaces whatever is in
        // the container; a null response adds nothing.
        if (consultRes == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChatConfig.CHAT_INFO_FILE, consultRes);
        infoFragment = new ConsultChatFragment();
        infoFragment.setArguments(bundle);
        infoFragment.setConsultType(consultType);
        // The fragment keeps this activity so it can call back into it.
        infoFragment.setVideoDetailsActivity(this);
        getSupportFragmentManager().beginTransaction().replace(parent, infoFragment).commit();
        LogUtil.print("SupportFragmentManager ", "");
    }

    //医生发起视频通话
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoRoomEvent event) {
        // A room number of 0 is ignored; otherwise the one-to-one call starts and a notice is
        // posted with time 0.
        if (event != null && event.roomNum != 0) {
            startSingleVideo(event.roomNum);
            String txt = consultRes.userDocVo.docName + "医生发起了通话";
            onInputContent(1, txt, 0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent event) {
       // Any change-consult event closes this screen, with no tag or id check.
       finish();
    }

    //医生发起群视频通话
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoRoomMultiEvent event) {
        // Same as the single call, but it starts a group call for the given room.
        if (event != null && event.roomNum != 0) {
            startMultiVideo(event.roomNum);
            String txt = consultRes.userDocVo.docName + "医生发起了群通话";
            onInputContent(1, txt, 0);
        }
    }
}
