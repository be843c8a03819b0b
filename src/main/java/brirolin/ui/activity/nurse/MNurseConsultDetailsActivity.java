/*
 * Shows one consultation to a doctor or nurse user: a header with the consulter's details, images
 * and an optional video, the reply history in a pull-to-load list, and a bottom area whose buttons
 * and input keyboard depend on the consult status. onCreate registers with EventBus and builds the
 * views, then hands the launching intent to onNewIntent, which settles consultId and calls
 * loadConsultById. Results come back through the overridden callbacks onConsultInfoLoaded, which
 * fills the header and runs updateButtons, and onMessagesLoaded, which fills the list. User
 * actions go out through doConsultAction or submitSessionAction and return in onConsultLoaded,
 * which changes consultStatus locally, reloads, and posts ConsultEvent objects to the pager
 * screens.
 */
package brirolin.ui.activity.nurse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.library.baseui.util.number.IntParser;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.view.text.TextEllipsizer;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.retrofits.utils.JsonUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import brirolin.net.res.Pat;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultMessage;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.activity.ChangeDocActivity;
import brirolin.ui.activity.MDocConsultEditTagActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.MDocQueryActivity;
import brirolin.ui.consult2.ConsultChatAdapter;
import brirolin.ui.chat2.ChatConsultFragment;
import brirolin.ui.consult.ConsultChatActivity;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.dialog.SetPriceDialog;
import brirolin.ui.popup.ChoicenessCancelPopup;
import brirolin.ui.popup.ReplyPopup;

import modulebase.chatconfig.ChatConfig;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.event.ShareEvent;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.view.key.ChatKeyboardLayout;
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
 * Acts as its own list scroll listener to track whether the header is at the top, as the
 * SetPriceDialog callback for a typed reply limit, and as the ReplyPopup listener for preset
 * reply-limit choices.
 */
public class MNurseConsultDetailsActivity extends ConsultChatActivity
        implements AbsListView.OnScrollListener,
        SetPriceDialog.SetPriceCallback,
        ReplyPopup.ReplyListener {

    /**
     * Id of the consult being shown; first taken from the "arg0" extra, replaced by a differing
     * "consultId" extra in onNewIntent, and set to "" in onDestroy; ActivityEvent handling ignores
     * events whose consultId does not equal it.
     */
    private String consultId;
    private String sourceArg;
    private ConsultChatAdapter consultAdapter;

    private RefreshCustomList refreshList;

    /**
     * currentDoc is the logged-in user (a doctor, or a Doc built from the nurse login); userDoc is
     * the doctor attached to the consult (userDocVo); comparing their ids decides the "answered by
     * another doctor" layout and who may grant extra replies.
     */
    private Doc currentDoc, userDoc;
    private SetPriceDialog docActionDialog;
    private ReplyPopup locationDialog;
    /**
     * Set to 1 when the finish-consult confirmation is shown; onDialogBack acts only while it is
     * 1.
     */
    private int pendingAction = -1;
    private HintDialog moreMenuDialog;

    /**
     * Chosen by updateButtons (1 for status 3, 2 for status 4 or 6 when not featured, 3 for
     * featured) or by the refuse button (4); onMoreClick switches on it to decide what the more
     * button opens.
     */
    private int replyMode;
    private ChatConsultFragment consultFragment;
    private ChoicenessCancelPopup popupWindow;
    /**
     * Id from the loaded consult data that is handed to the adapter with setConsultId; refreshed
     * on every info load and after actions 1 and 4.
     */
    private String followDocpatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after the layout is set, and EventBus registration comes before
        // initViews so events posted during setup are not missed by the subscriber methods below.
        setContentView(R.layout.activity_mdoc_consult_details_layout, true);
        EventBus.getDefault().register(this);
        initView();
        initViews();
        initHelpers();

        // "arg0" is the initial consult id here; onNewIntent reads the same extra again as its
        // reset flag.
        consultId = getStringExtra("arg0");

        // The launching intent goes through the same path as later intents, so first load and
        // reuse of this screen share one loading routine.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras below are read after refreshIntent has been given this intent.
        refreshIntent(intent);
        String conId = getStringExtra("consultId");
        String resetFlag = getStringExtra("arg0");
        sourceArg = getStringExtra("arg1");
        // A "norest" flag keeps the screen as it is: no id switch and no reload.
        if ("norest".equals(resetFlag)) {
            return;
        }
        // Only a non-empty id that differs from the current one switches consults: bar texts and
        // the message list are cleared so the previous consult's messages do not linger while the
        // new one loads. Example: showing "A", an intent with consultId "B" clears and loads B; an
        // intent with "A" or no id just reloads A.
        if (!TextUtils.isEmpty(conId) && !conId.equals(consultId)) {
            consultId = conId;
            setBarText(1, "");
            setBarText(2, "");
            consultAdapter.setData(new ArrayList<ConsultReplyRes>());
        }
        LogUtil.debug("------", "" + consultId);
        // Publishes the shown consult id on the application object before loading starts.
        this.application.currentConsultId = consultId;
        loadConsultById(consultId);
    }


    private View headView;
    private void initHeadView() {
        // Inflated without a parent because it is attached as a list header only in
        // onMessagesLoaded; its click targets go to onClick like the other views.
        headView = LayoutInflater.from(this).inflate(R.layout.m_consult_item_consult_details_head_layout,null);

        headView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);

        videoPicView = headView.findViewById(R.id.iv_video_pic);
        playVideoLayout = headView.findViewById(R.id.rl_play_video);
        playVideoLayout.setOnClickListener(this);

        illnessTv = headView.findViewById(R.id.pat_ill_tv);

        consultTextTv = headView.findViewById(R.id.consult_text_tv);
        imagesLayout = headView.findViewById(R.id.consult_imsge_tv);

        docHeadIv = headView.findViewById(R.id.doc_response_head_iv);
        docNameTv = headView.findViewById(R.id.doc_response_name_iv);
        consultTimeTv = headView.findViewById(R.id.consult_time_tv);
    }


    private RelativeLayout questionLayout;
    private TextView questionTv;

    private TextView patInfoTv, checkDetailTv, illnessTv;
    private TextView consultTextTv;
    private ImagesLayout imagesLayout;

    private ImageView docHeadIv;
    private TextView docNameTv;
    private TextView consultTimeTv;

    private CardView tipsCard;
    private TextView tipsTv;
    private TextView picTxtLimitTv;

    private TextView deptAnswerTv;
    private LinearLayout startConsultLayout;
    private TextView meRefuseTv, meAnswerBtn, cancelBtn, finishBtn;
    private ChatKeyboardLayout chatKeyboard;

    public void initViews() {
        tvChange = findViewById(R.id.tv_change);
        tvChange.setOnClickListener(this);
        questionLayout = findViewById(R.id.rl_question);
        questionLayout.setOnClickListener(this);
        questionTv = findViewById(R.id.tv_question);

        patInfoTv = findViewById(R.id.pat_name_tv);
        checkDetailTv = findViewById(R.id.check_detail_tv);

        tipsCard = findViewById(R.id.cnsult_tips_news_cv);
        tipsTv = findViewById(R.id.cnsult_tips_news_tv);
        picTxtLimitTv = findViewById(R.id.pic_txt_limit_tv);


        startConsultLayout = findViewById(R.id.consult_start_ll);
        deptAnswerTv = findViewById(R.id.consult_dept_answer_tv);
        meRefuseTv = findViewById(R.id.consult_me_refuse_tv);
        meAnswerBtn = findViewById(R.id.consult_me_answer_tv);

        cancelBtn = findViewById(R.id.consult_cancel_tv);
        finishBtn = findViewById(R.id.consult_finfish_tv);

        chatKeyboard = findViewById(R.id.chat_key_board_layout);

        // The same keyboard view is also passed to initKeyboardLayout, which wires up its input.
        initKeyboardLayout((ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout));

        meRefuseTv.setOnClickListener(this);
        meAnswerBtn.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        deptAnswerTv.setOnClickListener(this);

        refreshList = findViewById(R.id.lv);
        consultAdapter = new ConsultChatAdapter(this);
        refreshList.setAdapter(consultAdapter);
        refreshList.setHeadType(2);
        // Pulling down triggers RefreshListener for older messages; the scroll listener feeds
        // onScroll, and ChatPanelListener gets actions raised from inside message rows.
        refreshList.setOnLoadingListener(new RefreshListener());
        refreshList.setOnScrollListener(this);
        consultAdapter.setActionListener(new ChatPanelListener());

        // A transparent 100 px footer adds empty space below the last message.
        TextView footView = new TextView(this);
        footView.setHeight(100);
        footView.setBackgroundColor(Color.TRANSPARENT);

        refreshList.addFooterView(footView);

        initHeadView();

        // When no doctor is logged in, a Doc is built from the nurse login's id, name, department
        // and portrait; if that is null too, the Doc keeps default field values. The adapter uses
        // this Doc as the local sender.
        currentDoc = application.getUserDoc();
        if (currentDoc == null) {
            currentDoc = new Doc();
            NurseLoginRes.LoginUserInfo nurseUser = application.getNurseUser();
            if (nurseUser != null) {
                currentDoc.id = nurseUser.id;
                currentDoc.docName = nurseUser.name;
                currentDoc.deptName = nurseUser.deptName;
                currentDoc.deptId = nurseUser.deptId;
                currentDoc.docAvatar = nurseUser.headPortrait;
            }
        }
        consultAdapter.setDoctor(currentDoc);
    }

    private boolean isConsultDoc;
    private ConsultsRes consultsRes;
    private Pat patInfo;
    private ConsultInfo consultDetail;
    public String videoUrl;
    private View playVideoLayout;
    private ImageView videoPicView;

    @Override
    protected void onConsultInfoLoaded(ConsultsRes list) {
        consultsRes = list;
        // The adapter is told the followDocpatId before any message is drawn.
        followDocpatId = consultsRes.getFollowDocpatId();
        consultAdapter.setConsultId(followDocpatId);

        patInfo = list.userPat;
        // A fresh load starts with the header considered visible, so the detail arrow points
        // right.
        headVisible = true;
        TextEllipsizer.setDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);
        consultDetail = list.consultInfo;
        // compatRecord is copied onto consultDetail because openReport reads it from there.
        consultDetail.compatRecord = list.getCompatRecord();

        consultTextTv.setText(consultDetail.consultContent);
        // Patient line: name, gender text and age, separated by four spaces each.
        patInfoTv.setText("" + consultDetail.consulterName
                + "    " + GenderUtil.getGenderText(consultDetail.consulterGender)
                + "    " + consultDetail.getConsulterAge() + "");
        illnessTv.setText("" + consultDetail.getIllnessName());

        ArrayList<String> images = list.getImageUrls();
        if (images != null && images.size() != 0) {
            imagesLayout.setImages(this, images, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        } else {
            imagesLayout.setVisibility(View.GONE);
        }

        // The video state is reset before the attachment scan so a previous consult's video does
        // not stay visible when this one has none.
        videoUrl = null;
        playVideoLayout.setVisibility(View.GONE);
        List<AttaRes> attaResList = list.attaList;
        if (attaResList != null && attaResList.size() > 0) {
            // The loop stops at the first attachment whose URL passes the contains check and keeps
            // that URL trimmed; the play layout is shown only when the result is non-empty.
            for (AttaRes attaRes : attaResList) {
                if (attaRes.getUrl().contains("")) {
                    videoUrl = attaRes.getUrl().trim();
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadNoCheck(this, videoUrl, R.drawable.default_image, videoPicView);
        }
        userDoc = list.userDocVo;

        consultTimeTv.setText(DateFormatUtil.format(list.consultInfo.createTime, DateFormatUtil.DEFAULT_FORMAT));

        // For a featured consult, its read and praise counts are sent as a type 6 event addressed
        // to MDocConsultPagerActivtity.
        if (consultDetail.isChoice()) {
            ConsultEvent event = new ConsultEvent();
            event.setClsName(MDocConsultPagerActivtity.class);
            event.type = 6;
            event.consultId = consultDetail.id;
            event.readCount = consultDetail.readCount;
            event.praiseCount = consultDetail.praiseCount;
            EventBus.getDefault().post(event);
        }
        isConsultDoc = consultDetail.isConsultDoc();
        // A missing or non-numeric status becomes -2, which matches none of the status branches
        // here or in updateButtons.
        int status = IntParser.toInt(consultDetail.consultStatus, -2);
        // Status 3 always notifies the nurse pager with type 10; status 1 or 2 notifies with type
        // 9 only when isConsultDoc is true. Example: isConsultDoc false and status 2 posts
        // nothing.
        if ((isConsultDoc && (status == 1 || status == 2)) || status == 3) {
            ConsultEvent event = new ConsultEvent();
            event.setClsName(MNurseConsultPagerActivtity.class);
            event.type = status == 3 ? 10 : 9;
            event.consultId = consultDetail.id;
            EventBus.getDefault().post(event);
        }
        // Runs last among the state work because it reads consultDetail, isConsultDoc, consultsRes
        // and currentDoc, all set above or in initViews.
        updateButtons(userDoc);
        // update doc card
        bindDocInfo();

        // The question row appears only when pneumoniaSwitch is exactly "1".
        if (TextUtils.equals("1", list.consultInfo.pneumoniaSwitch)) {
            questionLayout.setVisibility(View.VISIBLE);
            questionTv.setText(consultDetail.pneumoniaTitle);
        } else {
            questionLayout.setVisibility(View.GONE);
        }

    }

    private void bindDocInfo() {
        // The responder head and name views are filled with the patient's avatar and name; the
        // avatar falls back to a drawable chosen by the patient's gender.
        ImageLoader.load(this, patInfo.patAvatar, GenderUtil.getGenderAvatar(patInfo.patGender), docHeadIv);
        docNameTv.setText(patInfo.patName);
        docHeadIv.setVisibility(View.VISIBLE);
        docNameTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> messageList, boolean isRefresh, boolean isEnd,
                                    boolean success) {
        // The load-more indicator is stopped before the success check so it also stops after a
        // failed load.
        refreshList.finishLoadMore();
        if (!success) {
            return;
        }
        // A refresh replaces the whole list and removes the header, then clears stored
        // notifications for this consult; a later page holds older messages and is inserted at
        // index 0.
        if (isRefresh) {
            consultAdapter.setData(messageList);
            refreshList.removeHeaderView(headView);
            NotifyBeanManager.handleNotifyBean(this, consultId);
        } else {
            consultAdapter.addItemsAt(0, messageList);
        }
        // Pull-to-load stays enabled only while more history remains, and the header is added back
        // whenever isEnd is false.
        refreshList.setRefreshEnabled(!isEnd);
        if (!isEnd)
            refreshList.addHeaderView(headView);
        // With more than one message the list is no longer showing the header, so the detail click
        // scrolls up instead of opening the report.
        if (messageList.size() > 1) {
            headVisible = false;
        }
        // The selection index equals the number of messages just loaded. Example: 20 older
        // messages prepended selects position 20, near where the list began before the load.
        refreshList.selectPosition(messageList.size());
    }

    @Override
    protected void onKeyboardVisible(boolean visible) {
        if (visible)
            scrollToBottom();
    }

    private void scrollToBottom() {
        // Selecting past the adapter's last item brings the end of the list into view.
        refreshList.setSelection(consultAdapter.getCount() + 1);
    }

    /**
     * Shows or hides the remaining-replies label. can false or a negative count hides it. A count
     * of 0 makes the label clickable, which opens the reply-limit popup in onClick. A positive
     * count builds a three-part span with the number in the middle. Example: replyNum 5 shows a
     * label whose middle span is "5".
     */
    private void updateReplyCount(boolean can, Integer replyNum, int mode) {

        if (!can) {
            this.picTxtLimitTv.setVisibility(View.GONE);
            return;
        } else {
            // The click listener is cleared first so only the zero-count case below leaves the
            // label clickable.
            picTxtLimitTv.setOnClickListener(null);
            picTxtLimitTv.setVisibility(View.VISIBLE);
        }
        if (replyNum < 0) {
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }

        Spanned text = null;

        if (replyNum == 0) {
            picTxtLimitTv.setOnClickListener(this);
            text = SpanUtil.buildSpanned(
                    new String[]{"", ""},
                    new String[]{"\u60A3\u8005\u65E0\u6CD5\u56DE\u590D | ", ""});
        }

        if (replyNum > 0 && mode == 1) {
            text = SpanUtil.buildSpanned(
                    new String[]{"", "", ""},
                    new String[]{"", "" + replyNum, ""});
        }

        if (replyNum > 0 && mode != 1) {
            text = SpanUtil.buildSpanned(
                    new String[]{"", "", ""},
                    new String[]{"", "" + replyNum, ""});
        }

        this.picTxtLimitTv.setText(text);
    }

    /**
     * The branches are checked in order and the first match returns. Example: status 3 with a
     * userDoc whose id differs from currentDoc takes the "answered by another doctor" branch
     * before the status 3 branch is reached.
     */
    private void updateButtons(Doc userDoc) {
        String provider = isConsultDoc ? "" : "";
        int status = IntParser.toInt(consultDetail.consultStatus, -2);
        if (status == -1) {
            // 用户取消
            tipsCard.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);

            startConsultLayout.setVisibility(View.GONE);

            chatKeyboard.setVisibility(View.GONE);
            finishBtn.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);

            cancelBtn.setVisibility(View.VISIBLE);

            setBarText(1, provider);
            return;
        }

        // Status 1 or 2 when the user is not the consult doctor: the department-answer button and
        // the end-time tip are shown, with no keyboard.
        if (!isConsultDoc && (status == 1 || status == 2)) {

            tipsCard.setVisibility(View.VISIBLE);
            picTxtLimitTv.setVisibility(View.GONE);

            // 科室回复

            startConsultLayout.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);

            chatKeyboard.setVisibility(View.GONE);
            finishBtn.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.VISIBLE);

            tipsTv.setText(consultDetail.getConsultEndTime(true));
            updateReplyCount(true, consultDetail.getReplynum(), 1);

            setBarText(1, provider);
            setBarText(2, "");
            return;
        }

        // Status 1 or 2 for the consult doctor: the refuse and answer buttons in
        // startConsultLayout are shown instead of the keyboard.
        if (isConsultDoc && (status == 1 || status == 2)) {

            tipsCard.setVisibility(View.VISIBLE);
            tipsTv.setText(consultDetail.getConsultEndTime(false));

            picTxtLimitTv.setVisibility(View.GONE);

            startConsultLayout.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);

            chatKeyboard.setVisibility(View.GONE);
            finishBtn.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);

            setBarText(1, provider);
            setBarText(2, "");

            updateReplyCount(true, consultDetail.getReplynum(), 1);
            return;
        }


        // When the consult belongs to a different doctor, only finishBtn is shown, carrying a
        // fixed message.
        if (userDoc != null && !userDoc.id.equals(currentDoc.id)) {
            tipsCard.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);

            startConsultLayout.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);

            chatKeyboard.setVisibility(View.GONE);
            finishBtn.setVisibility(View.VISIBLE);
            deptAnswerTv.setVisibility(View.GONE);
            finishBtn.setText("\u8BE5\u54A8\u8BE2\u5DF2\u88AB\u5176\u4ED6\u533B\u751F\u56DE\u7B54");
            setBarText(1, provider);
            setBarText(2, "");
            return;
        }

        // Status 3 opens the keyboard and the reply count, sets replyMode 1 and mounts the chat
        // fragment into rl_infos, but only once consultsRes has been loaded.
        if (status == 3) {
            tipsCard.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.VISIBLE);
            // 图文 显示 图文回复条数

            startConsultLayout.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            finishBtn.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);

            setBarText(1, provider);
            setBarText(2, "");

            chatKeyboard.setVisibility(View.VISIBLE);
            updateReplyCount(true, consultDetail.getReplynum(), 2);
            replyMode = 1;
            if (consultsRes == null)
                return;
            showConsultFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_ONE);
            return;
        }

        // Status 4 or 6 without a featured flag keeps the keyboard and sets replyMode 2, which
        // makes the more button open tag editing.
        if (!consultDetail.isChoice() && (status == 4 || status == 6)) {
            tipsCard.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);


            startConsultLayout.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            finishBtn.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);

            chatKeyboard.setVisibility(View.VISIBLE);
            chatKeyboard.setChatEtHint("");
            updateReplyCount(true, consultDetail.getReplynum(), 2);

            setTitle(provider);
            setBarIcon(2, 0, "", 0);
            replyMode = 2;
            return;
        }

        // Featured consults show the read and praise counts in the bar and set replyMode 3, which
        // makes the more button open the cancel-featured popup.
        if (consultDetail.isChoice()) {
            tipsCard.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);


            startConsultLayout.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            finishBtn.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);

            chatKeyboard.setVisibility(View.VISIBLE);
            chatKeyboard.setChatEtHint("");
            updateReplyCount(true, consultDetail.getReplynum(), 2);

            showRightIcon();
            setSelectedCounts("" + consultDetail.getReadCount(), consultDetail.getPraiseCount());
            replyMode = 3;
            return;
        }


        // Any other status, including the -2 default, hides every action area.
        tipsCard.setVisibility(View.GONE);
        picTxtLimitTv.setVisibility(View.GONE);


        startConsultLayout.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        chatKeyboard.setVisibility(View.GONE);
        finishBtn.setVisibility(View.GONE);
        deptAnswerTv.setVisibility(View.GONE);
    }


    /**
     * Maps an input type to a message kind and shows the message in the list at once, before
     * sendMessage. Types 2 and 3 start with is7NError set; onAttachmentUploaded clears it and
     * fills in the uploaded URL. Any type outside 1 to 7 leaves message null and nothing happens.
     */
    @Override
    public void onInputContent(int type, String conetnt, int duration) {
        ConsultMessage message = null;

        switch (type) {
            case 1:
                // text
                message = consultAdapter.buildMessage("TEXT", conetnt, duration);
                break;
            case 2:
                message = consultAdapter.buildMessage("", conetnt, duration);
                message.is7NError = true;
                break;
            case 3:
                // audio
                message = consultAdapter.buildMessage("AUDIO", conetnt, duration);
                message.is7NError = true;
                break;
            case 4:
                // article
                message = consultAdapter.buildMessage("ARTICLE", conetnt, 0);
                break;
            case 5:
                message = consultAdapter.buildMessage("AUDIO", conetnt, duration);
                break;
            case 6:
                // video
                message = consultAdapter.buildMessage("VEDIO", conetnt, duration);
                break;
            case 7:
                // pdf
                message = consultAdapter.buildMessage("PDF", conetnt, duration);
                break;
        }
        if (message == null) return;
        // The wrapper carries currentDoc as sender so the adapter draws the message on the local
        // user's side.
        ConsultReplyRes replyRes = new ConsultReplyRes();
        replyRes.consultMessage = message;
        replyRes.userDocVo = currentDoc;
        consultAdapter.addItem(replyRes);

        sendMessage(message, consultId);
        scrollToBottom();
    }

    @Override
    protected void onRecordToggle(String recordPath, boolean isRecord) {
        // update record status
        int type = isRecord ? 0 : 2;
        consultAdapter.updateSendType(recordPath, type);

        // If the adapter holds only the local user's messages, the consult is reloaded.
        if (consultAdapter.isOnlyDocMessage()) {
            loadConsultById(consultId);
        }
        if (!isRecord) return;

        // 回复+1
        int replyCount = consultDetail.getReplyCount() + 1;
        consultDetail.replyCount = replyCount;

        ConsultEvent event = new ConsultEvent();
        event.setClsName(MNurseConsultPagerActivtity.class);
        event.type = 7;
        event.consultId = consultDetail.id;
        event.replyCount = String.valueOf(replyCount);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onAttachmentUploaded(AttaRes atta, String path, boolean success) {
        // update record status
        if (!success) {
            // path is the send id used when the message was added, so the same key finds it for
            // both failure and success.
            consultAdapter.markSendFailed(path);
            return;
        }
        ConsultMessage message = consultAdapter.findBySendId(path);
        if (message == null) {
            ToastUtil2.show("");
            return;
        }
        // The local path is replaced by the uploaded URL before sending, and the list is redrawn
        // to drop the pending state.
        message.replyContent = atta.getUrl();
        message.is7NError = false;
        consultAdapter.notifyDataSetChanged();

        sendMessage(message, consultId);
    }

    @Override
    protected void onConsultLoaded(int type, ConsultsRes response) {

        // type says which consult action finished. Types 1 and 4 mark the consult as status 3
        // locally, reload it, take the new followDocpatId and mount the chat fragment; type 2
        // marks status 4 and closes the screen. Note that the fragment check tests the consultsRes
        // field while the fragment gets the response argument.
        switch (type) {
            case 1:
                consultDetail.consultStatus = "3";
                loadConsultById(consultId);
                followDocpatId = response.getFollowDocpatId();
                consultAdapter.setConsultId(followDocpatId);
                ConsultEvent event = new ConsultEvent();
                event.cls = MNurseConsultPagerActivtity.class;
                event.type = 5;
                EventBus.getDefault().post(event);
                if (consultsRes == null)
                    return;
                showConsultFragment(response, R.id.rl_infos, ChatConfig.TYPE_ONE);
                break;
            case 2:
                consultDetail.consultStatus = "4";
                loadConsultById(consultId);
                finish();
                break;
            case 3:
                // Removing the featured flag and rerunning updateButtons moves the screen out of
                // replyMode 3; the featured pager is told with type 3.
                consultDetail.isChoice = false;
                updateButtons(currentDoc);
                event = new ConsultEvent();
                event.cls = MDocConsultPagerActivtity.class;
                event.type = 3;
                EventBus.getDefault().post(event);
                break;
            case 4:
                followDocpatId = response.getFollowDocpatId();
                consultAdapter.setConsultId(followDocpatId);
                consultDetail.consultStatus = "3";
                loadConsultById(consultId);
                event = new ConsultEvent();
                event.cls = MNurseConsultPagerActivtity.class;
                event.type = 4;
                EventBus.getDefault().post(event);
                if (consultsRes == null)
                    return;
                showConsultFragment(response, R.id.rl_infos, ChatConfig.TYPE_ONE);
                break;
            case 6:
                // Cancellation: reloads when inquiryId is set, posts type 8 to this class, sets
                // status -1 so updateButtons shows the cancelled layout, then calls doRequest.
                if (!TextUtils.isEmpty(inquiryId))
                    reloadConsultInfo();
                ConsultEvent consultEvent = new ConsultEvent();
                consultEvent.setClsName(MNurseConsultDetailsActivity.class);
                consultEvent.type = 8;
                consultEvent.consultId = consultDetail.id;
                EventBus.getDefault().post(consultEvent);

                consultDetail.consultStatus = "-1";
                updateButtons(userDoc);
                ToastUtil2.show("");
                doRequest();

                break;
        }
    }


    @Override
    protected void onBarClick(int code) {
        switch (code) {
            case 3:
                // Bar codes: 3 opens article options with argument "3", 4 opens the common-phrases
                // screen, 5 opens report lookup.
                ActivityNavigator.open(application.getActivityClass("MDocArticlesOptionActivity"),
                        new String[]{"3"});
                break;
            case 4:
                ActivityNavigator.openActivity(application.getActivityClass("DocCommonTalkActivity"));
                // 常用语
                break;
            case 5:
                openReport();
                // 病例查询
                break;
        }
    }

    public void openReport() {
        // Reports are looked up by the consulter's id card, so without one only a toast is shown.
        if (TextUtils.isEmpty(consultDetail.consulterIdcard)) {
            ToastUtil2.show("\u8BE5\u60A3\u8005\u6CA1\u6709\u8981\u67E5\u7684\u62A5\u544A\u5355");
            return;
        }
        // Arguments are passed in order: id card, name, patId and compatRecord.
        ActivityNavigator.open(MDocQueryActivity.class, new String[]{consultDetail.consulterIdcard,
                consultDetail.consulterName, consultDetail.patId, consultDetail.compatRecord});
    }

    @Override
    protected void onMoreClick() {
        // The confirmation dialog is created once and reused.
        if (moreMenuDialog == null)
            moreMenuDialog = new HintDialog(this);
        switch (replyMode) {
            case 1:
                // Mode 1 asks whether to finish the consult; pendingAction 1 lets onDialogBack
                // carry out action 2 when the right button is chosen.
                moreMenuDialog.setTitleAndMsg("",
                        "\u82E5\u60A8\u5DF2\u7ECF\u56DE\u7B54\u6E05\u695A\u60A3\u8005\u7684\u95EE\u9898\uFF0C\u5EFA\u8BAE\u4E3B\u52A8\u7ED3\u675F\u54A8\u8BE2\u3002\n\uFF08\u5C06\u63D0\u793A\u60A3\u8005\u54A8\u8BE2\u7531\u7CFB\u7EDF\u7ED3\u675F\uFF09");
                moreMenuDialog.setLeftRightText("", "");
                moreMenuDialog.setMsgGravity(Gravity.CENTER);
                moreMenuDialog.setButtonColors(0xFF999999, 0xFFE94746);
                moreMenuDialog.setListener(this);
                moreMenuDialog.show();
                pendingAction = 1;
                break;
            case 2:
                ActivityNavigator.open(MDocConsultEditTagActivity.class, new String[]{"3", consultId, consultDetail.getIllnessName()});
                break;
            case 3:
                // The cancel-featured popup is created lazily; whatever it reports back goes to
                // onPopupBack, which runs action 3.
                if (popupWindow == null) {
                    popupWindow = new ChoicenessCancelPopup(this);
                    popupWindow.setOnPopupBackListener(this);
                }
                popupWindow.showLocation(Gravity.BOTTOM);
                break;
            // Mode 4 is set by the refuse button and opens a text dialog for this consult.
            case 4:
                showTextDialog(getWindow().getCurrentFocus(), consultId);
                return;
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; each check below tests viewId on its own, so
        // more than one could match in principle.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_change) {
            ActivityNavigator.open(ChangeDocActivity.class, new String[]{"" + consultId});
        }
        // Refusing only switches the more button into mode 4 and shows it; the refusal text is
        // entered from onMoreClick.
        if (viewId == R.id.consult_me_refuse_tv) {
            replyMode = 4;
            showMoreIcon();
        }
        // Accepting runs action 4 and is ignored unless the user is the consult doctor.
        if (viewId == R.id.consult_me_answer_tv && isConsultDoc) {
            doConsultAction(consultId, 4, "");
            return;
        }
        if (viewId == R.id.consult_dept_answer_tv) {
            doConsultAction(consultId, 1, "");
        }
        // When the header has scrolled away the first click returns to the top; once it is visible
        // the same click opens report lookup.
        if (viewId == R.id.check_detail_tv) {
            if (!headVisible) {
                refreshList.setSelection(0);
                headVisible = true;
            } else
                openReport();
        }
        // Only the responsible doctor (userDoc id equal to currentDoc id) may grant extra replies;
        // the keyboard is hidden before the popup appears.
        if (viewId == R.id.pic_txt_limit_tv) {
            if (userDoc == null || !currentDoc.id.equals(userDoc.id)) {
                ToastUtil2.show("\u975E\u8D1F\u8D23\u533B\u751F\u65E0\u6CD5\u8D60\u9001");
                return;
            }
            chatKeyboard.hideKeyboard();
            if (locationDialog == null) {
                locationDialog = new ReplyPopup(this);
                locationDialog.setListener(this);
            }
            locationDialog.showLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM);
        }

        // Illness tag editing opens with mode "1", while the more menu uses "3" and "2".
        if (viewId == R.id.pat_ill_ll) {
            ActivityNavigator.open(MDocConsultEditTagActivity.class, new String[]{"1", consultId, consultDetail.getIllnessName()});
        }

        // Opens the question screen only when pneumonia data is present; the class is looked up by
        // name from the application.
        if (viewId == R.id.rl_question) {
            Class questionActivity = application.getActivityClass("DiseaseQuestionShowActivity");
            PneumoniaRes.PneumoniaObj pneumoniaObj = consultDetail.pneumoniaInfo;
            if (pneumoniaObj != null)
                ActivityNavigator.open(questionActivity, pneumoniaObj.getQuestions());
            return;
        }

        if (viewId == R.id.rl_play_video) {
            playVideo();
        }
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        Class<?> videoClass = application.getActivityClass("LoadingVideoActivity");
        // videoUrl comes from onConsultInfoLoaded, and the play layout is visible only when it is
        // non-empty.
        ActivityNavigator.open(videoClass, new String[]{"", videoUrl});//跳转视频
    }

    @Override
    public void onCancel(int mode) {

    }

    @Override
    public void onDialogBack(int requestId, int status, String... text) {
        // status 2 with pendingAction 1 is the confirm button of the finish dialog.
        if (pendingAction == 1 && status == 2) {
            if (consultDetail != null && consultFragment != null) {
                // When handleTime is known and the chat fragment exists, a closing text with the
                // time range from handleTime to now is sent into the chat; action 2 runs either
                // way.
                Date date = consultDetail.handleTime;
                if (date != null) {
                    long now = date.getTime();
                    MessageInfo message = MessageInfoUtil.buildTextMessage("\u8BE5\u54A8\u8BE2\u5DF2\u7ED3\u675F"
                            + "\uFF0C\u54A8\u8BE2\u65F6\u95F4\uFF08" + CommonUtil.formatTime("" + now)
                            + "--" + CommonUtil.now() + "");
                    consultFragment.sendMessage(message);
                }
            }
            doConsultAction(consultId, 2, "");
        }
    }

    @Override
    public void onReplySelected(int position) {
        // The write option opens a SetPriceDialog in mode 3 so a number can be typed; its result
        // arrives in onConfirm.
        if (position == R.id.write_ll) {
            if (docActionDialog == null) {
                docActionDialog = new SetPriceDialog(this, R.style.TextDialog);
                docActionDialog.setCallback(this);
            }
            docActionDialog.fillContent("\u60A3\u8005\u5728\u54A8\u8BE2\u65F6\u6700\u591A\u80FD\u56DE\u590D", "", "");
            docActionDialog.showWithMode(3);
        }
        // Preset choices 0, 1 and 2 map to session action codes 1, 3 and 5.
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

    @Override
    public void onConfirm(String action, int mode) {
        // The typed text is parsed and used as the action code. Example: "10" calls
        // submitSessionAction(consultId, 10).
        submitSessionAction(consultId, IntParser.parseInt(action));
    }

    @Override
    public void onPopupBack(int requestId, int status, Object obj) {
        // Any callback from the cancel-featured popup runs action 3, whatever status it carries.
        doConsultAction(consultId, 3, "");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ShareEvent event) {
        // Only events tagged for this screen are handled; a type 3 share is sent as a type 4
        // article message, using the shared bean as JSON content.
        if (!event.toCompareTag(this))
            return;
        if (event.type == 3) {
            onInputContent(4, JsonUtils.toJson(event.bean), 0);
        }
    }


    private TextView tvChange;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        // Type 1 updates the illness name and its label; type 2 marks the consult featured and
        // reruns updateButtons, which switches to replyMode 3.
        if (!event.toCompareTag(this))
            return;
        switch (event.type) {
            case 1:
                consultDetail.setIllnessName(event.illnessName);
                illnessTv.setText("" + consultDetail.getIllnessName());
                break;
            case 2:
                consultDetail.isChoice = true;
                updateButtons(currentDoc);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        if (!event.toCompareTag(this))
            return;
        // Events for another consult are ignored; after onDestroy consultId is "" so none match.
        if (!consultId.equals(event.consultId))
            return;

        switch (event.type) {
            case 1:
                // Type 1 may close the screen and also cancels the push notification it refers to
                // when notifyId is non-zero.
                if (event.isFinish)
                    finish();
                if (event.notifyId != 0) {
                    XGPushManager.cancelNotifaction(this, event.notifyId);
                }
                break;
            case 3:
                // Type 3 is handled as a completed finish action; case 2 does not read the
                // response, so passing null is fine there.
                onConsultLoaded(2, null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        if (!event.toCompareTag(this))
            return;
        // Empty text leaves the keyboard's current input untouched.
        if (TextUtils.isEmpty(event.text)) {
            return;
        }
        chatKeyboard.setEditText(event.text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the id stops later ActivityEvent matches before the subscriber is removed.
        this.consultId = "";
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onInputChanged(Editable text, int status) {

    }

    private boolean headVisible = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView abs, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Tracks whether the list is at its first row; the detail label arrow points right at the
        // top and up otherwise, and onClick uses headVisible to choose between scrolling up and
        // opening the report.
        boolean isTop = firstVisibleItem == 0;
        if (!isTop) {
            headVisible = false;
            TextEllipsizer.setDrawable(this, checkDetailTv, R.drawable.arrow_top, "", 2);
        } else {
            headVisible = true;
            TextEllipsizer.setDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);
        }
    }

    private void showConsultFragment(ConsultsRes consultsRes, int id, int chatType) {
        // A new fragment is built on each call with the consult data as a serializable argument
        // and a link back to this activity; it replaces whatever is in the container and is kept
        // so onDialogBack can send through it.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChatConfig.CHAT_INFO_FILE, consultsRes);
        consultFragment = new ChatConsultFragment();
        consultFragment.setNurseDetailsActivity(this);
        consultFragment.setArguments(bundle);
        consultFragment.setChatType(chatType);
        getSupportFragmentManager().beginTransaction().replace(id, consultFragment).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent event) {
        // Any ChangeConsultEvent closes this screen; there is no tag or id check.
        finish();
    }

}
