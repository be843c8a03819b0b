/*
 * Shows one phone consultation to the signed-in doctor, or to a nurse when no doctor is stored,
 * with its details header and chat thread, and runs its status actions. onCreate binds views and
 * then sends the launching intent through onNewIntent, which picks the consult id and asks the
 * base class to load it. onConsultInfoLoaded fills the header, posts status events to the pager
 * screens and calls refreshStatusViews, which chooses the visible controls and keyboard mode from
 * the numeric consultStatus. Typed, recorded and uploaded messages are added to the adapter before
 * sendMessage runs. EventBus subscribers react to events from other screens, and callPhone binds a
 * privacy number before offering a dial choice.
 */
package brirolin.ui.activity.nurse.phone;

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
import brirolin.net.res.Pat;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultMessage;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.activity.ChangeDocActivity;
import brirolin.ui.activity.MDocConsultEditTagActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.MDocPhoneConsultDetailsActivity;
import brirolin.ui.activity.MDocQueryActivity;
import brirolin.ui.activity.video.ArrangeTimeActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;
import brirolin.ui.consult2.ConsultChatAdapter;
import brirolin.ui.consult.ConsultChatActivity;
import brirolin.ui.event.ArrangeTimeEvent;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.chat2.ChatConsultFragment;
import brirolin.ui.view.ChatKeyVideoboardLayout;
import brirolin.ui.dialog.SetPriceDialog;
import brirolin.ui.popup.ReplyPopup;

import modulebase.chatconfig.ChatConfig;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.service.PhoneBindRequest;
import modulebase.net.req.DocCallPhoneReq;
import modulebase.net.res.CallPhoneRes;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.DocLeaveEvent;
import modulebase.ui.event.InputTextEvent;
import modulebase.ui.event.ShareEvent;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.popup.ChooseCallTypePopup;
import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.other.GenderUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.number.IntParser;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.view.text.TextEllipsizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 护士电话咨询详情页 */
public class MNursePhoneConsultDetailsActivity extends ConsultChatActivity implements AbsListView.OnScrollListener,
        SetPriceDialog.SetPriceCallback, ReplyPopup.ReplyListener,ChatKeyVideoboardLayout.VideoStateListener{
    /**
     * Identity used as the sender of outgoing messages. initViews takes the application's doctor
     * or builds one from nurse login info, so it is non-null after initViews, though its fields
     * stay null if neither source exists.
     */
    private Doc currentDoc;
    /**
     * Set on each onConsultInfoLoaded. Handlers change its consultStatus locally and then redraw,
     * so the screen updates before the reload returns.
     */
    private ConsultInfo consultDetail;
    private ConsultChatAdapter adapter;
    private RefreshCustomList listView;
    private TextView patNameTv, checkDetailTv, illnessTv, videoDataTv, consultTextTv,cnsultTipsNewsTv;
    private ImageView docHeadIv,enterVideoIv;
    private TextView docNameTv, consultTimeTv;
    private CardView cnsultTipsNewsCv;
    private ImagesLayout imagesLayout;
    private TextView questionTv;
    /**
     * Trimmed URL of the first matching attachment, or null when none matches; playVideo passes it
     * to the video screen.
     */
    public String videoUrl;
    private ReplyPopup locationPopup;
    private TextView consultVideoDateTv, picTxtLimitTv;
    private String consultTimeFormat;
    private SetPriceDialog writeDialog;
    private Pat pat;
    private Doc consultDoc;
    /**
     * Picks the onMoreClick branch: 1 after a status 2, 3, 4 or 6 redraw, 4 when refuse is tapped.
     * The initial 0 makes onMoreClick do nothing unless the status is 2.
     */
    private int replyMode;
    private String extraArg;
    private CommonButton replyButton;
    private ChatKeyVideoboardLayout videoBoardLayout;
    private TextView refuseTv, answerTv, cancelTv, finishTv,deptAnswerTv;
    private LinearLayout bottomLayout;
    private View playVideoRl, headView;
    private ImageView videoPicIv;
    private ChooseCallTypePopup callDialog;
    private HintDialog actionDialog;
    /**
     * Pending action for actionDialog: -1 means none, 1 means the end-consult prompt. onDialogBack
     * acts only on 1.
     */
    private int actionType = -1;
    /**
     * Result of the last privacy-number bind. onPopupBack reads its telX when the user picks call
     * type 1.
     */
    private CallPhoneRes callPhoneRes;
    private boolean canEnterVideo;
    private ChatConsultFragment chatFragment;
    private ConsultsRes consultsRes;
    /**
     * Current consult id. It starts from the "arg0" extra, is replaced by a different "consultId"
     * extra in onNewIntent, is matched against ActivityEvent ids, and is blanked in onDestroy.
     */
    private String consultId;
    private String followDocpatId;
    /**
     * True while the first list row is visible. Tapping check_detail_tv scrolls to the top when
     * false and opens the report when true.
     */
    private boolean listAtTop = false;
    private boolean isConsultDoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views and adapter must exist before onNewIntent runs, because it may clear the
        // adapter and start a load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_phone_details_layout, true);
        EventBus.getDefault().register(this);
        initView();
        initViews();
        initHelpers();
        setBarText(1, "");
        // Initial id, read before onNewIntent so its change check has a value to compare against.
        consultId = getStringExtra("arg0");
        // Sends the launching intent through the same path as a re-delivered one, so both first
        // launch and reuse end in loadConsultById.
        onNewIntent(getIntent());
        // Runs after loading starts. It forces the date row and reply button visible and sets the
        // base class flags that mark this as a video-style consult.
        showVideoConsultViews();
    }

    private void showVideoConsultViews() {
        findViewById(R.id.consult_video_date_ll).setVisibility(View.VISIBLE);
        replyButton.setVisibility(View.VISIBLE);
        isInConsult=true;
        isVideoConsult=true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        String consultId = getStringExtra("consultId");
        String resetFlag = getStringExtra("arg0");
        extraArg = getStringExtra("arg1");

        // An "arg0" of "norest" returns before any reset or reload, leaving the current screen as
        // it is.
        if ("norest".equals(resetFlag)) return;

        // Only a non-empty id that differs from the current one resets the bar texts and clears
        // the adapter. Example: showing "A" with extra "B" clears and loads B; an empty extra just
        // reloads A.
        if (!TextUtils.isEmpty(consultId) && !consultId.equals(this.consultId)) {
            this.consultId = consultId;
            setBarText(1, "");
            setBarText(2, "");
            adapter.setData(new ArrayList<>());
        }
        LogUtil.print("------", "" + this.consultId);
        // Records the current id on the application object before the load starts.
        application.currentConsultId = this.consultId;
        loadConsultById(this.consultId);
    }

    private void initHeadView() {
        // The header is inflated with no parent and is not attached here; onMessagesLoaded adds or
        // removes it from the list.
        headView = LayoutInflater.from(this).inflate(R.layout.m_consult_item_consult_video_details_head_layout, null);
        headView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        videoPicIv = headView.findViewById(R.id.iv_video_pic);
        playVideoRl = headView.findViewById(R.id.rl_play_video);
        playVideoRl.setOnClickListener(this);
        illnessTv = headView.findViewById(R.id.pat_ill_tv);
        videoDataTv = headView.findViewById(R.id.vidoe_data_tv);
        consultTextTv = headView.findViewById(R.id.consult_text_tv);
        imagesLayout = headView.findViewById(R.id.consult_imsge_tv);
        docHeadIv = headView.findViewById(R.id.doc_response_head_iv);
        docNameTv = headView.findViewById(R.id.doc_response_name_iv);
        consultTimeTv = headView.findViewById(R.id.consult_time_tv);
        hopeTimeTv = headView.findViewById(R.id.tv_hope_time);
        hopeTimeTv.setText("患者期望通话时间");
    }
    private RelativeLayout questionLayout;
    private TextView hopeTimeTv;
    /**
     * Binds the activity's views, sets up the list with its adapter, load listener, scroll and
     * touch handlers, footer and header, and settles currentDoc, which the adapter needs for
     * outgoing messages.
     */
    public void initViews() {
        questionLayout = findViewById(R.id.rl_question);
        questionLayout.setOnClickListener(this);
        questionTv = findViewById(R.id.tv_question);
        patNameTv = findViewById(R.id.pat_name_tv);
        checkDetailTv = findViewById(R.id.check_detail_tv);
        cnsultTipsNewsCv = findViewById(R.id.cnsult_tips_news_cv);
        cnsultTipsNewsTv = findViewById(R.id.cnsult_tips_news_tv);
        consultVideoDateTv = findViewById(R.id.consult_video_date_tv);
        picTxtLimitTv = findViewById(R.id.pic_txt_limit_tv);

        picTxtLimitTv.setVisibility(View.GONE);
        bottomLayout = findViewById(R.id.consult_start_ll);
        deptAnswerTv = findViewById(R.id.consult_dept_answer_tv);
        refuseTv = findViewById(R.id.consult_me_refuse_tv);
        answerTv = findViewById(R.id.consult_me_answer_tv);
        cancelTv = findViewById(R.id.consult_cancel_tv);
        finishTv = findViewById(R.id.consult_finfish_tv);
        videoBoardLayout = findViewById(R.id.chat_key_board_layout);
        enterVideoIv = videoBoardLayout.findViewById(R.id.chat_enter_video_iv);
        replyButton = findViewById(R.id.commBtnReplyCount);


        refuseTv.setOnClickListener(this);
        answerTv.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        deptAnswerTv.setOnClickListener(this);

        listView = findViewById(R.id.lv);
        adapter = new ConsultChatAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeadType(2);
        listView.setOnLoadingListener(new RefreshListener());
        listView.setOnScrollListener(this);

        // Any touch on the list hides the input. Returning false leaves the touch to the list so
        // scrolling still works.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videoBoardLayout.hideInput();
                return false;
            }
        });
        adapter.setActionListener(new ChatPanelListener());

        // A transparent 100-pixel footer leaves space below the last message so it is not flush
        // with the input area.
        TextView empty = new TextView(this);
        empty.setHeight(100);
        empty.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(empty);

        initHeadView();

        // Fallback for nurse logins: the nurse's id, name, department and avatar are copied into a
        // new Doc. With no nurse info either, the Doc keeps null fields.
        currentDoc = application.getDoc();
        if(currentDoc==null){
            currentDoc = new Doc();
            NurseLoginRes.LoginUserInfo info = application.getNurseInfo();
            if(info!=null){
                currentDoc.id = info.id;
                currentDoc.docName = info.name;
                currentDoc.deptName = info.deptName;
                currentDoc.deptId = info.deptId;
                currentDoc.docAvatar = info.headPortrait;
            }
        }
        adapter.setDoctor(currentDoc);
    }

    /**
     * Renders a loaded consult: header texts, images, optional video, patient block and status
     * controls. It also notifies other screens through EventBus. The header views depend on
     * consultInfo and userPat being present.
     */
    @Override
    protected void onConsultInfoLoaded(ConsultsRes consultRes) {
        consultsRes = consultRes;
        consultTimeFormat = consultRes.consultTimeFormat;
        // The adapter is keyed by the follow-up id from the response, not by consultId.
        this.followDocpatId = consultRes.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);
        pat = consultRes.userPat;
        // A fresh load shows the header at the top, so the detail arrow is reset to its
        // right-pointing form.
        listAtTop = true;
        TextEllipsizer.setDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);
        consultDetail = consultRes.consultInfo;
        // Copies the compat record into consultDetail so openReport can pass it along with the
        // other patient fields.
        consultDetail.compatRecord = consultRes.getCompatRecord();
        consultTextTv.setText(consultDetail.consultContent);
        // Name, gender label and age, separated by four spaces each.
        patNameTv.setText(consultDetail.consulterName + "    " + GenderUtil.getGenderName(consultDetail.consulterGender)
                + "    " + consultDetail.getConsulterAge() + "");
        illnessTv.setText(consultDetail.getIllnessName() + "");
        if(TextUtils.isEmpty(consultDetail.hopeTime)){
            videoDataTv.setText("");
        }else{
            videoDataTv.setText(consultDetail.hopeTime);
        }

        ArrayList<String> pics = consultRes.getImageUrls();
        if (pics != null && pics.size() != 0) {
            imagesLayout.setImages(this, pics, 3,true);
            imagesLayout.setVisibility(View.VISIBLE);
        } else {
            imagesLayout.setVisibility(View.GONE);
        }

        // Clears the previous URL and hides the play row so a video from an earlier load is not
        // kept.
        videoUrl = null;
        playVideoRl.setVisibility(View.GONE);
        List<AttaRes> attas = consultRes.attaList;
        if (attas != null && attas.size() > 0) {
            // Takes the first attachment in list order that passes the contains test, trims it and
            // stops.
            for (AttaRes attaRes : attas) {
                if (attaRes.getUrl().contains("")) {
                    videoUrl = attaRes.getUrl().trim();
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoRl.setVisibility(View.VISIBLE);
            ImageLoader.loadNoCheck(this, videoUrl, R.drawable.default_image, videoPicIv);
        }
        consultDoc = consultRes.userDocVo;
        consultTimeTv.setText(DateFormatUtil.format(consultRes.consultInfo.createTime, DateFormatUtil.FORMAT_CREATE_TIME));
        isConsultDoc = consultDetail.isConsultDoc();
        String status = consultDetail.consultStatus;
        canEnterVideo = (consultRes.isVideoConsult());
        videoBoardLayout.setOnClickVideoStateListener(this);
        // Status "3" swaps the enter icon to the phone icon. Other statuses keep the layout's
        // default.
        if(TextUtils.equals("3",status)){
            enterVideoIv.setImageResource(R.drawable.icon_call_phone_1);
        }
        // Parses the status, with -2 as the default for null or non-numeric text. -2 matches no
        // branch here or in refreshStatusViews.
        int cs = IntParser.parse(status, -2);
        // Pager is told of status 3 always, and of statuses 1 and 2 only when this user is the
        // consult's doctor. Type 10 means status 3, type 9 the others. Example: "2" with
        // isConsultDoc false posts nothing.
        if ((isConsultDoc && (cs == 1 || cs == 2)) || cs == 3) {
            ConsultEvent event = new ConsultEvent();
            event.setClsName(MDocConsultPagerActivtity.class);
            event.type = cs == 3 ? 10 : 9;
            event.consultId = consultDetail.id;
            EventBus.getDefault().post(event);
        }
        refreshStatusViews();
        showPatInfo();

        // A non-empty "arg1" is forwarded to the video pager as an ActivityEvent type, so it must
        // hold a decimal integer.
        if (!TextUtils.isEmpty(getStringExtra("arg1"))) {
            ActivityEvent actEvent = new ActivityEvent();
            actEvent.consultId = consultId;
            actEvent.type = Integer.parseInt(getStringExtra("arg1"));
            actEvent.cls = MDocConsultVideoPagerActivity.class;
            EventBus.getDefault().post(actEvent);
        }

        // The question row appears only when pneumoniaSwitch is "1".
        if (TextUtils.equals("1", consultRes.consultInfo.pneumoniaSwitch)) {
            questionLayout.setVisibility(View.VISIBLE);
            questionTv.setText(consultDetail.pneumoniaTitle);
        } else {
            questionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the responder head and name views with the patient's avatar and name, using a
     * gender-based default avatar, so pat must be set first.
     */
    private void showPatInfo() {
        ImageLoader.load(this, pat.patAvatar, GenderUtil.getDefaultAvatar(pat.patGender), docHeadIv);
        docNameTv.setText(pat.patName);
        docHeadIv.setVisibility(View.VISIBLE);
        docNameTv.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> messages, boolean isRefresh, boolean noMore, boolean success) {
        // Ends the loading indicator even when the load failed, so the list never stays in its
        // loading state.
        listView.finishLoadMore();
        if (!success) return;

        // A refresh replaces the list and drops the header. A load-more puts older messages at the
        // front.
        if (isRefresh) {
            adapter.setData(messages);
            listView.removeHeaderView(headView);
            // After a full refresh, stored notifications for this consult are handled.
            NotifyBeanManager.handleNotifyBean(this, consultId);
        } else {
            adapter.addItemsAt(0, messages);
        }
        // Pull-to-load stays on, and the header goes back on, only while older pages remain.
        listView.setRefreshEnabled(!noMore);
        if(!noMore)listView.addHeaderView(headView);
        if(messages.size()>1) {
            listAtTop = false;
        }
        // Moves to the position equal to the batch size. Example: 20 older messages prepended
        // select position 20, which keeps the previously first message in place.
        listView.selectPosition(messages.size());
    }

    @Override
    protected void onKeyboardVisible(boolean visible) {
        if (visible) {
            scrollToLast();
        }
    }

    private void scrollToLast(){
        // Targets one past the adapter count, counting past the message rows so the bottom of the
        // list is shown.
        listView.setSelection( adapter.getCount()+1);
    }


    /**
     * Sets the reply-count button text. The button hides for others and for negative counts. A
     * count of 0 shows the cannot-reply text and makes the button clickable. A positive count
     * shows the number. replyCount is unboxed, so it must be non-null.
     */
    private void setReplyCountText(TextView textView, boolean isMe, Integer replyCount, int consultStatus) {
        if (!isMe) {
            textView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setOnClickListener(null);
        textView.setVisibility(View.VISIBLE);
        Spanned text = null;
        if (replyCount < 0) {
            textView.setVisibility(View.GONE);
            return;
        } else if (replyCount == 0) {
            textView.setOnClickListener(this);
            text = SpanUtil.build(new String[]{"", ""}, new String[]{"患者无法回复 | ", ""});
            replyButton.setOnClickListener(this);
        }
        // Trace with consultStatus 2: count 3 gives text2 null and then the count span with "3".
        // Count 0 gives text2 equal to the zero-text, which the next line keeps.
        Spanned text2 = replyCount > 0 ? consultStatus == 1 ? SpanUtil.build(new String[]{"", "", ""}, new String[]{"", replyCount + "", ""}) : null : text;

        text = consultStatus != 1 && replyCount > 0 ? SpanUtil.build(new String[]{"", "", ""}, new String[]{"", replyCount + "", ""}) : text2;
        textView.setText(text);
    }

    /**
     * Maps the numeric status to date text, keyboard mode and visible controls. 2 is awaiting a
     * call time, 3 has a time arranged, -1, 4 and 6 are finished states, and anything else hides
     * the action controls. It runs on each load and after each local status change.
     */
    private void refreshStatusViews() {
        int cs = IntParser.parse(consultDetail.consultStatus, -2);
        String consultStatus = consultDetail.consultStatus;

        if (cs == 2) {
            // Status 2 shows the deadline for arranging a call time and says the system will
            // cancel and refund after it.
            consultVideoDateTv.setText(SpanUtil.build(new String[]{"", "", ""}, new String[]{"", consultDetail.getConsultVideoEndTime(true) + "安排通话时间", ",系统将自动取消申请并为患者退款"}));
            initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout),consultStatus,canEnterVideo);
            setBarText(2, "");
        } else if (cs == 3) {
            // A future call time without video entry makes the time text clickable to rearrange.
            // Otherwise the keyboard runs in mode "5". consultTime must be non-null here.
            if (consultDetail.consultTime.getTime() > System.currentTimeMillis() && canEnterVideo == false) {
                consultVideoDateTv.setText(SpanUtil.build(new String[]{"", "", "", ""}, new String[]{"", consultTimeFormat, "", ""}));
                consultVideoDateTv.setOnClickListener(this);
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout),consultStatus,canEnterVideo);
            } else {
                setBarText(2, "");
                consultVideoDateTv.setText(SpanUtil.build(new String[]{"", "", ""}, new String[]{"您已安排通话在", consultTimeFormat, ""}));
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout),""+5,canEnterVideo);
            }
            showChatFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_TWO);
        } else if (cs == -1 || cs == 4 || cs == 6) {
            setBarText(2, "");
            // Finished states show the completion time. Only 4 and 6 also configure the keyboard;
            // -1 hides it just below.
            consultVideoDateTv.setText(SpanUtil.build(new String[]{"", "", ""}, new String[]{"通话时间已于：", DateFormatUtil.format(consultDetail.completeTime, DateFormatUtil.FORMAT_COMPLETE_TIME), ""}));
            if(cs==4||cs==6){
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout),""+cs,canEnterVideo);
            }
        }
        // Cancelled: everything but the cancel label is hidden, including the date row and reply
        // button.
        if (cs == -1) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            videoBoardLayout.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.VISIBLE);
            findViewById(R.id.consult_video_date_ll).setVisibility(View.GONE);
            replyButton.setVisibility(View.GONE);
        } else if(cs==2||cs==3||cs==4||cs==6){
            cnsultTipsNewsCv.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            if (cs==4||cs==6||cs==2)videoBoardLayout.setVisibility(View.VISIBLE);
            else videoBoardLayout.setVisibility(View.GONE);
            // The reply count is always drawn with status 2, so a positive count takes the count
            // branch.
            setReplyCountText(replyButton, true, consultDetail.getReplynum(), 2);
            // Lets onMoreClick show the end-consult prompt for these statuses.
            replyMode = 1;
            if(cs==3){
                showChatFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_TWO);
            }
        }else {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            videoBoardLayout.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
        }

    }

    /**
     * Turns input into a message by type: 1 text, 2 and 3 flagged is7NError, 4 article JSON, 5
     * audio, 6 video, 7 PDF. Unknown types return. The message shows in the list before
     * sendMessage runs.
     */
    @Override
    public void onInputContent(int type, String content, int duration) {
        ConsultMessage consultReply = null;
        switch (type) {
            case 1:
                consultReply = adapter.buildMessage("TEXT", content, duration);
                break;
            case 2:
                consultReply = adapter.buildMessage("", content, duration);
                consultReply.is7NError = true;
                break;
            case 3:
                consultReply = adapter.buildMessage("AUDIO", content, duration);
                consultReply.is7NError = true;
                break;
            case 4:
                consultReply = adapter.buildMessage("ARTICLE", content, 0);
                break;
            case 5:
                consultReply = adapter.buildMessage("AUDIO", content, duration);
                break;
            case 6:
                consultReply = adapter.buildMessage("VEDIO", content, duration);
                break;
            case 7:
                consultReply = adapter.buildMessage("PDF", content, duration);
                break;
        }

        if (consultReply == null) return;

        // Wraps the message with currentDoc as sender so the adapter draws it as the user's own.
        ConsultReplyRes message= new ConsultReplyRes();
        message.consultMessage = consultReply;
        message.userDocVo = currentDoc;
        adapter.addItem(message);

        sendMessage(consultReply, consultId);
        scrollToLast();
    }


    @Override
    protected void onRecordToggle(String path, boolean send) {
        // A sent record is marked with send type 0, a failed one with 2, matched by its file path.
        int sendType = send ? 0 : 2;
        adapter.updateSendType(path, sendType);
        // If the list holds only the doctor's own messages, the whole consult is reloaded.
        if(adapter.isOnlyDocMessage()) {
            loadConsultById(consultId);
        }
        if (!send) return;

        // Counts the reply locally and tells the pager the new total. Example: replyCount 4
        // becomes 5 and the event carries "5".
        int replyCount = consultDetail.getReplyCount() + 1;
        consultDetail.replyCount = replyCount;
        ConsultEvent event = new ConsultEvent();
        event.setClsName(MDocConsultPagerActivtity.class);
        event.type = 7;
        event.consultId = consultDetail.id;
        event.replyCount = String.valueOf(replyCount);
        EventBus.getDefault().post(event);
    }

    /**
     * Finishes an attachment send. A failed upload marks its row failed by path. A successful one
     * swaps in the uploaded URL, clears is7NError, redraws and only then sends the message.
     */
    @Override
    protected void onAttachmentUploaded(AttaRes res, String recordPath, boolean success) {
        if (!success) {
            adapter.markSendFailed(recordPath);
            return;
        }

        ConsultMessage message = adapter.findBySendId(recordPath);
        if (message == null) {
            ToastUtil2.showToast("");
            return;
        }
        message.replyContent = res.getUrl();
        message.is7NError = false;

        adapter.notifyDataSetChanged();
        sendMessage(message, consultId);
    }

    /**
     * Handles session action results. Flags 1 and 4 set status "3", reload and post type 5 or 4 to
     * the video pager. Flag 2 sets "4", reloads and closes. Flag 6 sets "-1" after telling the
     * phone-details screen. Flag 2 ignores consultDetailsRes, which lets ActivityEvent pass null.
     */
    @Override
    protected void onConsultLoaded(int flag, ConsultsRes consultDetailsRes) {
        switch (flag) {
            case 1: {
                consultDetail.consultStatus = "3";
                refreshStatusViews();
                loadConsultById(consultId);
                followDocpatId = consultDetailsRes.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);

                ConsultEvent grabEvent = new ConsultEvent();
                grabEvent.cls = MDocConsultVideoPagerActivity.class;
                grabEvent.type = 5;
                EventBus.getDefault().post(grabEvent);
                break;
            }
            case 4: {
                followDocpatId = consultDetailsRes.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);

                consultDetail.consultStatus = "3";
                refreshStatusViews();
                loadConsultById(consultId);

                ConsultEvent acceptEvent = new ConsultEvent();
                acceptEvent.cls = MDocConsultVideoPagerActivity.class;
                acceptEvent.type = 4;
                EventBus.getDefault().post(acceptEvent);
                break;
            }
            case 2: {
                consultDetail.consultStatus = "4";
                refreshStatusViews();
                loadConsultById(consultId);
                finish();
                break;
            }
            case 6: {
                // inquiryId is a base class field; the consult info is reloaded only when it is
                // set.
                if (!TextUtils.isEmpty(inquiryId)) {
                    reloadConsultInfo();
                }

                ConsultEvent cancelEvent = new ConsultEvent();
                cancelEvent.setClsName(MDocPhoneConsultDetailsActivity.class);
                cancelEvent.type = 8;
                cancelEvent.consultId = consultDetail.id;
                EventBus.getDefault().post(cancelEvent);

                consultDetail.consultStatus = "-1";
                refreshStatusViews();
                ToastUtil2.showToast("");
                break;
            }
        }
    }

    @Override
    protected void onBarClick(int type) {
        switch (type) {
            case 5:
                openReport();
                break;
            case 3:
                ActivityNavigator.startActivity(application.getActivityClass("MDocArticlesOptionActivity"), new String[]{"3"});
                break;
            case 4:
                ActivityNavigator.startActivity(application.getActivityClass("DocCommonTalkActivity"));
                break;

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any scroll past the first row switches the detail arrow to point up and clears
        // listAtTop, so the next tap scrolls back instead of opening the report.
        if (firstVisibleItem != 0) {
            TextEllipsizer.setDrawable(this,checkDetailTv, R.drawable.arrow_top,"",2);
            listAtTop = false;
        }else{
            TextEllipsizer.setDrawable(this,checkDetailTv, R.drawable.arrows_right,"",2);
            listAtTop = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void openReport(){
        // The report query needs the patient's ID card number; without it only a toast is shown.
        if(TextUtils.isEmpty(consultDetail.consulterIdcard)){
            ToastUtil2.showToast("该患者没有要查的报告单");
            return;
        }
        ActivityNavigator.startActivity(MDocQueryActivity.class, new String[]{consultDetail.consulterIdcard, consultDetail.consulterName, consultDetail.patId, consultDetail.compatRecord});
    }

    @Override
    protected void onMoreClick() {
        // Status 2 always opens the change-doctor screen. Other statuses follow replyMode: 1 shows
        // the end-consult prompt, 2 opens tag editing in mode "3", 4 shows the text dialog.
        int status = IntParser.parse(consultDetail.consultStatus, -2);
        if (status  == 2) {
            ActivityNavigator.startActivity(ChangeDocActivity.class, new String[]{"" + consultId});
        } else {
            // The dialog is built once and reused; actionType tells onDialogBack which action was
            // confirmed.
            if(actionDialog == null) {
                actionDialog = new HintDialog(this);
            }
            switch (replyMode){
                case 1:
                    actionDialog.setTitleAndMsg("", "若您的问题已经解决，可以结束咨询");
                    actionDialog.setLeftRightText("", "");
                    actionDialog.setMsgGravity(Gravity.CENTER);
                    actionDialog.setButtonColors(0xff999999, 0xffe94746);
                    actionDialog.setListener(this);
                    actionDialog.show();
                    actionType = 1;
                    break;
                case 2:
                    ActivityNavigator.startActivity(MDocConsultEditTagActivity.class,new String[]{"3",consultId,consultDetail.getIllnessName()});
                    break;
                case 4:
                    showTextDialog(getWindow().getCurrentFocus(), consultId);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The checks below are separate ifs, not else-ifs, but each view id matches only one of
        // them.
        super.onClick(v);
        if (v.getId() == R.id.consult_video_date_tv) {
            // String.valueOf gives the Date's text form, or "null" when no time is set.
            ActivityNavigator.startActivity(ArrangeTimeActivity.class, new String[]{consultId, String.valueOf(consultDetail.consultTime), "1"});
        }  if (v.getId() == R.id.consult_me_refuse_tv) {
            //拒绝接诊
            replyMode = 4;
            // Refuse reuses onMoreClick in mode 4. While the status is 2, that opens the
            // change-doctor screen instead of the text dialog.
            onMoreClick();
        } if (v.getId() == R.id.check_detail_tv) {
            if(!listAtTop){
                listView.setSelection(0);
                listAtTop = true;
            }else{
                openReport();
            }
        } if (v.getId() == R.id.pic_txt_limit_tv||v.getId() == R.id.commBtnReplyCount) {
            // Only the consult's own doctor may grant replies; consultDoc must be loaded for this
            // check.
            if(!currentDoc.id.equals(consultDoc.id)){
                ToastUtil2.showToast("非负责医生无法赠送");
                return;
            }
            videoBoardLayout.hideInput();
            if (locationPopup == null) {
                locationPopup = new ReplyPopup(this);
                locationPopup.setListener(this);
            }
            locationPopup.showLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM);
        } if (v.getId() == R.id.pat_ill_ll) {
            ActivityNavigator.startActivity(MDocConsultEditTagActivity.class,new String[]{"1",consultId,consultDetail.getIllnessName()});
        } if (v.getId() == R.id.rl_question) {
            Class cls = application.getActivityClass("DiseaseQuestionShowActivity");
            PneumoniaRes.PneumoniaObj pneumoniaInfo = consultDetail.pneumoniaInfo;
            // The question screen opens only when pneumonia info came with the consult.
            if (pneumoniaInfo != null) {
                ActivityNavigator.startActivity(cls, pneumoniaInfo.getQuestions());
            }
        }   if (v.getId() == R.id.rl_play_video) {
            playVideo();
        }
    }

    public void playVideo() {
        ActivityNavigator.startActivity(application.getActivityClass("LoadingVideoActivity"), new String[]{"", videoUrl});
    }

    @Override
    public void onDialogBack(int type, int pos, String... param) {
        // Only the end-consult prompt is handled, and only when button 2 is pressed.
        switch (actionType){
            case 1:
                if(pos ==2) {
                    // If the chat fragment and handle time exist, an end notice with the span from
                    // handle time to now goes into the chat first. The end action is sent either
                    // way.
                    if(consultDetail!=null&&chatFragment!=null) {
                        Date handleTime = consultDetail.handleTime;
                        if (handleTime != null) {
                            long time = handleTime.getTime();
                            MessageInfo mess = MessageInfoUtil.buildTextMessage("该咨询已结束，咨询时间（" + CommonUtil.formatTime(time + "")
                                    + "--" + CommonUtil.getNowTime() + "");
                            chatFragment.sendMessage(mess);
                        }
                    }

                    doConsultAction(consultId, 10, "");
                }
                break;
        }
    }

    @Override
    public void onReplySelected(int position) {
        if (position == R.id.write_ll) {
            if (writeDialog == null) {
                writeDialog = new SetPriceDialog(this, R.style.TextDialog);
                writeDialog.setCallback(this);
            }
            writeDialog.fillContent("患者在咨询时最多能回复", "", "");
            writeDialog.showWithMode(3);
        }
        if (position == 0) {
            submitSessionAction(consultId, 1);
        }if (position == 1) {
            submitSessionAction(consultId, 3);
        }if (position == 2) {
            submitSessionAction(consultId, 5);
        }
    }

    @Override
    public void onConfirm(String content, int type) {
        // The typed count from the custom dialog is parsed and submitted the same way as the
        // preset counts.
        int count = IntParser.toInt(content);
        submitSessionAction(consultId, count);
    }
    @Override
    public void onInputChanged(Editable editable, int type) {

    }

    @Override
    public void onCancel(int mode) {

    }
    @Override
    public void onPopupBack(int type, int pos, Object object) {
        // Type 0 dials the patient's own number. Type 1 dials the bound privacy number, which
        // needs callPhone to have succeeded. The base handler runs afterwards in both cases.
        if (type == 0) {
            dialPhone(consultDetail.consulterMobile);
        } else if (type== 1) {
            dialPhone(callPhoneRes.obj.telX);
        }
        super.onPopupBack(type, pos, object);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ShareEvent event) {
        if (!event.toCompareTag(this)) return;
        // Shared type 3 beans are sent as article messages, serialized to JSON.
        if(event.type==3) {
            onInputContent(4, JsonUtils.toJson(event.bean), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        if (!event.toCompareTag(this)) return;
        // Type 1 applies an edited illness name. Type 2 marks the consult chosen and redraws the
        // status views.
        switch (event.type){
            case 1:
                consultDetail.setIllnessName(event.illnessName);
                illnessTv.setText(consultDetail.getIllnessName()+"");
                break;
            case 2:
                consultDetail.isChoice = true;
                refreshStatusViews();
                break;
        }


    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        if (!event.toCompareTag(this)) return;
        // Events for other consults are ignored.
        if (!this.consultId.equals(event.consultId)) return;
        switch (event.type) {
            case 1:
                // Type 1 may close the screen and clears the push notification with its id. Type 3
                // handles completion through the flag 2 path.
                if (event.closeCurrent) finish();
                if (event.notifyId != 0) {
                    XGPushManager.cancelNotifaction(this, event.notifyId);
                }
                break;
            case 3:
                onConsultLoaded(2, null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(InputTextEvent event){
        if (!event.toCompareTag(this)) return;
        // Empty text is ignored so the field is not cleared.
        if (TextUtils.isEmpty(event.text))return;
        videoBoardLayout.setEditText(event.text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrangeTimeEvent event) {
        if (!event.toCompareTag(this)) return;
        dialogShow();
        loadConsultById(this.consultId);
        Date consultTime = event.consultInfo.consultTime;
        if (consultTime != null) {
            long time = consultTime.getTime();
            if (time != 0) {
                String timeText = CommonUtil.formatTime(time + "");
                final V2TIMMessage create = V2TIMManager.getMessageManager()
                        .createTextMessage("医生已接受您的问诊，并安排通话在" + timeText + ",请按时等候接听");
                // The receiver is the patient's user id from the last load.
                V2TIMManager.getMessageManager().sendMessage(create, consultsRes.userPat.id, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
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
        // The null check covers pauses before initViews has bound the keyboard layout.
        if (videoBoardLayout == null) return;
        videoBoardLayout.hideInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks the id and drops the EventBus registration made in onCreate.
        consultId = "";
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClickVideoState(View view) {
        // Status icon: "2" opens the text dialog, "3" the input dialog in mode 1. Enter icon: "2"
        // opens time arranging, "3" and "4" start a call. Other statuses do nothing.
        if(view.getId() == R.id.chat_video_state_iv) {
            String consultStatus = consultDetail.consultStatus;
            switch (consultStatus) {
                case "2":
                    showTextDialog(getWindow().getCurrentFocus(), consultId);
                    break;
                case "3":
                    showInputDialog(getWindow().getCurrentFocus(), consultId,1);
                    break;
            }
        }else if(view.getId() == R.id.chat_enter_video_iv){
            switch (consultDetail.consultStatus){
                case "2":
                    ActivityNavigator.startActivity(ArrangeTimeActivity.class, new String[]{consultId, String.valueOf(consultDetail.consultTime), "1"});
                    break;
                case "3":
                case "4":
                    callPhone();
                    break;
            }
        }
    }

    /**
     * Asks the server to bind the nurse's phone and the patient's phone for this consult, then
     * offers a choice of call types. Without nurse info it returns before any request or loading
     * dialog.
     */
    public void callPhone() {
        PhoneBindRequest request = new PhoneBindRequest(this);
        DocCallPhoneReq req = request.getRequest();
        req.consultId = consultId;
        req.telB = consultDetail.consulterMobile;
        NurseLoginRes.LoginUserInfo nurseInfo = application.getNurseInfo();
        if (nurseInfo == null) return;
        req.telA = nurseInfo.getPhone();

        request.setListener(new PhoneBindRequest.PhoneBindListener() {
            @Override
            public void onResult(Object data) {
                dialogDismiss();
                callPhoneRes = (CallPhoneRes)data;
                // Code 0 means bound: the popup reminds the user to dial from the registered
                // number and routes the choice back to onPopupBack. Any other code shows the
                // server message.
                if (callPhoneRes.code == 0) {
                    if (callDialog == null) {
                        callDialog = new ChooseCallTypePopup(MNursePhoneConsultDetailsActivity.this);
                    }
                    callDialog.setOnPopupBackListener(MNursePhoneConsultDetailsActivity.this);
                    callDialog.setTipsText("请使用本账户注册手机号" + nurseInfo.getPhone() + "拔打隐私电话，否则会通讯失败。如果手机号已变更，请联系管理员修改手机号。");
                    callDialog.showSelfOption();
                    callDialog.showLocation(Gravity.BOTTOM);
                } else {
                    ToastUtil2.showToast(callPhoneRes.msg);
                }
            }
            @Override
            public void onFailure(String message) {
                dialogDismiss();
                ToastUtil2.showToast(message);
            }
        });
        // The loading dialog opens before the request, and both callbacks close it.
        dialogShow();
        request.doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DocLeaveEvent event) {
        String content = currentDoc.docName + "医生已退出视频";
        onInputContent(1, content, content.length());
    }

    /** 拨打电话 */
    public void dialPhone(String telephone) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent it = new Intent(Intent.ACTION_DIAL);
        it.setData(Uri.parse("" + telephone));
        startActivity(it);
    }

    /**
     * Builds a new chat fragment from the serialized consult and puts it in the container,
     * replacing any earlier one. A null consult does nothing. The fragment gets a reference back
     * to this activity, and the commit runs asynchronously.
     */
    private void showChatFragment(ConsultsRes consultsRes, int layoutId, int chatType) {
        if (consultsRes == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChatConfig.CHAT_INFO_FILE, consultsRes);
        chatFragment = new ChatConsultFragment();
        chatFragment.setArguments(bundle);
        chatFragment.setChatType(chatType);
        chatFragment.setPhoneDetailsActivity(this);
        getSupportFragmentManager().beginTransaction().replace(layoutId, chatFragment).commit();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent event) {
        finish();
    }
}
