/*
 * Shows one video consultation for a logged-in doctor or nurse: a header with the patient's
 * request, a paged message list, and a bottom bar whose buttons and video keyboard depend on the
 * consultation's numeric status. onCreate builds the views and then runs onNewIntent, which calls
 * the inherited loadConsultById; the loaded result comes back through onConsultInfoLoaded, and
 * refreshConsultState turns consultDetail.consultStatus into visible controls. Messages typed or
 * shared are added to the adapter at once and sent, and send and upload results come back through
 * onRecordToggle and onAttachmentUploaded. Status-changing actions return in onConsultLoaded,
 * which rewrites the status locally, redraws and reloads. EventBus subscribers apply changes made
 * on other screens.
 */
package brirolin.ui.activity.nurse.video;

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

import com.list.library.view.refresh.head.RefreshCustomList;
import com.library.baseui.util.number.IntParser;
import com.library.baseui.utils.string.ToStringUtils;
import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.view.text.TextEllipsizer;
import com.retrofits.utils.JsonUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.msg_listener.VideoRoomEvent;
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
import brirolin.ui.activity.video.ArrangeTimeActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;
import brirolin.ui.chat2.ChatConsultFragment;
import brirolin.ui.consult.ConsultChatActivity;
import brirolin.ui.consult2.ConsultChatAdapter;
import brirolin.ui.event.ArrangeTimeEvent;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.view.ChatKeyVideoboardLayout;
import brirolin.ui.dialog.SetPriceDialog;
import brirolin.ui.popup.ReplyPopup;

import modulebase.chatconfig.ChatConfig;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.DocExitEvent;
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
 * The scroll callback tracks whether the detail header is on screen; the price-dialog, reply-popup
 * and video-keyboard callbacks carry the reply-count and video actions back into this screen.
 */
public class MNurseVideoConsultDetailsActivity extends ConsultChatActivity implements AbsListView.OnScrollListener, SetPriceDialog.SetPriceCallback, ReplyPopup.ReplyListener, ChatKeyVideoboardLayout.VideoStateListener {

    private ImageView videoPicImage;//消息列表头部，问诊详情里面的图片

    private RefreshCustomList listView;
    /**
     * Trimmed URL of the attachment chosen in onConsultInfoLoaded. It is reset to null on every
     * load, and while it is null the play button stays hidden.
     */
    public String videoUrl;
    /**
     * Created only by showChatFragment. onDialogBack sends the closing text through it only when
     * it is not null.
     */
    ChatConsultFragment chatFragment;
    private View headView;//患者问诊详情头部

    private TextView questionText;//疾病问诊描述内容
    private RelativeLayout questionLayout;

    private TextView refuseView, answerView, cancelView, finishView;//底部操作按钮
    private TextView checkDetailView, patNameView, illnessView, videoDataView, consultTextView, deptAnswerView;//问诊详情头部显示问诊的信息
    private TextView consultTimeView, docNameView;//左下角 时间 姓名
    private TextView tipsNewsView;//温馨提示内容
    private View playVideoLayout;//患者头部视图播放按钮
    private TextView videoDateView;//底部 视频时间
    private TextView limitView;//底部 剩余回复
    private CardView tipsCardView;
    private ImageView docHeadImage;//左下角头像
    private ImagesLayout imagesLayout;
    private LinearLayout startLayout;

    /**
     * userDoc is the consultation's responsible doctor from cons.userDocVo. onClick compares its
     * id with currentDoc.id to decide who may open the reply popup.
     */
    private Doc currentDoc, userDoc;//当前用户，所属医生

    /**
     * Starts as the "arg0" extra and is replaced by a different non-empty "consultId" extra in
     * onNewIntent. It is cleared to an empty string in onDestroy, so later ActivityEvents stop
     * matching.
     */
    private String consultId;
    private ConsultInfo consultDetail;
    private ConsultsRes consultsRes;
    /**
     * Preformatted appointment time from the loaded result. refreshConsultState places it in the
     * status-3 date texts.
     */
    private String consultTimeFormat;
    /**
     * Comes from cons.isVideoConsult(). It is passed to every initVideoKeyboard call and to
     * requestMediaPermission, and it picks between the two status-3 layouts before the appointment
     * time.
     */
    private boolean canEnterVideo;
    private String extraArg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. EventBus is registered before anything loads so events posted during
        // loading reach the subscribers below. initViews must run before onNewIntent because
        // onNewIntent may call adapter.setData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_video_details_layout, true);
        EventBus.getDefault().register(this);
        initView();
        initViews();
        initHelpers();
        setBarTvText(1, "");

        consultId = getStringExtra("arg0");
        // Sends the launching intent through the same path a later re-launch uses, so first load
        // and reload share one code path.
        onNewIntent(getIntent());
        // Runs after the load is started and forces the date row and reply button visible. It also
        // sets the inherited isInConsult flag. refreshConsultState hides both again for status -1.
        showDateAndButton();
    }

    private ChatKeyVideoboardLayout videoKeyboardLayout;
    private CommonButton replyButton;
    private SetPriceDialog setPriceDialog;
    private ReplyPopup replyPopup;
    /**
     * Id from cons.getFollowDocpatId(). It is handed to the adapter with setConsultId and replaced
     * whenever an accept or grab action returns a new result.
     */
    private String followDocpatId;
    /**
     * Set from consultDetail.isConsultDoc(). It only decides whether status 1 or 2 triggers the
     * pager notification in onConsultInfoLoaded.
     */
    private boolean isConsultDoc;

    private void showDateAndButton() {
        findViewById(R.id.consult_video_date_ll).setVisibility(View.VISIBLE);
        replyButton.setVisibility(View.VISIBLE);
        isInConsult = true;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // When arg0 is "norest", nothing is reloaded. When a different non-empty consultId
        // arrives, both bar texts and the message list are cleared first, so the old
        // consultation's messages never show under the new id.
        String tempConsultId = getStringExtra("consultId");
        String resetFlag = getStringExtra("arg0");
        extraArg = getStringExtra("arg1");
        if ("norest".equals(resetFlag)) return;
        if (!TextUtils.isEmpty(tempConsultId) && !tempConsultId.equals(consultId)) {
            consultId = tempConsultId;
            setBarTvText(1, "");
            setBarTvText(2, "");
            adapter.setData(new ArrayList<>());
        }
        LogUtil.log("------", consultId + "");
        // Records the id in application.currentConsultId in the same expression that starts the
        // load.
        loadConsultById(application.currentConsultId = consultId);
    }

    private void initHeadView() {//加载消息列表头部，问诊详情
        // Inflated with no parent and not attached here. onMessagesLoaded adds it to, or removes
        // it from, the list as a header view, so its children must be looked up on headView rather
        // than on the activity.
        headView = LayoutInflater.from(this).inflate(R.layout.m_consult_item_consult_video_details_head_layout, null);
        headView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        videoPicImage = headView.findViewById(R.id.iv_video_pic);
        playVideoLayout = headView.findViewById(R.id.rl_play_video);
        playVideoLayout.setOnClickListener(this);
        illnessView = headView.findViewById(R.id.pat_ill_tv);
        videoDataView = headView.findViewById(R.id.vidoe_data_tv);
        consultTextView = headView.findViewById(R.id.consult_text_tv);
        imagesLayout = headView.findViewById(R.id.consult_imsge_tv);

        docHeadImage = headView.findViewById(R.id.doc_response_head_iv);
        docNameView = headView.findViewById(R.id.doc_response_name_iv);
        consultTimeView = headView.findViewById(R.id.consult_time_tv);
    }

    public void initViews() {
        questionLayout = findViewById(R.id.rl_question);
        questionLayout.setOnClickListener(this);
        questionText = this.findViewById(R.id.tv_question);
        patNameView = this.findViewById(R.id.pat_name_tv);
        checkDetailView = this.findViewById(R.id.check_detail_tv);
        tipsCardView = this.findViewById(R.id.cnsult_tips_news_cv);
        tipsNewsView = this.findViewById(R.id.cnsult_tips_news_tv);
        videoDateView = this.findViewById(R.id.consult_video_date_tv);
        limitView = this.findViewById(R.id.pic_txt_limit_tv);
        limitView.setVisibility(View.GONE);
        startLayout = this.findViewById(R.id.consult_start_ll);
        deptAnswerView = this.findViewById(R.id.consult_dept_answer_tv);
        refuseView = this.findViewById(R.id.consult_me_refuse_tv);
        answerView = this.findViewById(R.id.consult_me_answer_tv);
        cancelView = this.findViewById(R.id.consult_cancel_tv);
        finishView = this.findViewById(R.id.consult_finfish_tv);
        videoKeyboardLayout = this.findViewById(R.id.chat_key_board_layout);
        replyButton = this.findViewById(R.id.commBtnReplyCount);

        refuseView.setOnClickListener(this);
        answerView.setOnClickListener(this);
        checkDetailView.setOnClickListener(this);
        deptAnswerView.setOnClickListener(this);
        listView = this.findViewById(R.id.lv);
        adapter = new ConsultChatAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeadType(2);
        listView.setOnLoadingListener(new RefreshListener());
        listView.setOnScrollListener(this);
        // Any touch on the list closes the soft input. Returning false leaves the touch for the
        // list's own scrolling and item clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videoKeyboardLayout.hideInput();
                return false;
            }
        });
        adapter.setActionListener(new ChatInputListener());

        // Adds 100 pixels of transparent space below the last message. scrollToBottom's target
        // index counts this footer.
        TextView footerView = new TextView(this);
        footerView.setHeight(100);
        footerView.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(footerView);

        initHeadView();

        //设置医生相关的
        currentDoc = application.getDoc();
        // With no doctor profile, a Doc is built from the nurse login so the adapter and later
        // code that reads currentDoc.id and docName have a sender object. If the nurse info is
        // also missing, the Doc keeps its default fields.
        if (currentDoc == null) {
            currentDoc = new Doc();
            NurseLoginRes.LoginUserInfo info = application.getNurseInfo();
            if (null != info) {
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
     * patient is the patient record from the loaded result and must be set before bindDoctorInfo
     * runs. expandedDetail means the header is in view: the check-detail tap opens the report when
     * it is true and scrolls to the top when it is false.
     */
    private Pat patient;
    private boolean expandedDetail = false;



    @Override
    protected void onConsultInfoLoaded(ConsultsRes cons) {
        consultsRes = cons;
        // Caches the values that refreshConsultState and the click handlers read later. It must
        // finish before refreshConsultState, which reads consultDetail and consultTimeFormat.
        consultTimeFormat = cons.consultTimeFormat;
        followDocpatId = cons.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);
        patient = cons.userPat;
        expandedDetail = true;
        TextEllipsizer.setDrawable(this, checkDetailView, R.mipmap.arrows_right, "", 2);

        consultDetail = cons.consultInfo;
        consultDetail.compatRecord = cons.getCompatRecord();
        consultTextView.setText(consultDetail.consultContent);
        patNameView.setText(consultDetail.consulterName + "    " + GenderUtil.getGenderName(consultDetail.consulterGender) + "    " + consultDetail.getConsulterAge() + "");
        illnessView.setText(consultDetail.getIllnessName() + "");

        if (TextUtils.isEmpty(consultDetail.hopeTime)) {
            videoDataView.setText("");
        } else {
            videoDataView.setText(consultDetail.hopeTime);
        }
        ArrayList<String> imgs = cons.getImageUrls();
        if (imgs == null || imgs.size() == 0) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setImages(this, imgs, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        }

        // Clears the previous video first, so a reload without a video attachment does not keep
        // the old thumbnail and play button.
        videoUrl = null;
        playVideoLayout.setVisibility(View.GONE);
        List<AttaRes> attaList = cons.attaList;
        if (attaList != null && attaList.size() > 0) {
            // Stops at the first attachment whose URL passes the check. Its trimmed URL is used
            // both for playback and as the thumbnail source, with default_image as the
            // placeholder.
            for (AttaRes attaRes : attaList) {
                if (attaRes.getUrl().contains("")) {
                    videoUrl = attaRes.getUrl().trim();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, videoUrl, R.mipmap.default_image, videoPicImage);
        }

        userDoc = cons.userDocVo;

        consultTimeView.setText(DateFormatUtil.format(cons.consultInfo.createTime, DateFormatUtil.FORMAT_CREATE_TIME));

        isConsultDoc = consultDetail.isConsultDoc();
        String consultStatus = consultDetail.consultStatus;
        // A missing or non-numeric status becomes -2. That matches none of the branches below, so
        // refreshConsultState falls through to its final branch and hides the tips, start,
        // keyboard and action views.
        int status = IntParser.parseOrDefault(consultStatus, -2);
        canEnterVideo = cons.isVideoConsult();

        videoKeyboardLayout.setOnClickVideoStateListener(this);//设置监听视频Layout

        // Tells MDocConsultPagerActivtity that this consultation was opened. Status 3 always sends
        // type 10. Status 1 or 2 sends type 9, but only when isConsultDoc is true. For example,
        // status 2 with isConsultDoc false sends nothing.
        if ((isConsultDoc && (status == 1 || status == 2)) || status == 3) {
            ConsultEvent consultEvent = new ConsultEvent();
            consultEvent.setClsName(MDocConsultPagerActivtity.class);
            consultEvent.type = status == 3 ? 10 : 9;
            consultEvent.consultId = consultDetail.id;
            EventBus.getDefault().post(consultEvent);
        }

        refreshConsultState();
        bindDoctorInfo();
        // A non-empty arg1 is forwarded with this consultId to MDocConsultVideoPagerActivity.
        // Integer.parseInt throws NumberFormatException when arg1 is not numeric.
        if (!TextUtils.isEmpty(getStringExtra("arg1"))) {
            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.consultId = consultId;
            activityEvent.type = Integer.parseInt(getStringExtra("arg1"));
            activityEvent.cls = MDocConsultVideoPagerActivity.class;
            EventBus.getDefault().post(activityEvent);
        }

        // The question row appears only when pneumoniaSwitch is exactly "1". Any other value,
        // including null, hides it.
        if (TextUtils.equals("1", cons.consultInfo.pneumoniaSwitch)) {
            questionLayout.setVisibility(View.VISIBLE);
            questionText.setText(consultDetail.pneumoniaTitle);
        } else {
            questionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Despite the field names, these views show the patient: the avatar is loaded from
     * patient.patAvatar with a gender-based fallback icon, and the name comes from
     * patient.patName.
     */
    private void bindDoctorInfo() {
        //患者头像和姓名
        ImageLoader.loadAvatar(this, patient.patAvatar, GenderUtil.getGenderIcon(patient.patGender), docHeadImage);
        docNameView.setText(patient.patName);
        docHeadImage.setVisibility(View.VISIBLE);
        docNameView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> reply, boolean isFromStart, boolean isLast, boolean isSuccess) {
        // The loading indicator is stopped before the success check, so a failed page still ends
        // the spinner.
        listView.finishLoadMore();
        if (!isSuccess) return;

        // A first page replaces the data, detaches the header and clears stored notifications for
        // this consultation. An older page is inserted at index 0, above the current messages.
        if (isFromStart) {
            adapter.setData(reply);
            listView.removeHeaderView(headView);
            NotifyBeanManager.handleNotifyBean(this, consultId);
        } else {
            adapter.addItemsAt(0, reply);
        }
        // Pull-to-refresh stays enabled only while more pages remain, and the header is attached
        // in that same case.
        listView.setRefreshEnabled(!isLast);
        if (!isLast) {
            listView.addHeaderView(headView);
        }
        if (reply.size() > 1) {
            expandedDetail = false;
        }
        // Selects the position equal to the page size. After 20 older messages are prepended, the
        // list lands near the message that was first before the insert instead of jumping to the
        // top.
        listView.selectPosition(reply.size());
    }

    @Override
    protected void onKeyboardVisible(boolean isVisible) {
        if (isVisible) scrollToBottom();
    }

    private void scrollToBottom() {
        // Targets one past the adapter's count because the list view also holds the header and the
        // footer spacer, so the tail of the list comes into view.
        listView.setSelection(adapter.getCount() + 1);
    }

    //设置回复内容
    private void updateReplyCount(TextView replyView, boolean showReply, Integer replyCount, int consultStatus) {
        if (!showReply) {
            replyView.setVisibility(View.GONE);
            replyView.setVisibility(View.GONE);
            return;
        }
        Spanned res = null;
        // Clears the old click listener first, so a listener set in the zero-count state does not
        // remain once the count becomes positive.
        replyView.setOnClickListener(null);
        replyView.setVisibility(View.VISIBLE);
        if (replyCount < 0) {//负数不显示
            replyView.setVisibility(View.GONE);
            return;
        }

        // A count of zero makes both the given view and replyButton clickable, and onClick then
        // opens the reply popup. A positive count, for example 3, shows the number and leaves the
        // view without a listener.
        if (replyCount == 0) {// 无法回复：0
            replyView.setOnClickListener(this);
            res = ToStringUtils.toSpannedColor(new String[]{"", ""}, new String[]{"患者无法回复 | ", ""});

            replyButton.setOnClickListener(this);
        }
        if (replyCount > 0 && consultStatus == 1) {
            res = ToStringUtils.toSpannedColor(new String[]{"", "", ""}, new String[]{"", replyCount + "", ""});
        }
        if (replyCount > 0 && consultStatus != 1) {
            res = ToStringUtils.toSpannedColor(new String[]{"", "", ""}, new String[]{"", replyCount + "", ""});

        }

        // If replyCount is positive, res was built by one of the positive-count branches. The only
        // shown caller passes 2 as consultStatus.
        replyView.setText(res);
    }


    private void refreshConsultState() {

        // Runs in two passes. The first sets the date text and the video keyboard mode for the
        // status. The second sets the visibility of the panels. It is called again after every
        // local status change.
        String consultStatus = consultDetail.consultStatus;
        int status = IntParser.parseOrDefault(consultStatus, -2);
        if (status == 2) {
            // For status 2, the remaining deadline from getConsultVideoEndTime(true) is put in
            // front of the fixed text, and the keyboard gets the real status.
            String remaindTime = consultDetail.getConsultVideoEndTime(true);
            videoDateView.setText(ToStringUtils.toSpannedColor(new String[]{"", "", ""}, new String[]{"", remaindTime + "安排视频时间", ",系统将自动取消申请并为患者退款"}));
            initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), consultStatus, canEnterVideo);
            setBarTvText(2, "");

        } else if (status == 3) {
            // Before the appointment time, a screen without video access gets a clickable date
            // (onClick opens ArrangeTimeActivity) and keyboard mode "3". Otherwise, both before
            // and after the appointment, the keyboard gets mode "5", a value used only for the
            // keyboard.
            if (consultDetail.consultTime.getTime() > System.currentTimeMillis()) {//未到约定时间
                if (!canEnterVideo) {
                    videoDateView.setText(ToStringUtils.toSpannedColor(new String[]{"", "", "", ""}, new String[]{"", consultTimeFormat, "", ""}));
                    videoDateView.setOnClickListener(this);
                    initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), consultStatus, canEnterVideo);
                } else {
                    setBarTvText(2, "");
                    videoDateView.setText(ToStringUtils.toSpannedColor(new String[]{"", "", ""}, new String[]{"您已安排视频在", consultTimeFormat, ""}));
                    initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), "5", canEnterVideo);
                }

            } else {//已到约定时间
                setBarTvText(2, "");
                videoDateView.setText(ToStringUtils.toSpannedColor(new String[]{"", "", ""}, new String[]{"您已安排视频在", consultTimeFormat, ""}));
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), "5", canEnterVideo);
            }


            showChatFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_THREE);
            Log.e("", "");
        } else if (status == -1 || status == 4 || status == 6) {

            setBarTvText(2, "");

            // Statuses -1, 4 and 6 show the completion time, but only 4 and 6 set up the keyboard,
            // with the status itself as the mode string.
            videoDateView.setText(ToStringUtils.toSpannedColor(new String[]{"", "", ""}, new String[]{"视频时间已于：", DateFormatUtil.format(consultDetail.completeTime, DateFormatUtil.FORMAT_COMPLETE_TIME), ""}));
            //status 作为键盘视频状态参数
            if (status == 4 || status == 6) {
                initVideoKeyboard((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), "" + status, canEnterVideo);
            }
        }
        // Status -1 hides every action panel and the keyboard, shows only the cancelled view, and
        // also hides the date row and reply button that showDateAndButton made visible.
        if (status == -1) {//已取消
            tipsCardView.setVisibility(View.GONE);
            limitView.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            videoKeyboardLayout.setVisibility(View.GONE);
            finishView.setVisibility(View.GONE);
            deptAnswerView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            findViewById(R.id.consult_video_date_ll).setVisibility(View.GONE);
            replyButton.setVisibility(View.GONE);
        } else if (status == 2 || status == 3 || status == 4 || status == 6) {
            tipsCardView.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            finishView.setVisibility(View.GONE);
            deptAnswerView.setVisibility(View.GONE);
            // The keyboard is shown for 2, 4 and 6. For 3 it is hidden, and the chat fragment
            // placed in rl_infos is shown instead.
            if (status == 4 || status == 6||status==2) {
                videoKeyboardLayout.setVisibility(View.VISIBLE);
            } else {
                videoKeyboardLayout.setVisibility(View.GONE);
            }
            updateReplyCount(replyButton, true, consultDetail.getReplynum(), 2);
            // pendingAction 1 makes onMoreClick offer the end-consultation dialog for all four of
            // these statuses.
            pendingAction = 1;
            if (status == 3) {
                showChatFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_THREE);
            }
        } else {
            // Covers status 1, the parse fallback -2 and any other value. The reply button and
            // date row are left as they were.
            tipsCardView.setVisibility(View.GONE);
            limitView.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            videoKeyboardLayout.setVisibility(View.GONE);
            finishView.setVisibility(View.GONE);
            deptAnswerView.setVisibility(View.GONE);
        }

    }


    private ConsultChatAdapter adapter;

    @Override
    public void onInputContent(int contentType, String content, int bizContent) {
        // Maps the input type code to a message kind, and unknown codes return without change.
        // Types 2 and 3 are flagged is7NError; onAttachmentUploaded later replaces their content
        // with the uploaded URL, clears the flag and sends again. Articles (type 4) always carry
        // bizContent 0.
        ConsultMessage msg = null;
        switch (contentType) {
            case 1:
                msg = adapter.buildMessage("TEXT", content, bizContent);
                break;
            case 2:
                msg = adapter.buildMessage("", content, bizContent);
                msg.is7NError = true;
                break;
            case 3:
                msg = adapter.buildMessage("AUDIO", content, bizContent);
                msg.is7NError = true;
                break;
            case 4:
                msg = adapter.buildMessage("ARTICLE", content, 0);
                break;
            case 5:
                msg = adapter.buildMessage("AUDIO", content, bizContent);
                break;
            case 6:
                msg = adapter.buildMessage("VEDIO", content, bizContent);
                break;
            case 7:
                msg = adapter.buildMessage("PDF", content, bizContent);
                break;
            default:
                break;
        }
        if (msg == null) return;
        // The message is shown in the adapter with currentDoc as sender before it is sent, and its
        // send state is updated later by sendId in onRecordToggle.
        ConsultReplyRes cr = new ConsultReplyRes();
        cr.consultMessage = msg;
        cr.userDocVo = currentDoc;
        adapter.addItem(cr);
        sendMessage(msg, consultId);

        scrollToBottom();
    }

    @Override
    protected void onRecordToggle(String sendId, boolean isSuccess) {
        // Send state 0 marks success and 2 marks failure for that sendId. If the adapter then
        // holds only doctor messages, the consultation is reloaded, even when the send failed.
        int sendType = isSuccess ? 0 : 2;
        adapter.updateSendType(sendId, sendType);
        if (adapter.isOnlyDocMessage()) {
            loadConsultById(consultId);
        }
        if (!isSuccess) return;
        // Only a successful send raises the local reply count and reports it to the pager. For
        // example, replyCount 4 becomes 5 and the event carries "5".
        int sendNum = consultDetail.getReplyCount() + 1;
        consultDetail.replyCount = sendNum;
        ConsultEvent event = new ConsultEvent();
        event.setClsName(MDocConsultPagerActivtity.class);
        event.type = 7;
        event.consultId = consultDetail.id;
        event.replyCount = sendNum + "";
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onAttachmentUploaded(AttaRes file, String sendId, boolean isSuccess) {
        // A failed upload marks the pending message as failed. If the sendId is no longer in the
        // adapter, a toast is shown and nothing is sent.
        if (!isSuccess) {
            adapter.markSendFailed(sendId);
            return;
        }
        ConsultMessage msg = adapter.findBySendId(sendId);
        if (msg == null) {
            ToastUtil2.show("");
            return;
        }
        msg.replyContent = file.getUrl();
        msg.is7NError = false;
        adapter.notifyDataSetChanged();
        sendMessage(msg, consultId);
    }

    @Override
    protected void onConsultLoaded(int actionType, ConsultsRes ret) {
        // Each action result first writes the new status locally and redraws, so the screen
        // changes before the reload started right after it returns.
        switch (actionType) {
            // Action 6 reloads the inquiry when inquiryId is set, posts a type 8 ConsultEvent
            // tagged with this class, and sets the local status to "-1".
            case 6:
                if (!TextUtils.isEmpty(inquiryId)) {
                    reloadConsultInfo();
                }
                ConsultEvent cancelEvent = new ConsultEvent();
                cancelEvent.setClsName(MNurseVideoConsultDetailsActivity.class);
                cancelEvent.type = 8;
                cancelEvent.consultId = consultDetail.id;
                EventBus.getDefault().post(cancelEvent);
                consultDetail.consultStatus = "-1";
                refreshConsultState();
                ToastUtil2.show("");
                LogUtil.print("ssss");
                break;
            // Actions 1 and 4 both move to status "3", take the new followDocpatId from ret, and
            // notify the video pager with type 5 or type 4.
            case 1:
                consultDetail.consultStatus = "3";
                refreshConsultState();
                loadConsultById(consultId);
                followDocpatId = ret.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                ConsultEvent grabEvent = new ConsultEvent();
                grabEvent.cls = MDocConsultVideoPagerActivity.class;
                grabEvent.type = 5;
                EventBus.getDefault().post(grabEvent);
                break;
            case 4:
                followDocpatId = ret.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                consultDetail.consultStatus = "3";
                refreshConsultState();
                loadConsultById(consultId);
                ConsultEvent acceptEvent = new ConsultEvent();
                acceptEvent.cls = MDocConsultVideoPagerActivity.class;
                acceptEvent.type = 4;
                EventBus.getDefault().post(acceptEvent);

                break;
            // Action 2 sets status "4" and closes the screen. It never reads ret, which is why
            // onBack(ActivityEvent) can pass null for it.
            case 2:
                consultDetail.consultStatus = "4";
                refreshConsultState();
                loadConsultById(consultId);
                finish();
                break;
        }
    }

    @Override
    protected void onBarClick(int count) {
        // Bar button 3 opens the article chooser in mode "3", 4 opens the common-phrase list and 5
        // opens the report. The first two screens are looked up by name through
        // application.getActivityClass.
        switch (count) {
            case 3:
                Class destClass = application.getActivityClass("MDocArticlesOptionActivity");
                ActivityNavigator.startActivityWithArgs(destClass, new String[]{"3"});
                break;
            case 4:
                ActivityNavigator.startActivity(application.getActivityClass("DocCommonTalkActivity"));
                break;
            case 5:
                openReport();
                break;
        }
    }

    public void openReport() {
        // Reports are looked up by the consulter's ID card, so without one only a toast is shown.
        // compatRecord is the value attached in onConsultInfoLoaded.
        if (TextUtils.isEmpty(consultDetail.consulterIdcard)) {
            ToastUtil2.show("该患者没有要查的报告单");
            return;
        }
        ActivityNavigator.startActivityWithArgs(MDocQueryActivity.class, new String[]{consultDetail.consulterIdcard, consultDetail.consulterName, consultDetail.patId,consultDetail.compatRecord});
    }

    /**
     * Chooses what onMoreClick does: 1 is set by refreshConsultState and 4 by the refuse button.
     * dialogAction records which dialog is open, so onDialogBack reacts only to the
     * end-consultation dialog.
     */
    private int pendingAction;
    private HintDialog hintDialog;
    private int dialogAction = -1;

    @Override
    protected void onMoreClick() {

        int status = IntParser.parseOrDefault(consultDetail.consultStatus, -2);
        //切换医生
        if (status == 2) {
            ActivityNavigator.startActivityWithArgs(ChangeDocActivity.class, new String[]{"" + consultId});
            return;
        }
        // The dialog is created once and reused. Its listener is this activity, so the button
        // result arrives in onDialogBack.
        if (hintDialog == null) hintDialog = new HintDialog(this);
        switch (pendingAction) {
            case 1:
                hintDialog.setTitleAndMsg("", "若您的问题已经解决，可以结束咨询");
                hintDialog.setLeftRightText("", "");
                hintDialog.setMsgGravity(Gravity.CENTER);
                hintDialog.setButtonColors(0xff999999, 0xffe94746);
                hintDialog.setListener(this);
                hintDialog.show();
                dialogAction = 1;
                break;
            case 2:
                ActivityNavigator.startActivityWithArgs(MDocConsultEditTagActivity.class, new String[]{"3", consultId, consultDetail.getIllnessName()});
                break;
            case 4:
                showTextDialog(getWindow().getCurrentFocus(), consultId);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.consult_video_date_tv == id) {
            // The appointment time is passed as String.valueOf of the Date, which is "null" when
            // consultTime is not set.
            String consultTimeStr = String.valueOf(consultDetail.consultTime);
            ActivityNavigator.startActivityWithArgs(ArrangeTimeActivity.class, new String[]{consultId, consultTimeStr});
        }

        // Refuse goes through onMoreClick with pendingAction 4, which opens the text dialog unless
        // the status is 2.
        if (R.id.consult_me_refuse_tv == id) {
            pendingAction = 4;
            onMoreClick();
        }
        // The first tap while the header is off screen scrolls to the top. A tap while it is
        // visible opens the report. onScroll resets the flag on every scroll.
        if (R.id.check_detail_tv == id) {
            if (!expandedDetail) {
                listView.setSelection(0);
                expandedDetail = true;
            } else {
                openReport();
            }
        }
        // Only the responsible doctor may change the reply count. Others get a toast. The keyboard
        // is hidden before the lazily created popup is shown at the bottom.
        if (R.id.pic_txt_limit_tv == id || id == R.id.commBtnReplyCount) {
            if (!currentDoc.id.equals(userDoc.id)) {
                ToastUtil2.show("非负责医生无法赠送");
                return;
            }

            videoKeyboardLayout.hideInput();

            if (replyPopup == null) {
                replyPopup = new ReplyPopup(this);
                replyPopup.setListener(this);
            }


            replyPopup.showLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM);
        }
        if (id == R.id.pat_ill_ll) {
            ActivityNavigator.startActivityWithArgs(MDocConsultEditTagActivity.class, new String[]{"1", consultId, consultDetail.getIllnessName()});
        }

        if (R.id.rl_question == id) {
            Class nextClass = application.getActivityClass("DiseaseQuestionShowActivity");
            PneumoniaRes.PneumoniaObj pneumoniaInfo = consultDetail.pneumoniaInfo;
            // The question screen opens only when pneumoniaInfo is present. Otherwise the tap does
            // nothing.
            if (pneumoniaInfo != null) {
                ActivityNavigator.startActivityWithArgs(nextClass, pneumoniaInfo.getQuestions());
            }
        } else if (R.id.rl_play_video == id) {
           playVideo();
        }
    }

    public void playVideo(){
        // Passes videoUrl to the player screen looked up by name. The play button that calls this
        // is visible only when videoUrl is non-empty.
        ActivityNavigator.startActivityWithArgs(application.getActivityClass("LoadingVideoActivity"), new String[]{"", videoUrl});
    }

    @Override
    public void onDialogBack(int tag, int result, String... values) {
        //确认结束咨询
        if (dialogAction == 1 && result == 2) {
            if (consultDetail != null && chatFragment != null) {
                Date cancelTime = consultDetail.handleTime;
                if (cancelTime != null) {
                    long timeLong = cancelTime.getTime();
                    String cancelTimeText = CommonUtil.formatTime("" + timeLong);
                    MessageInfo info = MessageInfoUtil.buildTextMessage("该咨询已结束，咨询时间（" + cancelTimeText + "--" + CommonUtil.getNowTime() + "");
                    chatFragment.sendMessage(info);
                }
            }
            doConsultAction(consultId, 8, "");
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onInputChanged(Editable s, int inputType) {
    }

    @Override
    public void onReplySelected(int id) {
        // write_ll opens the number dialog in mode 3, whose value comes back through onConfirm.
        // Popup ids 0, 1 and 2 submit the preset counts 1, 3 and 5; for example, id 1 submits 3.
        if (id == R.id.write_ll) {
            if (setPriceDialog == null) {
                setPriceDialog = new SetPriceDialog(this, R.style.TextDialog);
                setPriceDialog.setCallback(this);
            }
            setPriceDialog.fillContent("患者在咨询时最多能回复", "", "");
            setPriceDialog.showWithMode(3);
        }
        if (id == 0) {
            submitSessionAction(consultId, 1);
        }
        if (id == 1) {
            submitSessionAction(consultId, 3);
        }
        if (id == 2) {
            submitSessionAction(consultId, 5);
        }
    }

    @Override
    public void onCancel(int mode) {
    }

    @Override
    public void onConfirm(String reason, int tag) {
        // The number typed in the dialog arrives as text and is parsed before it is submitted as
        // the reply count.
        submitSessionAction(consultId, IntParser.parse(reason));
    }

    @Override
    public void onPopupBack(int action, int last, Object value) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ShareEvent event) {
        // Ignores events not tagged for this activity. A type 3 share is serialized to JSON and
        // sent as an article message (input type 4).
        if (!event.toCompareTag(this)) return;
        if (event.type == 3) {
            onInputContent(4, JsonUtils.toJson(event.bean), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        if (!event.toCompareTag(this)) return;
        // Type 1 replaces the illness name in the detail and the header. Type 2 sets isChoice and
        // redraws the state.
        switch (event.type) {
            case 1:
                consultDetail.setIllnessName(event.illnessName);
                illnessView.setText(consultDetail.getIllnessName() + "");
                break;
            case 2:
                consultDetail.isChoice = true;
                refreshConsultState();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        if (!event.toCompareTag(this)) return;
        // Also requires the same consultId. Type 1 broadcasts a type 12345 ActivityEvent, may
        // close this screen, and cancels the push notification when notifyId is non-zero. Type 3
        // is handled like a finished-consultation result.
        if (!consultId.equals(event.consultId)) return;
        switch (event.type) {
            case 1:
                ActivityEvent activityEvent = new ActivityEvent();
                activityEvent.type = 12345;
                EventBus.getDefault().post(activityEvent);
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
    public void onBack(EditTextEvent event) {
        if (!event.toCompareTag(this)) return;
        // Empty text is ignored, so the keyboard's current draft is kept.
        if (TextUtils.isEmpty(event.text)) return;
        videoKeyboardLayout.setEditText(event.text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrangeTimeEvent event) {
        if (!event.toCompareTag(this)) return;
        // Shows the loading dialog and reloads the consultation after a new time is arranged. If
        // the event carries a non-zero time, a text with that time is sent through Tencent IM to
        // the patient's user id. The send callbacks do nothing.
        dialogShow();
        loadConsultById(consultId);
        Date date = event.consultInfo.consultTime;
        if (date != null && date.getTime() != 0) {
            String timeText = CommonUtil.formatTime("" + date.getTime());
            V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage("医生已接受您的问诊，并安排通话在" + timeText + ",请按时等候接听");
            V2TIMManager.getMessageManager().sendMessage(message, consultsRes.userPat.id, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(V2TIMMessage liveMsg) {
                    onMessageSent((V2TIMMessage) liveMsg);
                }

                public void onMessageSent(V2TIMMessage msg) {
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The guard covers the case where the keyboard view was never bound.
        if (videoKeyboardLayout == null) return;
        videoKeyboardLayout.hideInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing consultId makes later ActivityEvent id checks fail. Unregistering pairs with
        // the registration in onCreate.
        consultId = "";
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header sits at position 0, so whether it is visible decides expandedDetail and the
        // arrow icon on every scroll callback. For example, firstVisibleItem 3 gives the up arrow,
        // and the next check-detail tap scrolls to the top.
        boolean isHeadViewVisible = firstVisibleItem == 0;
        if (!isHeadViewVisible) {
            expandedDetail = false;
            TextEllipsizer.setDrawable(MNurseVideoConsultDetailsActivity.this, checkDetailView, R.mipmap.arrow_top, "", 2);
        } else {
            expandedDetail = true;
            TextEllipsizer.setDrawable(MNurseVideoConsultDetailsActivity.this, checkDetailView, R.mipmap.arrows_right, "", 2);
        }
    }


    @Override
    public void onClickVideoState(View v) {
        if (v.getId() == R.id.chat_video_state_iv) {
            String consultStatus = consultDetail.consultStatus;
            // Java's switch on a String throws NullPointerException when consultStatus is null.
            // The state icon opens the text dialog for "2" and the input dialog in mode 1 for "3".
            switch (consultStatus) {
                case "2":
                     showTextDialog(getWindow().getCurrentFocus(), consultId);
                    break;
                case "3":
                    showInputDialog(getWindow().getCurrentFocus(), consultId, 1);
                    break;
            }
        } else if (v.getId() == R.id.chat_enter_video_iv) {
            // The enter icon arranges a time for status "2". For "3" and "4" it requests media
            // permission and posts a text message announcing that the doctor entered, with the
            // text length as bizContent.
            String consultStatus = consultDetail.consultStatus;
            switch (consultStatus) {
                case "2":
                    ActivityNavigator.startActivityWithArgs(ArrangeTimeActivity.class, new String[]{consultId, String.valueOf(consultDetail.consultTime)});
                    break;
                case "3":
                case "4":
                    requestMediaPermission(canEnterVideo, consultId);
                    String enterTip = currentDoc.docName + "医生已进入视频";
                    onInputContent(1, enterTip, enterTip.length());
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DocExitEvent event) {
        // No tag check is made, so any DocExitEvent posts the exit text into this consultation.
        String exitTip = currentDoc.docName + "医生已退出视频";
        onInputContent(1, exitTip, exitTip.length());
    }

    //显示聊天视图，chatType 决定视图类型
    private void showChatFragment(ConsultsRes cr, int layoutId, int chatType) {
        // Each call builds a new fragment carrying the serialized ConsultsRes and a back reference
        // to this activity, and replaces whatever is in layoutId. The transaction is committed,
        // not run at once.
        if (cr == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChatConfig.CHAT_INFO_FILE, cr);
        chatFragment = new ChatConsultFragment();
        chatFragment.setArguments(bundle);
        chatFragment.setChatType(chatType);
        chatFragment.setVideoDetailsActivity(MNurseVideoConsultDetailsActivity.this);
        getSupportFragmentManager().beginTransaction().replace(layoutId, chatFragment).commit();
        LogUtil.log("SupportFragmentManager ", "");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoRoomEvent videoRoomEvent) {
        // Only a non-zero room number starts the call. The announcement uses the responsible
        // doctor's name from consultsRes and bizContent 0.
        if (videoRoomEvent != null && videoRoomEvent.roomNum != 0) {
            Log.e("videoRoomEvent ", "" + videoRoomEvent.roomNum);
            startSingleVideo(videoRoomEvent.roomNum);
            onInputContent(1, consultsRes.userDocVo.docName + "医生发起了通话", 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent changeConsultEvent) {
        // Any ChangeConsultEvent closes this screen, without checking its tag or consultation.
        finish();
    }
}
