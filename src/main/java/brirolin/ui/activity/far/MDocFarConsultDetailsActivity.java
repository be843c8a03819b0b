/*
 * Shows one remote consultation as a chat. It loads the consultation by id, fills a list header
 * with the patient's request (illness, text, images, an attached video and the expected question),
 * and shows or hides the action views and the video keyboard according to the numeric consult
 * status. Control starts in onCreate and onNewIntent, which call loadConsultById; the base class
 * then calls back onConsultInfoLoaded, onMessagesLoaded, onConsultLoaded and onAttachmentUploaded.
 * Those callbacks store the response in consultsData and consultDetail, and many click and event
 * handlers read both later, so those handlers assume a load has completed. Outgoing messages go
 * through onInputContent, and EventBus events keep this page and the pager pages in step between
 * registration in onCreate and unregistration in onDestroy.
 */
package brirolin.ui.activity.far;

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

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.number.IntParser;
import com.library.baseui.utils.string.SpannedTextUtil;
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
import brirolin.net.res.Pat;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultMessage;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.activity.MDocConsultEditTagActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.MDocQueryActivity;
import brirolin.ui.activity.video.ArrangeTimeActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;
import brirolin.ui.chat2.ConsultChatFragment;
import brirolin.ui.consult.ConsultChatActivity;
import brirolin.ui.consult2.ConsultChatAdapter;
import brirolin.ui.dialog.SetPriceDialog;
import brirolin.ui.event.ArrangeTimeEvent;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.popup.ReplyPopup;
import brirolin.ui.view.ChatKeyVideoboardLayout;

import modulebase.chatconfig.ChatConfig;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.DocExitVideoEvent;
import modulebase.ui.event.EditTextEvent;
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
 * 功能：远程会诊聊天页面
 */
public class MDocFarConsultDetailsActivity extends ConsultChatActivity implements AbsListView.OnScrollListener, SetPriceDialog.SetPriceCallback, ReplyPopup.ReplyListener, ChatKeyVideoboardLayout.VideoStateListener {

    private TextView refuseView;//拒绝
    private TextView answerView;//接诊
    private TextView cancelView;//取消
    private TextView finishView;//结束
    private CardView tipsCard;//提示
    private TextView tipsView;
    private TextView dateView;//时间
    private TextView limitView;
    private TextView deptAnswerView;//科室成员接诊
    private LinearLayout startLayout;
    private ReplyPopup replyPopup;//回复
    private RefreshCustomList listView;
    private SetPriceDialog writeDialog;//回复
    private TextView detailView;//查看更多信息
    private View headerView;//头部布局
    private TextView patNameView;//患者姓名
    private String sourceArg;
    /**
     * Responsible doctor taken from the loaded response; onClick compares its id with the
     * logged-in doctor before letting anyone gift replies.
     */
    private Doc userDocInfo;//负责医生
    /**
     * Id handed to the adapter as its consult id; it is replaced on every full load and when an
     * accept or grab action succeeds.
     */
    private String followDocpatId;
    private CommonButton replyButton;
    private TextView illnessView;//诊断病症
    private TextView videoDateView;
    private TextView contentView;
    private TextView timeView;
    private ImageView docHeadView;
    private TextView docNameView;
    private ImagesLayout imagesLayout;
    private ConsultChatAdapter adapter;
    private ChatKeyVideoboardLayout chatKeyBoardLayout;
    /**
     * Seeded from the "arg0" extra, replaced in onNewIntent when a different non-empty "consultId"
     * extra arrives, and set to an empty string in onDestroy; the ActivityEvent handler ignores
     * events for any other id.
     */
    private String consultId;
    /**
     * True while the list shows its first row, where the header sits; onScroll keeps it current,
     * and a click on the detail view reads it to choose between scrolling to the top and opening
     * the report query.
     */
    private boolean detailExpanded = false;
    private HintDialog actionDialog;
    /**
     * Selects what onMoreClick does: 1 opens the finish dialog, 2 opens tag editing, 4 opens the
     * refuse dialog. Status refresh sets 1 for statuses 2, 3, 4 and 6; the refuse button sets 4.
     */
    private int actionType;
    private boolean isDoctorConsult;
    private Doc doctor;
    private Pat patient;
    private ConsultInfo consultDetail;
    private RelativeLayout questionLayout;
    private TextView questionText;
    public String videoUrl;//视频地址
    /**
     * Taken from isVideoConsult on each load; it is passed to initVideoKeyboard and
     * requestMediaPermission, and for status 3 it forces the "already arranged" text even when the
     * scheduled time is still ahead.
     */
    private boolean canEnterVideo;//是否是视频会诊
    private String timeText;
    private ImageView videoPicView;
    private View playVideoView;
    private TextView expectText;
    private View expectDivider;
    /**
     * Last full response; showInfoFragment, the arrange-time navigation, the time-arranged IM
     * message and the video room handlers read it, so they need a completed load.
     */
    private ConsultsRes consultsData;
    /**
     * Stays -1 until the finish dialog is shown; onDialogBack acts only when it is 1.
     */
    private int dialogAction = -1;
    /**
     * Set by showInfoFragment for status 3; onDialogBack uses it, when present, to post the
     * closing message into that chat.
     */
    private ConsultChatFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_video_details_layout, true);

        // Registered before the first load starts so events sent back by other pages while this
        // one is open are delivered; onDestroy unregisters.
        EventBus.getDefault().register(this);
        //main
        initView();
        // initViews creates the adapter and the header, which onNewIntent and the load callbacks
        // use, so it has to run before onNewIntent is called below.
        initViews();
        initHelpers();
        setBarText(1, "");
        // onNewIntent reads the same "arg0" extra again as a reset flag; when it equals "norest"
        // no load is started.
        consultId = getStringExtra("arg0");
        // Sends the launching intent through the same id check and load path that later intents
        // take.
        onNewIntent(getIntent());
        MDocFarConsultDetailsActivity.this.findViewById(R.id.consult_video_date_ll).setVisibility(View.VISIBLE);
        replyButton.setVisibility(View.VISIBLE);
        isInConsult = true;
        isPhoneConsult = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        String newCid = getStringExtra("consultId");
        String resetFlag = getStringExtra("arg0");
        sourceArg = getStringExtra("arg1");
        // "norest" keeps the current screen as it is, with no list reset and no reload.
        if ("norest".equals(resetFlag)) {

        } else {//刷新
            // Resets only when a non-empty id different from the current one arrives. Example:
            // showing "A", intent carries "B": titles and list are cleared, consultId becomes "B",
            // and "B" loads. A missing or equal id just reloads the current consultation.
            if (!TextUtils.isEmpty(newCid) && !newCid.equals(consultId)) {
                consultId = newCid;
                setBarText(1, "");
                setBarText(2, "");
                List<ConsultReplyRes> list = new ArrayList<>();
                adapter.setData(list);
            }
            LogUtil.debug("------", consultId + "");
            // Stores the id being viewed on the application object before the load request starts.
            application.currentConsultId = consultId;
            loadConsultById(consultId);
        }
    }

    //初始化头部
    private void initHeaderView() {
        // Inflated with no parent and not attached here; onMessagesLoaded adds it to the list as a
        // header and removes it again.
        headerView = LayoutInflater.from(this).inflate(R.layout.m_consult_item_consult_video_details_head_layout, null);
        //病症
        headerView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        //视频图片
        videoPicView = headerView.findViewById(R.id.iv_video_pic);
        //播放视频
        playVideoView = headerView.findViewById(R.id.rl_play_video);
        // A click lands in onClick, which calls playVideo with the URL found during the last load.
        playVideoView.setOnClickListener(this);
        //病症
        illnessView = headerView.findViewById(R.id.pat_ill_tv);
        //视频时间
        videoDateView = headerView.findViewById(R.id.vidoe_data_tv);
        //内容
        contentView = headerView.findViewById(R.id.consult_text_tv);
        //照片
        imagesLayout = headerView.findViewById(R.id.consult_imsge_tv);
        //头像
        docHeadView = headerView.findViewById(R.id.doc_response_head_iv);
        //姓名
        docNameView = headerView.findViewById(R.id.doc_response_name_iv);
        //时间
        timeView = headerView.findViewById(R.id.consult_time_tv);
        //期望解决问题
        expectText = headerView.findViewById(R.id.tv_ques);
        // Both expectation views start hidden on every load and become visible only when
        // hopeSolveQuestion is non-empty.
        expectDivider = headerView.findViewById(R.id.view_ques);

    }

    /**
     * Finds the page views, routes their clicks to this activity's onClick, and sets up the
     * message list with its adapter, footer and header. Load callbacks write into these views, so
     * this must run before any of them.
     */
    public void initViews() {
        //问题
        questionLayout = findViewById(R.id.rl_question);
        questionLayout.setOnClickListener(this);
        questionText = findViewById(R.id.tv_question);
        //姓名
        patNameView = findViewById(R.id.pat_name_tv);
        //查看更多信息
        detailView = findViewById(R.id.check_detail_tv);
        //提示布局
        tipsCard = findViewById(R.id.cnsult_tips_news_cv);
        //消息
        tipsView = findViewById(R.id.cnsult_tips_news_tv);
        //时间
        dateView = findViewById(R.id.consult_video_date_tv);
        //回复次数
        limitView = findViewById(R.id.pic_txt_limit_tv);
        // Hidden from the start; status refresh also hides it for statuses -1 and the unlisted
        // ones, and never shows it.
        limitView.setVisibility(View.GONE);
        startLayout = findViewById(R.id.consult_start_ll);
        //科室接诊
        deptAnswerView = findViewById(R.id.consult_dept_answer_tv);
        //拒绝
        refuseView = findViewById(R.id.consult_me_refuse_tv);
        //接诊
        answerView = findViewById(R.id.consult_me_answer_tv);
        //取消
        cancelView = findViewById(R.id.consult_cancel_tv);
        //结束
        finishView = findViewById(R.id.consult_finfish_tv);

        chatKeyBoardLayout = findViewById(R.id.chat_key_board_layout);
        replyButton = findViewById(R.id.commBtnReplyCount);
        refuseView.setOnClickListener(this);
        answerView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        deptAnswerView.setOnClickListener(this);
        listView = findViewById(R.id.lv);
        adapter = new ConsultChatAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeadType(2);
        listView.setOnLoadingListener(new RefreshListener());
        listView.setOnScrollListener(this);
        // Any touch on the list closes the soft input. Returning false leaves the touch
        // unconsumed, so scrolling and item clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chatKeyBoardLayout.hideInput();
                return false;
            }
        });
        adapter.setActionListener(new ChatInputListener());
        // Adds a 100-pixel transparent row after the last message as empty space at the end of the
        // list.
        TextView footView = new TextView(this);
        footView.setHeight(100);
        footView.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(footView);
        // Only built here; it becomes visible once onMessagesLoaded adds it as a list header.
        initHeaderView();
        // Logged-in doctor; outgoing replies carry it as sender, and onClick compares its id with
        // the responsible doctor's.
        doctor = application.getUserDoc();
        adapter.setDoctor(doctor);
    }

    /**
     * Handles a full consultation load. It stores the response, fills the header, may notify the
     * pager, then refreshes the status views and the patient row. consultDetail and patient must
     * be assigned before refreshConsultStatusViews and bindPatientInfo run, because both read
     * them.
     */
    @Override
    protected void onConsultInfoLoaded(ConsultsRes consultsRes) {
        consultsData = consultsRes;
        timeText = consultsRes.consultTimeFormat;
        followDocpatId = consultsRes.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);
        patient = consultsRes.userPat;
        // A fresh load is treated as showing the top of the list; onScroll changes this as soon as
        // the user scrolls.
        detailExpanded = true;
        TextEllipsizer.setTextDrawable(this, detailView, R.mipmap.arrows_right, "", 2);
        this.consultDetail = consultsRes.consultInfo;
        // Copies the compat record into the consult info so queryReport can pass it along with the
        // id card and name.
        consultDetail.compatRecord = consultsRes.getCompatRecord();
        String hopeContent = consultDetail.hopeSolveQuestion;
        expectText.setVisibility(View.GONE);
        expectDivider.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(hopeContent)) {
            expectText.setText("期望解决的问题：" + hopeContent);
            expectText.setVisibility(View.VISIBLE);
            expectDivider.setVisibility(View.VISIBLE);
        }
        String consultContent = consultDetail.consultContent;
        // 会诊内容
        contentView.setText(consultContent);
        // Joins name, gender text and age with four spaces between each part.
        patNameView.setText(consultDetail.consulterName + "    " + GenderUtil.getGenderText(consultDetail.consulterGender) + "    " + consultDetail.getConsulterAge() + "");
        illnessView.setText(consultDetail.getIllnessName() + "");
        if (TextUtils.isEmpty(consultDetail.hopeTime)) {
            videoDateView.setText("");
        } else {
            videoDateView.setText(consultDetail.hopeTime);
        }
        //初始化图片布局
        ArrayList<String> images = consultsRes.getImageUrls();
        // A null or empty image list hides the image grid instead of leaving an empty one.
        if ((images != null) && (images.size() != 0)) {
            imagesLayout.setImageUrls(this, images, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        } else {
            imagesLayout.setVisibility(View.GONE);
        }

        // Cleared on every load so a video from the previously shown consultation is not kept. The
        // loop below stops at the first matching attachment and uses its trimmed URL.
        videoUrl = null;
        playVideoView.setVisibility(View.GONE);
        List<AttaRes> atta = consultsRes.attaList;
        if (atta != null && atta.size() > 0) {
            for (AttaRes item : atta) {
                if (item.getUrl().contains("")) {
                    videoUrl = item.getUrl().trim();
                    break;
                }
            }
        }
        // The play overlay appears only when a URL was found; the thumbnail is loaded from that
        // URL, with the default image as placeholder.
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoView.setVisibility(View.VISIBLE);
            ImageLoader.loadNoCheck(this, videoUrl, R.mipmap.default_image, videoPicView);
        }
        userDocInfo = consultsRes.userDocVo;
        timeView.setText(DateFormatUtil.format(consultsRes.consultInfo.createTime, DateFormatUtil.CREATE_TIME_FORMAT));
        isDoctorConsult = consultDetail.isConsultDoc();
        String status = consultDetail.consultStatus;
        //视频会诊
        canEnterVideo = consultsRes.isVideoConsult();
        chatKeyBoardLayout.setOnClickVideoStateListener(this);
        // A missing or non-numeric status becomes -2, which matches no case here and falls into
        // the final branch of refreshConsultStatusViews, where all action views are hidden.
        int statusN = IntParser.parseOrDefault(status, -2);
        switch (statusN) {
            case 1:
            case 2:
            case 3:
                // Status 3 always posts, and statuses 1 and 2 post only when isConsultDoc is true.
                // Type is 10 for status 3 and 9 otherwise. Example: status "2" with isConsultDoc
                // false posts nothing; status "3" posts type 10 with this consult's id.
                if ((isDoctorConsult && (statusN == 1 || statusN == 2))
                        || statusN == 3) {
                    ConsultEvent event = new ConsultEvent();
                    event.setClsName(MDocConsultPagerActivtity.class);
                    event.type = statusN == 3 ? 10 : 9;
                    event.consultId = consultDetail.id;
                    EventBus.getDefault().post(event);
                }
                break;
        }

        refreshConsultStatusViews();
        //患者信息数据
        bindPatientInfo();
        // When "arg1" is present it must be an integer string; it is parsed into the event type
        // forwarded to the video pager for this consultation.
        if (!TextUtils.isEmpty(getStringExtra("arg1"))) {
            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.consultId = consultId;
            activityEvent.type = Integer.parseInt(getStringExtra("arg1"));
            activityEvent.cls = MDocConsultVideoPagerActivity.class;
            EventBus.getDefault().post(activityEvent);
        }

        // Only the exact value "1" shows the pneumonia question row; null or any other value hides
        // it.
        String pneumoniaSwitch = consultsRes.consultInfo.pneumoniaSwitch;
        //是否显示肺炎问题
        if (TextUtils.equals("1", pneumoniaSwitch)) {
            questionLayout.setVisibility(View.VISIBLE);
            questionText.setText(consultDetail.pneumoniaTitle);
        } else {
            questionLayout.setVisibility(View.GONE);
        }
    }


    //绑定患者信息
    private void bindPatientInfo() {
        // The header's doctor views show the patient here: the avatar falls back to a gender-based
        // image, and patient must already be set by onConsultInfoLoaded.
        ImageLoader.load(this, patient.patAvatar, GenderUtil.getAvatarRes(patient.patGender), docHeadView);
        docNameView.setText(patient.patName);
        docHeadView.setVisibility(View.VISIBLE);
        docNameView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> replyList, boolean autoScrollToBottom, boolean consultEvaluated, boolean hasNext) {
        // Ends the load-more indicator first, so it stops even when the page below is not applied.
        listView.finishLoadMore();
        // When hasNext is false the list, refresh flag and header are left untouched.
        if (!hasNext) return;
        // A bottom-scrolling load replaces the whole list and drops the header, which is added
        // again below, so it is not attached twice; it also clears the notification for this
        // consultation. Otherwise the older page is inserted before the existing items.
        if (autoScrollToBottom) {
            adapter.setData(replyList);
            listView.removeHeaderView(headerView);
            //取消通知栏
            NotifyBeanManager.handleNotifyBean(this, consultId);
        } else {
            adapter.addItemsAt(0, replyList);
        }
        // Once the consultation is evaluated, pull-to-refresh is off and the header is not added
        // back.
        listView.setRefreshEnabled(!consultEvaluated);
        if (!consultEvaluated) listView.addHeaderView(headerView);
        // With more than one reply the list will not rest on its top row.
        if (replyList.size() > 1) detailExpanded = false;
        // Selects the position equal to the number of loaded replies; for example, after 20 older
        // replies are prepended it moves to position 20, near the message that was on top before.
        listView.selectPosition(replyList.size());
    }

    @Override
    protected void onKeyboardVisible(boolean visible) {
        // Keeps the newest message in view when the keyboard opens.
        if (visible) scrollToBottom();
    }

    private void scrollToBottom() {
        // Selects one position past the adapter's item count, aiming the list at its newest rows.
        listView.setSelection(adapter.getCount() + 1);
    }

    /**
     * Shows the number of replies left. Hidden when not visible or when the count is negative. At
     * zero it shows the "patient cannot reply" text and makes both the view and the reply button
     * clickable, which opens the gifting popup in onClick. A positive count is shown as the middle
     * segment; role only decides which of the two expressions builds it. count must not be null,
     * because it is unboxed.
     */
    private void setReplyCountText(TextView view, boolean visible, Integer count, int role) {
        if (!visible) {
            view.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            return;
        }
        // Clears any listener from an earlier call, so only a zero count leaves the view
        // clickable.
        view.setOnClickListener(null);
        view.setVisibility(View.VISIBLE);
        if (count < 0) {
            view.setVisibility(View.GONE);
            return;
        }
        Spanned text = null;
        if (count == 0) {
            view.setOnClickListener(this);
            text = SpannedTextUtil.build(new String[]{"", ""}, new String[]{"患者无法回复 | ", ""});
            replyButton.setOnClickListener(this);
        }
        text = count > 0 && (role == 1) ? SpannedTextUtil.build(new String[]{"", "", ""}, new String[]{"", count + "", ""}) : text;
        view.setText(count > 0 && (role != 1) ? SpannedTextUtil.build(new String[]{"", "", ""}, new String[]{"", count + "", ""}) : text);
    }

    /**
     * Maps the consult status to the date text, the video keyboard mode and the visible action
     * views. The first block sets the text and keyboard per status, and the second sets
     * visibility. Callers change consultStatus first and then call this, since it reads only
     * consultDetail.
     */
    private void refreshConsultStatusViews() {
        String status = consultDetail.consultStatus;
        int value = IntParser.parseOrDefault(status, -2);
        if (value == 2) {
            // Status 2 shows the deadline for arranging a video time, built from
            // getConsultVideoEndTime, and sets up the keyboard with that status.
            dateView.setText(SpannedTextUtil.build(new String[]{"", "", ""}, new String[]{"", consultDetail.getConsultVideoEndTime(true) + "安排视频时间", ",系统将自动取消申请并为患者退款"}));
            initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), status, canEnterVideo);
        } else if (value == 3) {
            // True when the scheduled consult time is still in the future; consultTime must be set
            // for status 3.
            boolean bl = consultDetail.consultTime.getTime() > System.currentTimeMillis();
            // A past time, or any video consultation, shows the "already arranged" text and sets
            // up the keyboard as status "5". Example: time tomorrow and canEnterVideo false goes
            // to the else branch, where the date is clickable to arrange a new time; the same time
            // with canEnterVideo true goes to this branch.
            if (!bl || canEnterVideo) {
                setBarText(2, "");
                dateView.setText(SpannedTextUtil.build(new String[]{"", "", ""}, new String[]{"您已安排视频在", timeText, ""}));
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), "5", canEnterVideo);
            } else {
                dateView.setText(SpannedTextUtil.build(new String[]{"", "", "", ""}, new String[]{"", timeText, "", ""}));
                dateView.setOnClickListener(this);
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), status, canEnterVideo);
            }
            // Status 3 puts the consultation chat fragment into the rl_infos container.
            showInfoFragment(consultsData, R.id.rl_infos, ChatConfig.TYPE_THREE);
            Log.e("", "");
        } else if (value == -1 || value == 4 || value == 6) {
            setBarText(2, "");
            dateView.setText(SpannedTextUtil.build(new String[]{"", "", ""}, new String[]{"视频时间已于：", DateFormatUtil.format(consultDetail.completeTime, DateFormatUtil.COMPLETE_TIME_FORMAT), ""}));
            if (value == 4 || value == 6) {
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), value + "", canEnterVideo);//输入框
            }
        }

        // A cancelled consultation hides everything except the cancel view, including the date row
        // and the reply button.
        if (value == -1) {
            tipsCard.setVisibility(View.GONE);
            limitView.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            finishView.setVisibility(View.GONE);
            deptAnswerView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            findViewById(R.id.consult_video_date_ll).setVisibility(View.GONE);
            replyButton.setVisibility(View.GONE);
        } else if (value == 2 || value == 3 || value == 4 || value == 6) {
            tipsCard.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            finishView.setVisibility(View.GONE);
            deptAnswerView.setVisibility(View.GONE);
            // Statuses 2, 4 and 6 show the input keyboard; status 3 hides it.
            if (value == 4 || value == 6 || value == 2) {
                chatKeyBoardLayout.setVisibility(View.VISIBLE);
            } else {
                chatKeyBoardLayout.setVisibility(View.GONE);
            }
            setReplyCountText(replyButton, true, consultDetail.getReplynum(), 2);//回复次数
            // For these statuses the more button opens the finish-consultation dialog.
            actionType = 1;
            if (value == 3) {
                showInfoFragment(consultsData, R.id.rl_infos, ChatConfig.TYPE_THREE);
            }
        } else {
            tipsCard.setVisibility(View.GONE);
            limitView.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            finishView.setVisibility(View.GONE);
            deptAnswerView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns an input type code into a message. 1 is text, 3 and 5 are audio, 4 is an article, 6 is
     * video, 7 is PDF, and 2 uses an empty kind. Kinds 2, 3, 6 and 7 set is7NError, which
     * onAttachmentUploaded clears once the uploaded URL replaces the content. Any other code
     * builds no message and nothing is shown or sent.
     */
    @Override
    public void onInputContent(int type, String content, int duration) {
        ConsultMessage msg = null;
        switch (type) {
            case 1:
                msg = adapter.buildMessage("TEXT", content, duration);
                break;
            case 2:
                msg = adapter.buildMessage("", content, duration);
                msg.is7NError = true;
                break;
            case 3:
                msg = adapter.buildMessage("AUDIO", content, duration);
                msg.is7NError = true;
                break;
            case 4://文章
                msg = adapter.buildMessage("ARTICLE", content, 0);
                break;
            case 5:
                msg = adapter.buildMessage("AUDIO", content, duration);
                break;
            case 6:
                msg = adapter.buildMessage("VEDIO", content, duration);
                msg.is7NError = true;
                break;
            case 7://PDF
                msg = adapter.buildMessage("PDF", content, duration);
                msg.is7NError = true;
                break;
        }
        if (msg == null) return;
        // The message is wrapped with the logged-in doctor as sender and added to the adapter
        // before sending, so it appears at once.
        ConsultReplyRes replyRes = new ConsultReplyRes();//构建消息
        replyRes.consultMessage = msg;
        replyRes.userDocVo = doctor;
        adapter.addItem(replyRes);//显示消息
        //发送消息
        sendMessage(msg, consultId);
        scrollToBottom();
    }

    @Override
    protected void onRecordToggle(String path, boolean isSpeaking) {
        // The adapter's send state for this path becomes 0 while speaking and 2 otherwise.
        int sendState = isSpeaking ? 0 : 2;
        adapter.updateSendType(path, sendState);
        // While the adapter holds only the doctor's own messages, the consultation is reloaded.
        if (adapter.isOnlyDocMessage()) loadConsultById(consultId);
        if (!isSpeaking) return;
        // Each toggle with isSpeaking true raises the reply count locally and tells the pager.
        // Example: replyCount 4 becomes 5, and an event of type 7 carries "5".
        int countN = consultDetail.getReplyCount() + 1;
        consultDetail.replyCount = countN;
        ConsultEvent event = new ConsultEvent();
        event.setClsName(MDocConsultPagerActivtity.class);
        event.type = 7;
        event.consultId = consultDetail.id;
        event.replyCount = String.valueOf(countN);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onAttachmentUploaded(AttaRes atta, String sendMsgId, boolean success) {
        // A failed upload only marks the pending message failed; nothing is sent.
        if (!success) {
            adapter.markSendFailed(sendMsgId);
            return;
        }
        ConsultMessage msg = adapter.findBySendId(sendMsgId);
        // If no pending message has this send id, a toast is shown and nothing is sent.
        if (msg == null) {
            ToastUtil2.showToast("");
            return;
        }
        // The uploaded URL replaces the local content and the pending flag is cleared before
        // redraw and send, so the message is sent with the remote address.
        msg.replyContent = atta.getUrl();//上传地址
        msg.is7NError = false;
        // 显示消息
        adapter.notifyDataSetChanged();
        //发送消息
        sendMessage(msg, consultId);
    }

    /**
     * Applies the result of a consult action. 1 and 4 move to status 3, reload, update the
     * adapter's consult id and tell the video pager (types 5 and 4). 2 moves to status 4, reloads
     * and closes the page. 6 cancels: status -1 and a type 8 event. Each case sets the status
     * before refreshing, because the refresh reads it.
     */
    @Override
    protected void onConsultLoaded(int action, ConsultsRes data) {
        switch (action) {
            case 1:
                this.consultDetail.consultStatus = "3";
                refreshConsultStatusViews();
                loadConsultById(consultId);
                followDocpatId = data.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                ConsultEvent grabEvent = new ConsultEvent();
                grabEvent.cls = MDocConsultVideoPagerActivity.class;
                grabEvent.type = 5;
                EventBus.getDefault().post(grabEvent);
                break;
            case 2:
                this.consultDetail.consultStatus = "4";
                refreshConsultStatusViews();
                loadConsultById(consultId);
                this.finish();
                break;
            case 6:
                // Consult info is reloaded only when the base class holds an inquiry id.
                if (!TextUtils.isEmpty(inquiryId)) reloadConsultInfo();
                ConsultEvent cancelEvent = new ConsultEvent();
                cancelEvent.setClsName(MDocConsultVideoPagerActivity.class);
                cancelEvent.type = 8;
                cancelEvent.consultId = consultDetail.id;
                EventBus.getDefault().post(cancelEvent);
                this.consultDetail.consultStatus = "-1";
                refreshConsultStatusViews();
                ToastUtil2.showToast("");
                break;
            case 4:
                followDocpatId = data.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                consultDetail.consultStatus = "3";
                refreshConsultStatusViews();
                loadConsultById(consultId);
                ConsultEvent acceptEvent = new ConsultEvent();
                acceptEvent.cls = MDocConsultVideoPagerActivity.class;
                acceptEvent.type = 4;
                EventBus.getDefault().post(acceptEvent);
                break;
        }
    }

    @Override
    protected void onBarClick(int index) {
        // Bar buttons: 0x05 opens the report query, 0x04 opens the common-phrases page, 0x03 opens
        // article choice with "3".
        switch (index) {
            case 0x05:
                queryReport();
                break;
            case 0x04:
                ActivityNavigator.startActivity(application.getActivityClass("DocCommonTalkActivity"));
                break;
            case 0x03://发文章
                ActivityNavigator.startActivity(application.getActivityClass("MDocArticlesOptionActivity"), new String[]{"3"});
                break;
        }
    }


    public void queryReport() {
        // Without an id card there is nothing to look up, so a toast is shown instead of
        // navigating.
        if (TextUtils.isEmpty(consultDetail.consulterIdcard)) {
            ToastUtil2.showToast("该患者没有要查的报告单");
            return;
        }
        // Passes id card, name, patient id and compat record, in that order.
        ActivityNavigator.startActivity(MDocQueryActivity.class, new String[]{consultDetail.consulterIdcard, consultDetail.consulterName, consultDetail.patId, consultDetail.compatRecord});
    }

    @Override
    protected void onMoreClick() {
        // One dialog is created lazily and reused for every later action.
        if (this.actionDialog == null) {
            actionDialog = new HintDialog(this);
        }
        switch (actionType) {
            case 1://完成会诊
                actionDialog.setTitleAndMsg("", "若您的问题已经解决，可以结束咨询");
                actionDialog.setLeftRightText("", "");
                actionDialog.setMsgGravity(Gravity.CENTER);
                actionDialog.setButtonColors(0xff999999, 0xffe94746);
                actionDialog.setListener(this);
                actionDialog.show();
                // Marks the dialog as the finish confirmation so onDialogBack knows to act on it.
                dialogAction = 1;
                break;
            case 2:
                ActivityNavigator.startActivity(MDocConsultEditTagActivity.class, new String[]{"3", consultId, consultDetail.getIllnessName()});
                break;
            case 4://拒绝接诊
                showTextDialog(getWindow().getCurrentFocus(), consultId);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Each id is checked in its own if rather than else-if, and none of them returns except
        // the responsible-doctor check.
        super.onClick(v);
        if (v.getId() == R.id.consult_video_date_tv) {//安排时间
            // Passes the consult info, id, the consult time as String.valueOf (the text "null"
            // when unset) and "2".
            ActivityNavigator.startActivity(ArrangeTimeActivity.class, this.consultsData.consultInfo, consultId, String.valueOf(consultDetail.consultTime), "2");
        }
        if (v.getId() == R.id.consult_me_refuse_tv) {//拒绝接诊
            actionType = 4;
            onMoreClick();
        }
        //查看详细信息
        if (v.getId() == R.id.check_detail_tv) {
            // When scrolled away from the top this scrolls back to the header; when already at the
            // top it opens the report query.
            if (!detailExpanded) {
                listView.setSelection(0);
                detailExpanded = true;
            } else {
                queryReport();
            }
        }
        if ((v.getId() == R.id.pic_txt_limit_tv) || (v.getId() == R.id.commBtnReplyCount)) {
            // Only the responsible doctor may gift replies; both doctors and their ids must be
            // non-null here.
            boolean equals = doctor.id.equals(userDocInfo.id);
            if (!equals) {
                ToastUtil2.showToast("非负责医生无法赠送");
                return;
            }
            chatKeyBoardLayout.hideInput();
            if (replyPopup == null) {
                replyPopup = new ReplyPopup(this);
                replyPopup.setListener(this);
            }
            // The popup is shown at the bottom, anchored on the currently focused view, after the
            // keyboard is closed.
            replyPopup.showLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM);
        }
        if (v.getId() == R.id.pat_ill_ll) {//跳转修改症状
            ActivityNavigator.startActivity(MDocConsultEditTagActivity.class, new String[]{"1", consultId, consultDetail.getIllnessName()});
        }
        if (v.getId() == R.id.rl_question) {
            Class<?> c = application.getActivityClass("DiseaseQuestionShowActivity");
            PneumoniaRes.PneumoniaObj pneumoniaInfo = consultDetail.pneumoniaInfo;
            // Without pneumonia data the click does nothing.
            if (pneumoniaInfo != null) {
                ActivityNavigator.startActivity(c, pneumoniaInfo.getQuestions());
            }
        }
        if (v.getId() == R.id.rl_play_video) {//播放视频
            playVideo();
        }
    }

    public void playVideo() {
        Class<?> c = application.getActivityClass("LoadingVideoActivity");
        ActivityNavigator.startActivity(c, new String[]{"", videoUrl});
    }

    @Override
    public void onDialogBack(int dialogType, int eventType, String... values) {
        // Acts only for the finish dialog, and only on the confirm event (type 2).
        if (dialogAction == 1) {
            if (eventType == 2) {//确定对话框
                if (consultDetail != null) {
                    // When the chat fragment exists and a handle time is known, a closing text
                    // spanning handle time to now is posted into it first. The finish action below
                    // runs in either case.
                    if (infoFragment != null) {
                        Date handleTime = consultDetail.handleTime;//接诊时间
                        if (handleTime != null) {
                            long time = handleTime.getTime();
                            MessageInfo messageInfo = MessageInfoUtil.buildTextMessage("该咨询已结束，咨询时间（" + CommonUtil.formatTime(time + "") + "--" + CommonUtil.getNowTime() + "");
                            infoFragment.sendChatMessage(messageInfo);
                        }
                    }
                }
                doConsultAction(consultId, 11, "");//完成会诊
            }
        }
    }

    @Override
    public void onPopupBack(int popupType, int eventType, Object data) {

    }

    @Override
    public void onReplySelected(int actionType) {
        // The write option opens a dialog for a custom number, which comes back through onConfirm.
        // Options 0, 1 and 2 add 1, 3 and 5 replies; for example, choosing 1 submits 3.
        if (actionType == R.id.write_ll) {
            if (writeDialog == null) {
                writeDialog = new SetPriceDialog(this, R.style.TextDialog);
                writeDialog.setCallback(this);
            }
            writeDialog.fillContent("患者在咨询时最多能回复", "", "");
            writeDialog.showWithMode(3);
        }
        if (actionType == 0) {
            submitSessionAction(consultId, 1);
        }
        if (actionType == 1) {
            submitSessionAction(consultId, 3);
        }
        if (actionType == 2) {//添加5次
            submitSessionAction(consultId, 5);
        }
    }

    @Override
    public void onConfirm(String value, int mode) {
        // The typed value is parsed and submitted as the number of replies to add.
        int count = IntParser.parse(value);
        submitSessionAction(consultId, count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ShareEvent event) {
        // Ignored unless toCompareTag accepts this activity. Only type 3 is used, and its bean is
        // sent as an article message in JSON.
        if (!event.toCompareTag(this)) return;
        if (event.type == 3) {
            onInputContent(4, JsonUtils.toJson(event.bean), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        if (!event.toCompareTag(this)) return;
        // Type 1 updates the illness name in the model and the header. Type 2 marks the
        // consultation as chosen and refreshes the status views.
        switch (event.type) {
            case 1:
                consultDetail.setIllnessName(event.illnessName);
                illnessView.setText(consultDetail.getIllnessName() + "");
                break;
            case 2://  更新标星
                consultDetail.isChoice = true;
                refreshConsultStatusViews();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        if (!event.toCompareTag(this)) return;
        // Events for another consultation are dropped; a cleared consultId after destroy matches
        // nothing non-empty.
        if (!this.consultId.equals(event.consultId)) return;
        switch (event.type) {
            // Type 1 broadcasts a type 12345 event with no consult id, closes this page when
            // asked, and cancels the push notification when its id is non-zero.
            case 1:
                ActivityEvent activityEvent = new ActivityEvent();
                activityEvent.type = 12345;
                EventBus.getDefault().post(activityEvent);
                if (event.closeCurrent) {//结束当前页面
                    this.finish();
                }
                if (event.notifyId != 0) {
                    XGPushManager.cancelNotifaction(this, event.notifyId);
                }
                break;
            case 3:
                // Type 3 runs the same path as a finished action; that path does not read data, so
                // null is passed.
                onConsultLoaded(2, null);
                break;
        }
    }

    /**
     * 更新输入值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        if (!event.toCompareTag(this)) return;
        // Empty text never overwrites the current input.
        if (TextUtils.isEmpty(event.text)) return;
        chatKeyBoardLayout.setEditText(event.text);
    }

    /**
     * 安排时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrangeTimeEvent event) {
        if (!event.toCompareTag(this)) return;
        //刷新页面
        dialogShow();
        loadConsultById(consultId);
        Date time = event.consultInfo.consultTime;//会诊时间
        if (time != null) {
            long consultTime = time.getTime();
            // A null or zero time sends no notice to the patient.
            if (consultTime == 0) return;
            String timeStr = CommonUtil.formatTime(consultTime + "");
            V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage("医生已接受您的问诊，并安排通话在" + timeStr + ",请按时等候接听");
            // The notice goes to the patient's id from the last load; the result callbacks do
            // nothing.
            V2TIMManager.getMessageManager().sendMessage(msg, consultsData.userPat.id, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback() {
                @Override
                public void onSuccess(Object data) {
                    onMessageSent((V2TIMMessage) data);
                }

                public void onMessageSent(V2TIMMessage msg) {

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

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against the keyboard layout not having been found.
        if (chatKeyBoardLayout == null) return;
        chatKeyBoardLayout.hideInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the ActivityEvent id check no longer matches this consultation.
        consultId = "";
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any first row other than the header means the detail is out of view: the arrow points
        // up, and a click scrolls to the top. At row 0 the right arrow is shown, and a click opens
        // the report query.
        if ((firstVisibleItem != 0)) {
            detailExpanded = false;
            TextEllipsizer.setTextDrawable(this, detailView, R.mipmap.arrow_top, "", 2);
        } else {
            detailExpanded = true;
            TextEllipsizer.setTextDrawable(this, detailView, R.mipmap.arrows_right, "", 2);
        }

    }

    @Override
    public void onInputChanged(Editable s, int start) {

    }

    @Override
    public void onCancel(int mode) {

    }

    //点击事件
    @Override
    public void onClickVideoState(View v) {
        // The schedule icon opens the text dialog in status 2 and the input dialog in status 3;
        // other statuses do nothing. The enter icon arranges a time in status 2 and starts video
        // in statuses 3 and 4, posting a chat notice that the doctor joined.
        if (v.getId() == R.id.chat_video_state_iv) {//进入视频时间安排
            switch (consultDetail.consultStatus) {
                case "2":
                    showTextDialog(getWindow().getCurrentFocus(), consultId);
                    break;
                case "3":
                    showInputDialog(getWindow().getCurrentFocus(), consultId, 1);
                    break;
            }
        } else if (v.getId() == R.id.chat_enter_video_iv) {//进入视频
            switch (consultDetail.consultStatus) {
                case "2":
                    //安排视频时间
                    ActivityNavigator.startActivity(ArrangeTimeActivity.class, this.consultsData.consultInfo, consultId, String.valueOf(consultDetail.consultTime), "2");
                    break;
                case "4":
                case "3":
                    //视频会诊
                    requestMediaPermission(canEnterVideo, consultId);
                    String videoTip = application.getUserDoc().docName + "医生已进入视频";
                    onInputContent(1, videoTip, videoTip.length());
                    break;
            }
        }
    }

    //退出视频通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DocExitVideoEvent event) {
        // Every exit event posts a notice to the chat, with no tag or consult check.
        String videoTip = application.getUserDoc().docName + "医生已退出视频";
        onInputContent(1, videoTip, videoTip.length());
    }

    //显示相关内容
    private void showInfoFragment(ConsultsRes consultsRes, int viewId, int type) {
        // Without a response there is nothing to show, so the container is left as it is.
        if (consultsRes == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChatConfig.CHAT_INFO_FILE, consultsRes);
        // A new fragment replaces whatever the container holds on each call, and infoFragment
        // always points at the newest one.
        infoFragment = new ConsultChatFragment();
        infoFragment.setArguments(bundle);
        infoFragment.setConsultType(type);
        infoFragment.setFarDetailsActivity(this);
        getSupportFragmentManager().beginTransaction().replace(viewId, infoFragment).commit();
        LogUtil.debug("SupportFragmentManager ", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoRoomEvent roomEvent) {
        if (roomEvent != null) {
            // Room number 0 is ignored. Otherwise a one-to-one video starts and a notice naming
            // the responsible doctor is posted with duration 0.
            if (roomEvent.roomNum != 0) {
                startSingleVideo(roomEvent.roomNum);
                onInputContent(1, consultsData.userDocVo.docName + "医生发起了通话", 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoRoomMultiEvent roomEvent) {
        if (roomEvent != null) {
            // Same rule as the single-call handler, but it starts a group video and posts a
            // group-call notice.
            if (roomEvent.roomNum != 0) {
                startMultiVideo(roomEvent.roomNum);
                onInputContent(1, consultsData.userDocVo.docName + "医生发起了群通话", 0);
            }
        }
    }
}
