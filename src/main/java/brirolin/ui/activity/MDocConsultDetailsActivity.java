/*
 * Shows one consultation to a doctor: a header with the patient's details, illness tag, consult
 * text, images and an optional video, a paged list of replies, and a bottom area whose buttons,
 * tips and chat keyboard change with the consult status. Loading starts in onNewIntent, which
 * picks the consult id and calls loadConsultById. The base class then calls back into
 * onConsultInfoLoaded, onMessagesLoaded, onConsultLoaded, onAttachmentUploaded and onRecordToggle.
 * onConsultInfoLoaded fills the views and runs updateButtons, which also sets the actionMode that
 * the "more" menu later reads. Status changes are posted as ConsultEvent objects tagged for
 * MDocConsultPagerActivtity, and the screen listens on EventBus between onCreate and onDestroy.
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
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.library.baseui.utils.text.TextSpanUtil;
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
import brirolin.net.api.ArrangeTimeRequest;
import brirolin.net.res.Pat;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultMessage;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.chat2.ConsultChatFragment;
import brirolin.ui.activity.pre.SignDocNameActivity;
import brirolin.ui.consult.ConsultChatActivity;
import brirolin.ui.consult2.ConsultChatAdapter;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.view.popup.ConsultMorePopup;
import brirolin.ui.dialog.SetPriceDialog;
import brirolin.ui.popup.ChoicenessCancelPopup;
import brirolin.ui.popup.ReplyPopup;

import modulebase.chatconfig.ChatConfig;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.bean.PatientBean;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.event.ShareEvent;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.ui.dialog.HintDialog;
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
 * Also serves as the list's scroll listener (to track whether the header row is on top), as the
 * SetPriceDialog callback for a custom patient-reply count, and as the ReplyPopup listener for the
 * preset counts.
 */
public class MDocConsultDetailsActivity extends ConsultChatActivity implements AbsListView.OnScrollListener, SetPriceDialog.SetPriceCallback, ReplyPopup.ReplyListener {

    private RefreshCustomList listView;
    private ConsultChatAdapter adapter;

    private View headView;
    private TextView patInfoTv;
    private TextView checkDetailTv;
    private TextView illnessTv;
    private TextView consultContentTv;
    private ImagesLayout imagesLayout;
    private ImageView responderHeadIv;
    private TextView responderNameTv;
    private TextView consultTimeTv;

    private RelativeLayout questionLayout;

    private CardView tipsCardView;
    private TextView tipsNewsTv;
    private TextView picTxtLimitTv;

    private LinearLayout startLayout;
    private TextView deptAnswerTv;
    private TextView refuseTv;
    private TextView meAnswerTv;

    private TextView cancelTv;

    private TextView finishTv;
    private ChatKeyboardLayout chatKeyboard;

    private TextView questionTv;

    /**
     * Id of the consult on screen. It is passed to every load and action call, and
     * onBack(ActivityEvent) ignores events whose consultId differs from it.
     */
    private String consultId;
    private String extraArg1;
    /**
     * Taken from each loaded ConsultsRes and handed to the adapter through setConsultId, so the
     * adapter is refreshed whenever a load or an accept action returns a new value.
     */
    private String followDocpatId;

    /**
     * The ConsultInfo inside consultsRes. Most click, popup and event handlers dereference it, so
     * they assume onConsultInfoLoaded has already run.
     */
    private ConsultInfo consultDetail;
    private ConsultsRes consultsRes;

    /**
     * Comes from consultDetail.isConsultDoc(). It picks between the two status 1/2 layouts in
     * updateButtons and is required before the "answer it myself" click acts.
     */
    private boolean isConsultDoctor;
    /**
     * True while the first list row is visible. The check-detail click reads it: a first click
     * scrolls back to the top, and a click while already on top opens the report.
     */
    private boolean listAtTop = false;

    private Pat patient;
    private Doc responseDoc;
    /**
     * The signed-in doctor from application.getDoc(). Its id is compared with responseDoc to
     * decide who may answer or grant replies, and it is set as the author of locally added
     * replies.
     */
    private Doc currentDoc;

    /**
     * Set by showConsultFragment. onDialogBack sends the "consult ended" text through it, and
     * skips that text while it is still null.
     */
    private ConsultChatFragment consultFragment;

    private HintDialog confirmDialog;
    private ReplyPopup locationPopup;
    private SetPriceDialog refuseDialog;

    private ChoicenessCancelPopup changeDocPopup;

    /**
     * Stays -1 until the finish-consult confirmation is shown, which sets it to 1. onDialogBack
     * ends the consult only when this is 1.
     */
    private int pendingAction = -1;

    private TextView changeTv;

    private ImageView videoPicImage;
    private View playVideoView;
    /**
     * URL of the attachment chosen as the video. It is reset on each consult load and passed to
     * the video screen by playVideo.
     */
    public String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_details_layout, true);
        // Registers before any loading starts, so events posted while the first load is running
        // are not missed. onDestroy unregisters.
        EventBus.getDefault().register(this);

        initView();
        // Builds the adapter that onNewIntent uses; it must run before the first onNewIntent call
        // below.
        initViews();
        initHelpers();

        // Seeds the id from "arg0". The following onNewIntent reads "arg0" again, this time as the
        // reset flag, and may replace the id with a "consultId" extra.
        consultId = getStringExtra("arg0");
        // Sends the launch intent down the same path as later intents, so both the first open and
        // later reuse of this activity share one loading routine.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);

        String extraConsultId = getStringExtra("consultId");
        String resetFlag = getStringExtra("arg0");
        extraArg1 = getStringExtra("arg1");
        // With the "norest" flag the screen keeps its current consult and data and skips the
        // reload.
        if ("norest".equals(resetFlag)) {
            return;
        }

        // Only a non-empty id that differs from the current one switches consults. The old titles
        // and messages are cleared first so they don't show while the new consult loads. An empty
        // or identical id keeps the current consult and just reloads it.
        if (!TextUtils.isEmpty(extraConsultId) && !extraConsultId.equals(consultId)) {
            consultId = extraConsultId;
            setBarText(1, "");
            setBarText(2, "");
            adapter.setData(new ArrayList<>());
        }

        LogUtil.printLog("------", consultId + "");
        // Also records the id as application.currentConsultId before the load starts.
        loadConsultById(application.currentConsultId = consultId);
    }

    private void inflateHeadView() {
        // Inflated without a parent. It is not attached here; onMessagesLoaded adds or removes it
        // as a list header depending on whether older pages remain.
        headView = LayoutInflater.from(this).inflate(R.layout.m_consult_item_consult_details_head_layout, null);

        headView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);

        videoPicImage = headView.findViewById(R.id.iv_video_pic);
        playVideoView = headView.findViewById(R.id.rl_play_video);
        // The play overlay stays hidden until onConsultInfoLoaded finds a video URL; its clicks go
        // to onClick's rl_play_video branch.
        playVideoView.setOnClickListener(this);

        illnessTv = headView.findViewById(R.id.pat_ill_tv);
        consultContentTv = headView.findViewById(R.id.consult_text_tv);
        imagesLayout = headView.findViewById(R.id.consult_imsge_tv);
        responderHeadIv = headView.findViewById(R.id.doc_response_head_iv);
        responderNameTv = headView.findViewById(R.id.doc_response_name_iv);
        consultTimeTv = headView.findViewById(R.id.consult_time_tv);
    }

    public void initViews() {
        questionLayout = findViewById(R.id.rl_question);
        questionLayout.setOnClickListener(this);
        questionTv = findViewById(R.id.tv_question);

        changeTv = findViewById(R.id.tv_change);
        changeTv.setOnClickListener(this);

        patInfoTv = findViewById(R.id.pat_name_tv);
        checkDetailTv = findViewById(R.id.check_detail_tv);

        tipsCardView = findViewById(R.id.cnsult_tips_news_cv);
        tipsNewsTv = findViewById(R.id.cnsult_tips_news_tv);
        picTxtLimitTv = findViewById(R.id.pic_txt_limit_tv);

        startLayout = findViewById(R.id.consult_start_ll);
        deptAnswerTv = findViewById(R.id.consult_dept_answer_tv);
        refuseTv = findViewById(R.id.consult_me_refuse_tv);
        meAnswerTv = findViewById(R.id.consult_me_answer_tv);

        cancelTv = findViewById(R.id.consult_cancel_tv);

        finishTv = findViewById(R.id.consult_finfish_tv);

        chatKeyboard = findViewById(R.id.chat_key_board_layout);
        // Hands the bottom keyboard to the base class through initKeyboardLayout and keeps its own
        // reference to it. updateButtons only toggles its visibility.
        initKeyboardLayout((ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout));
        chatKeyboard.findViewById(R.id.chat_send_pre_tv).setVisibility(View.VISIBLE);

        refuseTv.setOnClickListener(this);
        meAnswerTv.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        deptAnswerTv.setOnClickListener(this);

        listView = findViewById(R.id.lv);

        // The adapter gets the current doctor at the end of this method, and gets the follow id
        // later, after each consult load.
        adapter = new ConsultChatAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeadType(2);
        listView.setOnLoadingListener(new RefreshListener());
        listView.setOnScrollListener(this);
        adapter.setActionListener(new ChatInputListener());

        // A 100 px transparent footer that adds blank space after the last message row.
        TextView view = new TextView(this);
        view.setHeight(100);
        view.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(view);

        inflateHeadView();
        // currentDoc has to be set here because updateButtons, onInputContent and the grant-reply
        // check all read its id.
        currentDoc = application.getDoc();
        adapter.setDoctor(currentDoc);
    }

    @Override
    protected void onConsultInfoLoaded(ConsultsRes consultInfo) {
        // Keeps the whole response, because updateButtons attaches the chat fragment only once
        // this field is non-null.
        consultsRes = consultInfo;
        followDocpatId = consultInfo.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);
        patient = consultInfo.userPat;

        // Each load starts in the "at top" state, with the right-pointing arrow on the
        // check-detail text. onScroll updates both afterwards.
        listAtTop = true;
        TextEllipsizer.setTextDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);

        consultDetail = consultInfo.consultInfo;
        // Copies the compat record onto the detail object so that openReport can pass it to the
        // report screen.
        consultDetail.compatRecord = consultInfo.getCompatRecord();
        consultContentTv.setText(consultDetail.consultContent);
        // Shows name, gender text and age joined by four spaces; for example a name, then the
        // gender label, then the age.
        patInfoTv.setText(consultDetail.consulterName + "    " + GenderUtil.getGenderText(consultDetail.consulterGender) + "    " + consultDetail.getConsulterAge() + "");
        illnessTv.setText(consultDetail.getIllnessName() + "");

        ArrayList<String> images = consultInfo.getImageUrls();
        // A null or empty image list hides the grid entirely, so no empty space is left for it.
        if (images == null || images.size() == 0) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setImages(this, images, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        }

        // Clears the previous consult's video before the attachments are scanned, so the overlay
        // shows only if this consult yields a non-empty URL.
        videoUrl = null;
        playVideoView.setVisibility(View.GONE);
        List<AttaRes> attaResList = consultInfo.attaList;
        if (attaResList != null && attaResList.size() > 0) {
            for (AttaRes attaRes : attaResList) {
                if (attaRes.getUrl().contains("")) {
                    videoUrl = attaRes.getUrl().trim();
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoView.setVisibility(View.VISIBLE);
            ImageLoader.loadNoCheck(this, videoUrl, R.drawable.default_image, videoPicImage);
        }

        responseDoc = consultInfo.userDocVo;
        consultTimeTv.setText(DateFormatUtil.format(consultInfo.consultInfo.createTime, DateFormatUtil.FORMAT_DATE_TIME));

        // For a featured (choice) consult, the pager is sent its current read and praise counts
        // with event type 6.
        if (consultDetail.isChoice()) {
            ConsultEvent event = new ConsultEvent();
            event.setClsName(MDocConsultPagerActivtity.class);

            event.type = 6;
            event.consultId = consultDetail.id;
            event.readCount = consultDetail.readCount;
            event.praiseCount = consultDetail.praiseCount;
            EventBus.getDefault().post(event);
        }

        isConsultDoctor = consultDetail.isConsultDoc();

        // A missing or non-numeric status becomes -2, which matches none of the status checks here
        // or in updateButtons.
        int status = IntParser.parseOrDefault(consultDetail.consultStatus, -2);
        // Since && binds tighter than ||, this reads as (consult doctor and status 1 or 2) or
        // status 3 for anyone. For example, status 3 posts type 10, a consult doctor with status 2
        // posts type 9, and a non-consult doctor with status 1 posts nothing.
        if ((isConsultDoctor && (status == 1 || status == 2) || status == 3)) {
            ConsultEvent event = new ConsultEvent();
            event.setClsName(MDocConsultPagerActivtity.class);

            event.type = status == 3 ? 10 : 9;
            event.consultId = consultDetail.id;
            EventBus.getDefault().post(event);
        }

        // responseDoc is assigned just above, because updateButtons compares it with the current
        // doctor.
        updateButtons(responseDoc);
        // Has to come after patient is set at the top of this method, because bindResponder
        // dereferences it.
        bindResponder();

        //查看疾病问答
        if (TextUtils.equals("1", consultInfo.consultInfo.pneumoniaSwitch)) {
            questionLayout.setVisibility(View.VISIBLE);
            questionTv.setText(consultDetail.pneumoniaTitle);
        } else {
            questionLayout.setVisibility(View.GONE);
        }
    }

    private void bindResponder() {
        // Shows the patient's avatar and name in the responder slot, with a gender-based default
        // image while the avatar loads or is missing.
        ImageLoader.load(this, patient.patAvatar, GenderUtil.getGenderAvatar(patient.patGender), responderHeadIv);
        responderNameTv.setText(patient.patName);
        responderHeadIv.setVisibility(View.VISIBLE);
        responderNameTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> items, boolean isSync, boolean noMore, boolean ok) {
        // Stops the load-more indicator before the ok check, so a failed page load doesn't leave
        // it spinning.
        listView.finishLoadMore();
        if (!ok) {
            return;
        }

        // A sync load replaces the whole list and clears stored notifications for this consult. It
        // also removes the header, which is added again below if older pages remain. A non-sync
        // load puts an older page in front of the current rows.
        if (isSync) {
            adapter.setData(items);
            listView.removeHeaderView(headView);
            NotifyBeanManager.handleNotifyBean(this, consultId);
        } else {
            adapter.addItemsAt(0, items);//添加列表数据
        }

        // Pull-to-load works only while older pages exist, and the consult header appears only in
        // that same case.
        listView.setRefreshEnabled(!noMore);

        if (!noMore) {
            listView.addHeaderView(headView);
        }
        // Receiving more than one row means the first visible row is no longer the header area, so
        // the check-detail click scrolls up instead of opening the report.
        if (items.size() > 1) {
            listAtTop = false;
        }

        // Moves to row items.size(). After 20 older rows are put in front, that is the row that
        // was first before the load, so the view does not jump. After a sync it is the row just
        // past the loaded items.
        listView.selectPosition(items.size());
    }

    @Override
    protected void onKeyboardVisible(boolean visible) {
        if (visible)
            scrollToBottom();
    }

    private void scrollToBottom() {
        // Uses one past the adapter count because the ListView also counts the footer row (and a
        // header row, when one is attached) among its positions.
        listView.setSelection(adapter.getCount() + 1);
    }

    /**
     * 图文回复数配置
     */
    private void updateReplyCount(boolean visible, Integer count, int type) {
        // 直接对picTxtLimitTv操作
        if (!visible) {
            // Hidden callers and a negative count both hide the label. A count of 0 shows the
            // "patient cannot reply" text and makes the label clickable. A positive count is
            // appended to the middle span; for example, 3 yields the three segments with "3" in
            // the count color.
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }

        String textColor = "";
        String countColor = "";
        String colorTalk = "";

        // The listener is cleared on every call, so only the zero-count state leads to onClick's
        // pic_txt_limit_tv branch, where the responsible doctor can grant more replies.
        picTxtLimitTv.setOnClickListener(null);
        picTxtLimitTv.setVisibility(View.VISIBLE);
        if (count < 0) {
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }
        if (count == 0) {
            picTxtLimitTv.setOnClickListener(this);
            String first = "患者无法回复 | ";
            String second = "";

            Spanned contentPayText = TextSpanUtil.buildColorText(new String[]{textColor, colorTalk}, new String[]{first, second});
            // 图文回复次数合并

            picTxtLimitTv.setText(contentPayText);
            return;
        }

        if (count > 0 && type == 1) {
            String first = "";
            String second = "";
            String third = "";

            Spanned contentPayText = TextSpanUtil.buildColorText(new String[]{textColor, countColor, textColor}, new String[]{first, second + count, third});
            // 图文回复次数合并

            picTxtLimitTv.setText(contentPayText);
            return;
        }

        if (count > 0 && type != 1) {
            String first = "";
            String second = "";
            String third = "";

            Spanned contentPayText = TextSpanUtil.buildColorText(new String[]{textColor, countColor, textColor}, new String[]{first, second + count, third});
            // 图文回复次数合并

            picTxtLimitTv.setText(contentPayText);
        }
    }

    private int actionMode;

    /**
     * The branches are checked in order and the first match wins, so order matters. For example,
     * at status 3, if responseDoc is another doctor, the "answered by another doctor" branch runs
     * before the status 3 branch and the keyboard stays hidden.
     */
    private void updateButtons(Doc responseDoc) {
        String title = isConsultDoctor ? "" : "";
        // An unparseable status (-2) reaches the final hide-everything block unless the consult is
        // featured.
        int ss = IntParser.parseOrDefault(consultDetail.consultStatus, -2);

        if (ss == -1) {//咨询撤销
            tipsCardView.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);

            cancelTv.setVisibility(View.VISIBLE);
            setBarText(1, title);
            return;
        }

        // At status 1 or 2, a non-consult doctor sees only the end-time tip, the reply count and
        // the department-answer button.
        if (!isConsultDoctor && (ss == 1 || ss == 2)) {//普通用户查看咨询
            tipsCardView.setVisibility(View.VISIBLE);
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.VISIBLE);
            tipsNewsTv.setText(consultDetail.getConsultEndTime(true));
            updateReplyCount(true, consultDetail.getReplynum(), 1);

            setBarText(1, title);
            setBarText(2, "");
            return;
        }

        // At status 1 or 2, the consult doctor gets the start buttons (refuse or answer) with the
        // end-time tip.
        if (isConsultDoctor && (ss == 1 || ss == 2)) {//医生回复阶段
            tipsCardView.setVisibility(View.VISIBLE);

            tipsNewsTv.setText(consultDetail.getConsultEndTime(false));
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);

            setBarText(1, title);
            setBarText(2, "");
            updateReplyCount(true, consultDetail.getReplynum(), 1);
            return;
        }

        // Skipped when no responder is set. Any responder other than the current doctor locks the
        // screen with the "answered by another doctor" notice.
        if (responseDoc != null && !responseDoc.id.equals(currentDoc.id)) {
            tipsCardView.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.GONE);
            finishTv.setVisibility(View.VISIBLE);
            deptAnswerTv.setVisibility(View.GONE);

            finishTv.setText("该咨询已被其他医生回答");
            setBarText(1, title);
            setBarText(2, "");
            return;
        }

        // While a consult is being answered, the keyboard and "more" icon are shown, and
        // actionMode 1 makes the menu's tag 1348 offer "finish consult". The chat fragment is
        // attached only after consultsRes has been loaded.
        if (ss == 3) {
            tipsCardView.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);

            chatKeyboard.setVisibility(View.VISIBLE);
            setBarText(1, title);

            showMoreIcon();
            updateReplyCount(true, consultDetail.getReplynum(), 2);

            actionMode = 1;
            if (consultsRes == null) return;

            showConsultFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_ONE);
            return;
        }

        // The featured flag overrides the status here. A non-featured consult at status 4 or 6
        // gets actionMode 2 (edit tag), and a featured one gets the right-side icons with read and
        // praise counts and actionMode 3.
        if (consultDetail.isChoice() || (ss == 4 || ss == 6)) {//双方可回复
            tipsCardView.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.VISIBLE);
            chatKeyboard.setChatEtHint("");
            updateReplyCount(true, consultDetail.getReplynum(), 2);

            if (!consultDetail.isChoice()) {
                setTitle(title);
                setBarIcon(2, 0, "", 0);
                actionMode = 2;
                return;
            } else {//精选问答，右边显示几个icon
                showRightIcon();
                setSelectedCounts(consultDetail.getReadCount() + "", consultDetail.getPraiseCount());
                actionMode = 3;
                return;
            }
        }

        // Any other status hides every bottom control and leaves actionMode at its previous value.
        tipsCardView.setVisibility(View.GONE);
        picTxtLimitTv.setVisibility(View.GONE);
        startLayout.setVisibility(View.GONE);
        cancelTv.setVisibility(View.GONE);
        chatKeyboard.setVisibility(View.GONE);
        finishTv.setVisibility(View.GONE);
        deptAnswerTv.setVisibility(View.GONE);
    }

    @Override
    public void onInputContent(int mode, String content, int selectd) {
        ConsultMessage message = null;
        switch (mode) {
            case 1://文本消息
                message = adapter.buildMessage("TEXT", content, selectd);
                break;
            case 2:
                message = adapter.buildMessage("", content, selectd);
                message.is7NError = true;
                break;
            case 3://语音消息
                message = adapter.buildMessage("AUDIO", content, selectd);
                message.is7NError = true;
                break;
            case 4://文章分享
                // Article shares always pass 0 as the selection value, whatever the caller gives.
                message = adapter.buildMessage("ARTICLE", content, 0);
                break;
            case 5:
                message = adapter.buildMessage("AUDIO", content, selectd);
                break;
            case 6:
                message = adapter.buildMessage("VEDIO", content, selectd);
                message.is7NError = true;
                break;
            case 7:
                message = adapter.buildMessage("PDF", content, selectd);
                message.is7NError = true;
                break;
            default:
                break;
        }

        if (message == null) {
            return;
        }
        // The reply row is added to the list, authored by the current doctor, before the send
        // call, and the list then scrolls to show it.
        ConsultReplyRes reply = new ConsultReplyRes();
        reply.consultMessage = message;
        reply.userDocVo = currentDoc;
        adapter.addItem(reply);

        sendMessage(message, consultId);
        scrollToBottom();
    }

    @Override
    protected void onRecordToggle(String recordPath, boolean needSend) {
        // needSend marks the entries for recordPath with state 0, otherwise with state 2. If the
        // adapter then holds only doctor messages, the consult is reloaded.
        int state = needSend ? 0 : 2;
        adapter.updateSendType(recordPath, state);
        if (adapter.isOnlyDocMessage())
            loadConsultById(consultId);

        if (!needSend) return;

        // Only sent recordings count. The stored reply count is bumped and the pager is told the
        // new total; for example, a count of 4 becomes 5 and is posted as "5" with type 7.
        int replyCount = consultDetail.getReplyCount() + 1;
        consultDetail.replyCount = replyCount;

        ConsultEvent event = new ConsultEvent();
        event.setClsName(MDocConsultPagerActivtity.class);

        event.type = 7;
        event.consultId = consultDetail.id;
        event.replyCount = String.valueOf(replyCount);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onAttachmentUploaded(AttaRes att, String sendId, boolean success) {
        // A failed upload only marks the message with that sendId as failed; no send is attempted.
        if (!success) {
            adapter.markSendFailed(sendId);
            return;
        }

        ConsultMessage message = adapter.findBySendId(sendId);
        if (message == null) {
            ToastUtil2.showToast("");
            return;
        }

        // The uploaded URL replaces the message content, and the flag is cleared before the
        // message is sent again under the same sendId.
        message.replyContent = att.getUrl();
        message.is7NError = false;
        adapter.notifyDataSetChanged();
        sendMessage(message, consultId);
    }

    @Override
    protected void onConsultLoaded(int scene, ConsultsRes consultsRes) {
        // The scene tells which action finished: 1 department answer, 2 refuse, 3 featured
        // cancelled, 4 accept, 6 cancel. The status strings set here update the screen at once,
        // until the reload brings the server's value.
        switch (scene) {
            case 1://选择该科室问答
                consultDetail.consultStatus = "3";
                loadConsultById(consultId);
                followDocpatId = consultsRes.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);

                ConsultEvent grabEvent = new ConsultEvent();
                grabEvent.cls = MDocConsultPagerActivtity.class;
                grabEvent.type = 5;
                EventBus.getDefault().post(grabEvent);

                // The null check is on the field loaded earlier, while the fragment is built from
                // this scene's response parameter.
                if (this.consultsRes == null) return;
                showConsultFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_ONE);
                break;
            case 2:
                // Scene 2 never reads the response, which is why onBack(ActivityEvent) can call it
                // with null. The screen closes right after asking for the reload.
                consultDetail.consultStatus = "4";
                loadConsultById(consultId);
                finish();
                break;
            case 3://转为公开
                // Clears the featured flag and recomputes the layout with the current doctor as
                // responder, then notifies the pager with type 3.
                consultDetail.isChoice = false;
                updateButtons(currentDoc);

                ConsultEvent choiceCancelledEvent = new ConsultEvent();
                choiceCancelledEvent.cls = MDocConsultPagerActivtity.class;
                choiceCancelledEvent.type = 3;
                EventBus.getDefault().post(choiceCancelledEvent);
                break;
            case 4:
                followDocpatId = consultsRes.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                consultDetail.consultStatus = "3";
                loadConsultById(consultId);

                ConsultEvent acceptEvent = new ConsultEvent();
                acceptEvent.cls = MDocConsultPagerActivtity.class;
                acceptEvent.type = 4;
                EventBus.getDefault().post(acceptEvent);

                if (this.consultsRes == null) return;
                showConsultFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_ONE);
                break;
            case 6:
                // Reloads consult info only when the base class holds a non-empty inquiryId.
                // Setting status "-1" afterwards makes updateButtons show the cancelled layout.
                if (!TextUtils.isEmpty(inquiryId)) {
                    reloadConsultInfo();
                }

                ConsultEvent cancelEvent = new ConsultEvent();
                cancelEvent.setClsName(MDocConsultPagerActivtity.class);

                cancelEvent.type = 8;
                cancelEvent.consultId = consultDetail.id;
                EventBus.getDefault().post(cancelEvent);

                consultDetail.consultStatus = "-1";
                updateButtons(responseDoc);
                ToastUtil2.showToast("");
                break;
        }
    }

    @Override
    protected void onBarClick(int id) {
        // Bar ids: 5 opens the report, 3 the article options with mode "3", 4 the common-phrases
        // screen, and 6 starts a prescription.
        if (id == 5) {
            openReport();
            return;
        }

        if (id == 3) {
            ActivityNavigator.startActivityArgs(application.getActivityClass("MDocArticlesOptionActivity"), "3");
            return;
        }
        if (id == 4) {
            ActivityNavigator.startActivity(application.getActivityClass("DocCommonTalkActivity"));
        }
        if (id == 6) {//开处方：先签名，再为该咨询的患者开处方
            // The patient's name, gender, age and ids are copied into a PatientBean, and
            // signing-in-name comes before the prescription screen.
            PatientBean bean = new PatientBean();
            bean.name = consultDetail.consulterName;
            bean.sex = consultDetail.getGender();
            bean.age = consultDetail.getConsulterAge() + "";
            bean.consulterId = consultDetail.patId;
            bean.consultInfoId = consultDetail.id;
            ActivityNavigator.startActivity(SignDocNameActivity.class, bean);
        }
    }

    public void openReport() {
        // Without an ID-card number there is nothing to query, so a toast is shown and no screen
        // opens.
        if (TextUtils.isEmpty(consultDetail.consulterIdcard)) {
            ToastUtil2.showToast("该患者没有要查的报告单");
            return;
        }
        ActivityNavigator.startActivityArgs(MDocQueryActivity.class, consultDetail.consulterIdcard, consultDetail.consulterName, consultDetail.patId, consultDetail.compatRecord);
    }

    @Override
    protected void onMoreClick() {
        int ss = IntParser.parseOrDefault(consultDetail.consultStatus, -2);
        // At status 2 the "more" button goes straight to inviting another doctor. Any other status
        // shows the popup menu, whose choices come back through onPopupBack.
        if (ss == 2) {
            ActivityNavigator.startActivityArgs(ChangeDocActivity.class, consultId + "");//邀请医生
        } else {
            ConsultMorePopup menu = new ConsultMorePopup(this);
            menu.setOnPopupBackListener(this);
            int yoff = CommonUtil.getDimensionPixel(R.dimen.padding_15);
            // The content is measured first so the popup's size is known before it is placed below
            // the more icon, offset by padding_15.
            menu.getContentView().measure(toMeasureSpec(menu.getWidth()), toMeasureSpec(menu.getHeight()));
            PopupWindowCompat.showAsDropDown(menu, moreIcon, 0, yoff, Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first. The branches below are separate ifs, but
        // each one checks a different view id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_change) {
            ActivityNavigator.startActivityArgs(ChangeDocActivity.class, consultId + "");//邀请医生
        }
        if (id == R.id.consult_me_refuse_tv) {
            // Refusing sets actionMode 4, so the menu's tag 1348 can show the same text dialog
            // again later.
            actionMode = 4;

            if (confirmDialog == null)
                confirmDialog = new HintDialog(this);
            showTextDialog(getWindow().getCurrentFocus(), consultId);
        }
        // Only the consult doctor can accept; others' clicks on this button do nothing. Action 4
        // is the accept path, which comes back as scene 4.
        if (id == R.id.consult_me_answer_tv && isConsultDoctor) {
            doConsultAction(consultId, 4, "");
            return;
        }

        if (id == R.id.consult_dept_answer_tv) {//选择其他科室回答
            doConsultAction(consultId, 1, "");
        }

        // The first click scrolls to the top and a second click opens the report. onScroll resets
        // listAtTop when the list moves away from the top.
        if (id == R.id.check_detail_tv) {
            if (!listAtTop) {
                listView.setSelection(0);
                listAtTop = true;
            } else {
                openReport();
            }
        }

        if (id == R.id.pic_txt_limit_tv) {
            // Only the responsible doctor (responder id equal to the current doctor's id) may
            // grant replies. Others get a toast, including when no responder is set.
            if (responseDoc == null || !currentDoc.id.equals(responseDoc.id)) {
                ToastUtil2.showToast("非负责医生无法赠送");
                return;
            }

            // The soft keyboard is hidden before the reply popup opens. The popup is created once
            // and reused.
            chatKeyboard.hideKeyboard();
            if (locationPopup == null) {
                locationPopup = new ReplyPopup(this);
                locationPopup.setListener(this);
            }
            locationPopup.showLocation(Gravity.BOTTOM);
        }
        if (id == R.id.pat_ill_ll) {
            ActivityNavigator.startActivityArgs(MDocConsultEditTagActivity.class, "1", consultId, consultDetail.getIllnessName());//编辑标签
        }

        if (id == R.id.rl_question) {//疾病问答
            Class cls = application.getActivityClass("DiseaseQuestionShowActivity");
            PneumoniaRes.PneumoniaObj pneumoniaInfo = consultDetail.pneumoniaInfo;
            // Nothing opens when the consult has no pneumonia data.
            if (pneumoniaInfo != null) {
                ActivityNavigator.startActivityData(cls, pneumoniaInfo.getQuestions());
            }
        }

        if (id == R.id.rl_play_video) {//视频
            playVideo();
        }
    }

    public void playVideo() {
        ActivityNavigator.startActivityArgs(application.getActivityClass("LoadingVideoActivity"), "", videoUrl);
    }

    @Override
    public void onDialogBack(int mode, int buttonType, String... values) {
        // Runs only after the finish confirmation (pendingAction 1) and only for the right button.
        // The end notice, covering the handle time to now, is sent only when the fragment and
        // handle time exist; the end action itself always follows.
        if (pendingAction == 1 && buttonType == 2) {
            if (consultDetail != null && consultFragment != null) {
                Date time = consultDetail.handleTime;
                if (time != null) {
                    long handleMillis = time.getTime();
                    MessageInfo msgInfo = MessageInfoUtil.buildTextMessage("该咨询已结束，咨询时间（" + CommonUtil.formatTime(handleMillis + "") + "--" + CommonUtil.getCurrentTime() + "");
                    consultFragment.sendChatMessage(msgInfo);
                }
            }
            doConsultAction(consultId, 2, "");
        }
    }

    @Override
    public void onReplySelected(int index) {
        // The "write" entry opens the dialog in mode 3 for a custom reply count, which comes back
        // through onConfirm.
        if (index == R.id.write_ll) {
            if (refuseDialog == null) {
                refuseDialog = new SetPriceDialog(this, R.style.TextDialog);
                refuseDialog.setCallback(this);
            }
            refuseDialog.fillContent("患者在咨询时最多能回复", "", "");
            refuseDialog.showWithMode(3);
            return;
        }

        // The preset entries 0, 1 and 2 grant 1, 3 and 5 patient replies; for example, index 1
        // submits 3.
        if (index == 0) {
            submitSessionAction(consultId, 1);
        }

        if (index == 1) {
            submitSessionAction(consultId, 3);
        }

        if (index == 2) {
            submitSessionAction(consultId, 5);
        }
    }

    @Override
    public void onConfirm(String content, int mode) {
        // The dialog text is parsed as the number of replies to grant.
        submitSessionAction(consultId, IntParser.parseInt(content));
    }

    @Override
    public void onPopupBack(int popTag, int pos, Object object) {
        // Tags 1346 to 1349 come from ConsultMorePopup. For every tag, the base class's
        // onPopupBack is still called after the switch.
        switch (popTag) {
            case 1346: {
                ActivityNavigator.startActivityArgs(ChangeDocActivity.class, consultId + "");//邀请医生
            }
            break;
            case 1349: {
                ActivityNavigator.startActivityArgs(MDocConsultDetailsActivityHistory.class, consultId + "");
            }
            break;
            case 1347: {
                // Refund runs only after the positive button of this confirmation is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您确定对此条咨询进行退款吗？");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestRefund();
                    }
                });
                builder.setNegativeButton("", null);
                builder.show();
            }
            break;
            case 1348: {

                if (confirmDialog == null)
                    confirmDialog = new HintDialog(this);
                // The outcome depends on the last layout or click: 1 confirms finishing, 2 edits
                // the tag, 3 offers cancelling featured status, and 4 shows the refuse text
                // dialog.
                switch (actionMode) {
                    case 1: {
                        confirmDialog.setTitleAndMsg("", "若您已经回答清楚患者的问题，建议主动结束咨询。\n（将提示患者咨询由系统结束）");
                        confirmDialog.setLeftRightText("", "");
                        confirmDialog.setMsgGravity(Gravity.CENTER);
                        confirmDialog.setButtonColors(0xFF999999, 0xFFE94746);
                        confirmDialog.setListener(this);
                        confirmDialog.show();
                        // Set once the dialog is shown, so that its right button is later read in
                        // onDialogBack as "end consult".
                        pendingAction = 1;
                    }
                    break;
                    case 2: {
                        ActivityNavigator.startActivityArgs(MDocConsultEditTagActivity.class, "3", consultId, consultDetail.getIllnessName());//编辑标签
                    }
                    break;
                    case 3: {
                        if (changeDocPopup == null) {
                            changeDocPopup = new ChoicenessCancelPopup(this);
                            changeDocPopup.setOnPopupBackListener(this);
                        }
                        changeDocPopup.showLocation(Gravity.BOTTOM);
                    }
                    break;
                    case 4:
                        showTextDialog(getWindow().getCurrentFocus(), consultId);
                        break;
                }
            }
            break;
        }
        super.onPopupBack(popTag, pos, object);
    }

    private void requestRefund() {
        // Sends the refund request for the current consult, then calls the base class's
        // dialogShow.
        ArrangeTimeRequest manager = new ArrangeTimeRequest(this);
        manager.setConsultId(consultId);
        manager.doRequest();
        dialogShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ShareEvent event) {
        // Only events tagged for this activity are used. Type 3 shares arrive as an article
        // message holding the bean as JSON.
        if (!event.toCompareTag(this)) return;

        if (event.type == 3) {
            onInputContent(4, JsonUtils.toJson(event.bean), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        if (!event.toCompareTag(this)) return;

        switch (event.type) {
            case 1://修改标签
                // Type 1 updates the illness tag in place. Type 2 marks the consult featured and
                // recomputes the layout with the current doctor as responder.
                consultDetail.setIllnessName(event.illnessName);
                illnessTv.setText(consultDetail.getIllnessName() + "");
                break;
            case 2://精选回复
                consultDetail.isChoice = true;
                updateButtons(currentDoc);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        // Type 11 closes the screen without any tag or consult-id check. Other types must match
        // both.
        if (event.type == 11) {
            finish();
            return;
        }

        if (!event.toCompareTag(this)) return;
        if (!consultId.equals(event.consultId)) return;

        switch (event.type) {
            case 3:
                // Type 3 takes the same path as a refuse result (scene 2), which closes the
                // screen.
                onConsultLoaded(2, null);
                break;
            case 1:
                if (event.isFinish) finish();
                // Type 1 can close the screen and separately cancel a push notification when the
                // event has a non-zero id.
                if (event.notifyId != 0) XGPushManager.cancelNotifaction(this, event.notifyId);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        if (!event.toCompareTag(this)) return;

        // Empty text is ignored, so it never clears what the doctor is typing.
        if (TextUtils.isEmpty(event.text))
            return;

        chatKeyboard.setEditText(event.text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The consult id is cleared, and the screen is unregistered from EventBus as it is
        // destroyed.
        consultId = "";
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Row 0 on top means at top, shown with a right arrow (a click opens the report). Any
        // other row means scrolled, shown with an up arrow (a click scrolls back).
        boolean isRest = firstVisibleItem == 0;
        if (!isRest) {
            listAtTop = false;
            TextEllipsizer.setTextDrawable(this, checkDetailTv, R.drawable.arrow_top, "", 2);
        } else {
            listAtTop = true;

            TextEllipsizer.setTextDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);
        }
    }

    @Override
    public void onInputChanged(Editable s, int length) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onCancel(int mode) {
    }

    /**
     * 聊天窗口
     */
    private void showConsultFragment(ConsultsRes consultInfo, int containerId, int consultType) {
        // The full consult response goes to the fragment as a serializable argument, together with
        // a back-reference to this activity.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChatConfig.CHAT_INFO_FILE, consultInfo);

        consultFragment = new ConsultChatFragment();
        consultFragment.setConsultDetailsActivity(this);
        consultFragment.setArguments(bundle);
        consultFragment.setConsultType(consultType);

        // replace swaps out any earlier chat fragment in the container, so repeated loads do not
        // stack fragments, and consultFragment always points to the latest one.
        getSupportFragmentManager().beginTransaction().replace(containerId, consultFragment).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent event) {
        // Any ChangeConsultEvent closes this screen; it is not checked against a tag or consult
        // id.
        finish();
    }
}
