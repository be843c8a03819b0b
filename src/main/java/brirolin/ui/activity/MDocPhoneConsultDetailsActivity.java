/*
 * Drives a doctor's screen for one phone consultation. The id comes from intent extras, and
 * loadConsultById fetches the data, which comes back through onConsultInfoLoaded to fill the
 * header and the shared fields. refreshConsultState then maps the consultation status to the
 * visible controls. Chat messages are shown locally first, passed to sendMessage, and settled in
 * onRecordToggle and onAttachmentUploaded. EventBus subscriptions, active between register in
 * onCreate and unregister in onDestroy, react to other screens by reloading, updating fields or
 * closing. Most handlers read consultDetail, so they assume at least one load has completed.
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

import com.library.baseui.util.number.IntParser;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.util.date.DateFormatUtil;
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
import brirolin.ui.dialog.SetPriceDialog;
import brirolin.ui.event.ArrangeTimeEvent;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.popup.ReplyPopup;
import brirolin.ui.view.ChatKeyVideoboardLayout;
import brirolin.ui.view.popup.ConsultMorePopup;

import modulebase.chatconfig.ChatConfig;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.other.GenderUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.image.ImageLoader;
import modulebase.net.req.DocCallPhoneReq;
import modulebase.net.res.CallPhoneRes;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.net.service.PhoneBindRequest;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.DocExitEvent;
import modulebase.ui.event.InputTextEvent;
import modulebase.ui.event.ShareEvent;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.popup.ChooseCallTypePopup;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 医生电话问诊详情界面
 */
public class MDocPhoneConsultDetailsActivity extends ConsultChatActivity implements AbsListView.OnScrollListener,
        SetPriceDialog.SetPriceCallback, ReplyPopup.ReplyListener, ChatKeyVideoboardLayout.VideoStateListener {

    /**
     * Views from the activity layout. bindViews looks them up once, before any consultation data
     * arrives.
     */
    private RelativeLayout questionLayout;
    private TextView questionTv;
    private TextView patNameTv;
    private TextView checkDetailTv;
    private CardView newsCard;
    private TextView newsTv;
    private TextView consultVideoDateTv;
    private TextView limitTv;
    private LinearLayout consultStartLayout;
    private TextView deptAnswerTv;
    private TextView meAnswerTv;
    private TextView meRefuseTv;
    private TextView finishTv;
    private TextView cancelTv;
    private ChatKeyVideoboardLayout chatKeyBoardLayout;

    /**
     * Message list. The adapter holds the replies, and headView is attached as a list header only
     * when onMessagesLoaded is told not to refresh.
     */
    private RefreshCustomList listView;
    private ConsultChatAdapter adapter;
    /**
     * Id of the consultation on screen. onCreate sets it from "arg0", onNewIntent replaces it when
     * a different non-empty "consultId" extra arrives, and onDestroy clears it to an empty string.
     */
    private String consultId;

    private String extraValue;//外部传入的值

    /**
     * True while the list top, where the header sits, is in view. check_detail_tv uses it to
     * choose between scrolling to the top and opening the report screen. onScroll keeps it
     * current.
     */
    private boolean isDetailsVisible = false;//详情页面是否可见


    private View playVideoView;//播放视频的布局
    private ImageView enterVideoIv;//进入通话按钮
    /**
     * Reset to null on every load and then filled from the attachment list. playVideo passes it to
     * the player screen, and the play area is shown only when it is non-empty.
     */
    public String videoUrl;//视频地址
    private ImageView videoPicIv;

    /**
     * Patient from the last load. bindPatInfo reads its avatar, gender and name, and is called
     * after this is assigned.
     */
    private Pat pat;//患者

    private SetPriceDialog writeDialog;
    private ReplyPopup replyPopup;
    private CommonButton replyCountBtn;

    /**
     * myDoc is the signed-in doctor taken from application, and docVo is the responsible doctor
     * returned by the server. The reply-gift action is refused when their ids differ.
     */
    private Doc myDoc;//我的医生信息
    private Doc docVo;//负责医生
    private boolean isConsultDoc;

    /**
     * Consultation info from the last load. Most handlers read consultStatus from it, so it stays
     * null until onConsultInfoLoaded has run.
     */
    private ConsultInfo consultDetail;//详细的信息
    private View headView;//详情头
    private TextView consultTextTv;//问题内容
    private ImagesLayout imagesLayout;//问题图片
    private TextView illnessTv, videoDateTv, hopeTimeTv;//病名，视频时间
    private ImageView docHeadIv;//患者头像
    private TextView docNameTv;//患者名称
    private TextView consultTimeTv;//问诊时间

    /**
     * Chooses what more-popup item 1348 does: 1 asks to end the session, 2 opens tag editing, 4
     * shows the refusal text dialog. refreshConsultState sets 1 for statuses 2, 3, 4 and 6, and
     * the refuse button sets 4.
     */
    private int pendingAction;//待执行的动作

    private HintDialog choiceDialog;
    /**
     * Holds -1 until the end-session dialog is shown, then 1. onDialogBack acts only when it is 1,
     * so callbacks from other dialogs are ignored.
     */
    private int pendingDialogType = -1;
    private ChooseCallTypePopup phonePopup;
    /**
     * Result of the number-binding request made in callPhone. Popup tag 1 dials its telX, so that
     * option is only meaningful after callPhone has returned.
     */
    private CallPhoneRes callPhoneRes;

    private String consultTimeFormat;//预约时间

    /**
     * Copied from res.isVideoConsult() on each load. refreshConsultState uses it to decide whether
     * status 3 is treated as still waiting for the arranged time.
     */
    private boolean canEnterVideo;//是否是视频通话2

    /**
     * Chat fragment placed in rl_infos for status 3. Each showArrangeFragment call replaces it
     * with a new instance, and onDialogBack sends the end-of-consultation text through it.
     */
    private ConsultChatFragment arrangeFragment;
    /**
     * Whole response from the last load. showArrangeFragment serialises it, and the
     * ArrangeTimeEvent handler reads userPat.id from it.
     */
    private ConsultsRes consultsRes;
    private String followDocpatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_phone_details_layout, true);
        // The @Subscribe onBack methods receive events only between this call and the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        setBarBack();
        // Must run before onNewIntent below, because that method may clear the adapter created
        // here.
        bindViews();
        initHelpers();
        setBarText(1, "");

        // The initial id comes from arg0. onNewIntent is then called directly, so the first launch
        // and later intents share one load path, and there arg0 is read again as a reset flag.
        consultId = getStringExtra("arg0");
        onNewIntent(getIntent());

        // For status -1, refreshConsultState hides the date row and reply button shown here again.
        showDefaultState();
    }

    /**
     * Shows the call-date row and reply-count button, and sets the inherited isInConsult and
     * isVideoConsult flags to true.
     */
    private void showDefaultState() {
        findViewById(R.id.consult_video_date_ll).setVisibility(View.VISIBLE);
        replyCountBtn.setVisibility(View.VISIBLE);
        isInConsult = true;
        isVideoConsult = true;
    }

    /**
     * refreshIntent runs before the extras are read. When arg0 is "norest", the method returns
     * without loading anything. When a non-empty consultId extra differs from the current id, the
     * title texts and the message list are cleared first, so the previous consultation's replies
     * never show under the new id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        String extraConsultId = getStringExtra("consultId");
        String resetFlag = getStringExtra("arg0");
        extraValue = getStringExtra("arg1");
        if ("norest".equals(resetFlag)) return;

        if (!TextUtils.isEmpty(extraConsultId) && !extraConsultId.equals(consultId)) {
            consultId = extraConsultId;
            setBarText(1, "");
            setBarText(2, "");
            adapter.setData(new ArrayList());
        }
        LogUtil.log("------", consultId + "");
        // The current id is stored on the application object before the reload.
        application.currentConsultId = consultId;
        loadConsultById(consultId);
    }

    /**
     * 初始化头部
     */
    private void initHeadView() {
        // Inflated without a parent and not attached here. onMessagesLoaded adds it to the list as
        // a header once the refresh flag is false.
        headView = LayoutInflater.from(this).inflate(R.layout.m_consult_item_consult_video_details_head_layout, null);
        // Tapping the illness row opens tag editing through onClick.
        headView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        videoPicIv = headView.findViewById(R.id.iv_video_pic);
        playVideoView = headView.findViewById(R.id.rl_play_video);
        playVideoView.setOnClickListener(this);
        illnessTv = headView.findViewById(R.id.pat_ill_tv);
        videoDateTv = headView.findViewById(R.id.vidoe_data_tv);
        consultTextTv = headView.findViewById(R.id.consult_text_tv);
        imagesLayout = headView.findViewById(R.id.consult_imsge_tv);

        docHeadIv = headView.findViewById(R.id.doc_response_head_iv);
        docNameTv = headView.findViewById(R.id.doc_response_name_iv);
        consultTimeTv = headView.findViewById(R.id.consult_time_tv);

        hopeTimeTv = headView.findViewById(R.id.tv_hope_time);
        hopeTimeTv.setText("患者期望通话时间");
    }

    public void bindViews() {
        questionLayout = findViewById(R.id.rl_question);
        questionLayout.setOnClickListener(this);
        questionTv = findViewById(R.id.tv_question);
        patNameTv = findViewById(R.id.pat_name_tv);
        checkDetailTv = findViewById(R.id.check_detail_tv);
        newsCard = findViewById(R.id.cnsult_tips_news_cv);
        newsTv = findViewById(R.id.cnsult_tips_news_tv);
        consultVideoDateTv = findViewById(R.id.consult_video_date_tv);
        limitTv = findViewById(R.id.pic_txt_limit_tv);
        limitTv.setVisibility(View.GONE);
        consultStartLayout = findViewById(R.id.consult_start_ll);

        deptAnswerTv = findViewById(R.id.consult_dept_answer_tv);
        meRefuseTv = findViewById(R.id.consult_me_refuse_tv);
        meAnswerTv = findViewById(R.id.consult_me_answer_tv);
        cancelTv = findViewById(R.id.consult_cancel_tv);
        finishTv = findViewById(R.id.consult_finfish_tv);

        chatKeyBoardLayout = findViewById(R.id.chat_key_board_layout);
        enterVideoIv = chatKeyBoardLayout.findViewById(R.id.chat_enter_video_iv);
        replyCountBtn = findViewById(R.id.commBtnReplyCount);

        meRefuseTv.setOnClickListener(this);
        meAnswerTv.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        deptAnswerTv.setOnClickListener(this);

        listView = findViewById(R.id.lv);
        adapter = new ConsultChatAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeadType(2);
        listView.setOnLoadingListener(new RefreshListener());
        listView.setOnScrollListener(this);
        // Any touch on the list closes the input. Returning false lets the list still scroll and
        // handle item clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chatKeyBoardLayout.hideInput();
                return false;
            }
        });
        adapter.setActionListener(new ChatInputListener());
        // A transparent 100-pixel footer keeps the last message clear of the bottom edge.
        TextView textView = new TextView(this);
        //列表底部留白
        textView.setHeight(100);
        textView.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(textView);
        initHeadView();

        // The adapter needs the signed-in doctor, and onClick compares myDoc.id with docVo.id.
        myDoc = application.getCurrentDoc();
        adapter.setDoctor(myDoc);
    }

    /**
     * Runs after each successful load. It copies the shared state from res, fills the header,
     * posts list-refresh events and then applies the status layout. bindPatInfo at the end reads
     * pat, so res.userPat must be present.
     */
    @Override
    protected void onConsultInfoLoaded(ConsultsRes res) {
        consultsRes = res;
        consultTimeFormat = res.consultTimeFormat;
        this.followDocpatId = res.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);
        this.pat = res.userPat;
        isDetailsVisible = true;
        TextEllipsizer.setRightDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);

        consultDetail = res.consultInfo;
        // compatRecord is copied onto consultDetail so openReport can pass it to the report
        // screen.
        consultDetail.compatRecord = res.getCompatRecord();
        consultTextTv.setText(consultDetail.consultContent);
        // Name, gender text and age are joined with four spaces between them.
        patNameTv.setText(consultDetail.consulterName + "    "
                + GenderUtil.getGenderText(consultDetail.consulterGender) + "    " + consultDetail.getConsulterAge() + "");
        illnessTv.setText(consultDetail.getIllnessName() + "");

        // An empty hope time shows a blank field.
        if (TextUtils.isEmpty(consultDetail.hopeTime)) {
            videoDateTv.setText("");
        } else {
            videoDateTv.setText(consultDetail.hopeTime);
        }

        ArrayList<String> imgs = res.getImageUrls();
        // A null or empty image list hides the images row.
        if (imgs == null || imgs.size() == 0) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setImages(this, imgs, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        }

        // Cleared before scanning, so a reload without attachments also hides the play area.
        videoUrl = null;
        playVideoView.setVisibility(View.GONE);
        List<AttaRes> attas = res.attaList;
        if (attas != null && attas.size() > 0) {
            for (AttaRes atta : attas) {
                if (atta.getUrl().contains("")) {
                    videoUrl = atta.getUrl().trim();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoView.setVisibility(View.VISIBLE);
            ImageLoader.loadNoCheck(this, videoUrl, R.drawable.default_image, videoPicIv);
        }
        docVo = res.userDocVo;
        consultTimeTv.setText(DateFormatUtil.format(res.consultInfo.createTime, DateFormatUtil.CONSULT_TIME_FORMAT));
        isConsultDoc = consultDetail.isConsultDoc();
        String consultStatus = consultDetail.consultStatus;
        canEnterVideo = res.isVideoConsult();
        chatKeyBoardLayout.setOnClickVideoStateListener(this);
        // Status "3" swaps the enter icon for the phone icon and shows the more icon.
        if (TextUtils.equals("3", consultStatus)) {
            enterVideoIv.setImageResource(R.drawable.icon_call_phone_1);
            showMoreIcon();
        }
        // An unparseable status maps to -2, which matches none of the branches below.
        int status = IntParser.parseInt(consultStatus, -2);
        // Posts an event to the pager screen: type 10 for status 3 whoever the doctor is, and type
        // 9 for status 1 or 2 only when isConsultDoc() is true. For example, status "2" with
        // isConsultDoc false posts nothing.
        if ((isConsultDoc && (status == 1 || status == 2)) || status == 3) {
            ConsultEvent event = new ConsultEvent();
            event.setClsName(MDocConsultPagerActivtity.class);
            event.type = status == 3 ? 10 : 9;
            event.consultId = consultDetail.id;
            EventBus.getDefault().post(event);
        }
        refreshConsultState();

        bindPatInfo();

        // When arg1 is present, it is parsed as the event type for the video pager. A non-numeric
        // value throws NumberFormatException here.
        if (!TextUtils.isEmpty((getStringExtra("arg1")))) {
            ActivityEvent event = new ActivityEvent();
            event.consultId = consultId;
            int type = Integer.parseInt(getStringExtra("arg1"));
            event.type = type;
            event.cls = MDocConsultVideoPagerActivity.class;
            EventBus.getDefault().post(event);
        }

        // 是否含有确诊题
        String pneumoniaSwitch = res.consultInfo.pneumoniaSwitch;
        // Only the value "1" shows the question row, and tapping it opens the questions through
        // onClick.
        if (TextUtils.equals("1", pneumoniaSwitch)) {
            // 有确诊题
            questionLayout.setVisibility(View.VISIBLE);
            questionTv.setText(consultDetail.pneumoniaTitle);
        } else {
            // 没有
            questionLayout.setVisibility(View.GONE);
        }


    }

    /**
     * When the avatar cannot be shown, the image falls back to a gender-specific default resource.
     */
    private void bindPatInfo() {
        String docHead = pat.patAvatar;
        ImageLoader.load(this, docHead, GenderUtil.getAvatarRes(pat.patGender), docHeadIv);
        docNameTv.setText(pat.patName);
        docHeadIv.setVisibility(View.VISIBLE);
        docNameTv.setVisibility(View.VISIBLE);
    }


    /**
     * A headPage result is the newest page: it replaces the list data and removes the header so it
     * is never attached twice. Other pages are inserted at position 0. finishLoadMore runs first,
     * so the loading indicator stops on failure too.
     */
    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> items, boolean headPage, boolean refresh, boolean success) {
        listView.finishLoadMore();
        if (!success) return;
        if (headPage) {
            adapter.setData(items);
            listView.removeHeaderView(headView);
            NotifyBeanManager.handleNotifyBean(this, consultId);
        } else {
            adapter.addItemsAt(0, items);
        }
        // When refresh is false, the refresh gesture is enabled and the header is added on top.
        // When it is true, the gesture is turned off and no header is added.
        listView.setRefreshEnabled(!refresh);//是否开启刷新
        if (!refresh) listView.addHeaderView(headView);
        // A page with more than one reply is taken to push the header out of view.
        if (items.size() > 1) {
            isDetailsVisible = false;
        }
        // Selects position items.size(), so after 20 older items are inserted the view stays at
        // position 20, next to where it was.
        listView.selectPosition(items.size());
    }

    @Override
    protected void onKeyboardVisible(boolean open) {
        if (open) {
            scrollToBottom();
        }
    }

    private void scrollToBottom() {
        // Selects one past the adapter count, so with the header counted the list lands at its
        // end.
        listView.setSelection(adapter.getCount() + 1);
    }


    /**
     * 设置回复视图
     *
     * @param button
     * @param visible    是否显示
     * @param replyCount 回复总数
     */
    private void setReplyCountView(TextView button, boolean visible, Integer replyCount, int isVideo) {
        if (!visible) {
            button.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            return;
        }
        Spanned span = null;
        button.setOnClickListener(null);
        button.setVisibility(View.VISIBLE);

        if (replyCount < 0) {
            button.setVisibility(View.GONE);
            return;
        } else if (replyCount == 0) {
            button.setOnClickListener(this);
            span = SpanUtil.buildSpanned(new String[]{"", ""}, new String[]{"患者无法回复 | ", ""});
            replyCountBtn.setOnClickListener(this);
        }

        if (replyCount > 0 && isVideo == 1) {
            span = SpanUtil.buildSpanned(new String[]{"", "", ""}, new String[]{"", replyCount + "", ""});
        }

        if (replyCount > 0 && isVideo != 1) {
            span = SpanUtil.buildSpanned(new String[]{"", "", ""}, new String[]{"", replyCount + "", ""});
        }

        button.setText(span);
    }

    /**
     * 根据状态改变界面上的按钮和逻辑
     */
    private void refreshConsultState() {
        final String status = consultDetail.consultStatus;
        int statusCode = IntParser.parseInt(status, -2);

        if (statusCode == 2) {
            consultVideoDateTv.setText(SpanUtil.buildSpanned(new String[]{"", "", ""}, new String[]{"",
                    consultDetail.getConsultVideoEndTime(true) + "安排通话时间", ",系统将自动取消申请并为患者退款"}));
            ChatKeyVideoboardLayout chatKeyboardLayout = findViewById(R.id.chat_key_board_layout);
            initVideoKeyboard(chatKeyboardLayout, status, canEnterVideo);
            setBarText(2, "");
        } else if (statusCode == 3) {
            // Status 3 with a future consultTime and no in-call entry makes the date text
            // clickable for rescheduling and gives the keyboard status "3". Otherwise the keyboard
            // is initialised with status "5". For example, an arranged time an hour ahead with
            // canEnterVideo false takes the first branch.
            if (consultDetail.consultTime.getTime() > System.currentTimeMillis() && !canEnterVideo) {
                consultVideoDateTv.setText(SpanUtil.buildSpanned(new String[]{"", "", "", ""},
                        new String[]{"", consultTimeFormat, "", ""}));
                consultVideoDateTv.setOnClickListener(this);
                ChatKeyVideoboardLayout chatKeyboardLayout = findViewById(R.id.chat_key_board_layout);
                initVideoKeyboard(chatKeyboardLayout, status, canEnterVideo);
            } else {
                showMoreIcon();
                consultVideoDateTv.setText(SpanUtil.buildSpanned(new String[]{"", "", ""},
                        new String[]{"您已安排通话在", consultTimeFormat, ""}));
                ChatKeyVideoboardLayout chatKeyboardLayout = findViewById(R.id.chat_key_board_layout);
                initVideoKeyboard(chatKeyboardLayout, "5", canEnterVideo);
            }
            showArrangeFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_TWO);
        } else if (statusCode == -1 || statusCode == 4 || statusCode == 6) {
            setBarText(2, "");
            consultVideoDateTv.setText(SpanUtil.buildSpanned(new String[]{"", "", ""},
                    new String[]{"通话时间已于：",
                    DateFormatUtil.format(consultDetail.completeTime, DateFormatUtil.COMPLETE_TIME_FORMAT),
                    ""}));
            if (statusCode == 4 || statusCode == 6) {
                ChatKeyVideoboardLayout chatKeyboardLayout = findViewById(R.id.chat_key_board_layout);
                initVideoKeyboard(chatKeyboardLayout, String.valueOf(statusCode), canEnterVideo);
            }
        }
        // The cancelled state returns early, after hiding everything except the cancel label.
        if (statusCode == -1) {
            newsCard.setVisibility(View.GONE);
            limitTv.setVisibility(View.GONE);
            consultStartLayout.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.VISIBLE);
            findViewById(R.id.consult_video_date_ll).setVisibility(View.GONE);
            replyCountBtn.setVisibility(View.GONE);
            return;
        }
        if (statusCode == 2 || statusCode == 3 || statusCode == 4 || statusCode == 6) {
            newsCard.setVisibility(View.GONE);
            consultStartLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            // The keyboard shows for 2, 4 and 6 and is hidden for 3, where the fragment occupies
            // rl_infos.
            if (statusCode == 4 || statusCode == 6 || statusCode == 2) {
                chatKeyBoardLayout.setVisibility(View.VISIBLE);
            } else {
                chatKeyBoardLayout.setVisibility(View.GONE);
            }
            Integer replyCount = consultDetail.getReplynum();
            setReplyCountView(replyCountBtn, true, replyCount, 2);
            // Makes item 1348 of the more popup offer ending the session in these states.
            pendingAction = 1;
            if (statusCode == 3) {
                showArrangeFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_TWO);
            }
        } else {
            newsCard.setVisibility(View.GONE);
            limitTv.setVisibility(View.GONE);
            consultStartLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
        }
    }


    /**
     * 发送消息流程
     *
     * @param page    消息类别
     * @param content 消息内容
     * @param time    时长
     */
    @Override
    public void onInputContent(int page, String content, int time) {

        ConsultMessage message = null;
        switch (page) {
            case 1://文本
                message = adapter.buildMessage("TEXT", content, time);
                break;
            case 2:
                message = adapter.buildMessage("", content, time);
                message.is7NError = true;
                break;
            case 3://音频
                message = adapter.buildMessage("AUDIO", content, time);
                message.is7NError = true;
                break;
            case 4://文章
                message = adapter.buildMessage("ARTICLE", content, 0);
                break;
            case 5:
                message = adapter.buildMessage("AUDIO", content, time);
                break;
            case 6://视频
                message = adapter.buildMessage("VEDIO", content, time);
                message.is7NError = true;
                break;
            case 7://pdf
                message = adapter.buildMessage("PDF", content, time);
                message.is7NError = true;
                break;
        }
        if (message == null) return;

        ConsultReplyRes reply = new ConsultReplyRes();
        reply.consultMessage = message;
        reply.userDocVo = myDoc;
        adapter.addItem(reply);
        sendMessage(message, consultId);
        scrollToBottom();
    }

    /**
     * 消息发送结果
     */
    @Override
    protected void onRecordToggle(String sendId, boolean success) {
        // The adapter marks the message by sendId: 0 on success, 2 on failure.
        int state = success ? 0 : 2;
        adapter.updateSendType(sendId, state);
        // When the list holds only the doctor's own messages, the whole consultation is reloaded.
        if (adapter.isOnlyDocMessage()) {
            loadConsultById(consultId);
        }
        if (!success) return;
        // The local reply count is increased and pushed to the pager as type 7. For example, 4
        // replies become "5".
        int curCount = consultDetail.getReplyCount() + 1;
        consultDetail.replyCount = curCount;
        ConsultEvent event = new ConsultEvent();
        event.setClsName(MDocConsultPagerActivtity.class);
        event.type = 7;
        event.consultId = consultDetail.id;
        event.replyCount = curCount + "";
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onAttachmentUploaded(AttaRes atta, String sendId, boolean success) {
        if (!success) {
            adapter.markSendFailed(sendId);
            return;
        }
        ConsultMessage message = adapter.findBySendId(sendId);
        if (message == null) {
            ToastUtil2.showToast("");
            return;
        }
        message.replyContent = atta.getUrl();
        message.is7NError = false;
        adapter.notifyDataSetChanged();
        sendMessage(message, consultId);
    }

    @Override
    protected void onConsultLoaded(int tag, ConsultsRes res) {
        switch (tag) {
            case 2:
                consultDetail.consultStatus = "4";
                refreshConsultState();
                loadConsultById(consultId);
                finish();
                break;
            case 4:
                this.followDocpatId = res.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                consultDetail.consultStatus = "3";
                refreshConsultState();
                loadConsultById(consultId);
                ConsultEvent acceptEvent = new ConsultEvent();
                acceptEvent.cls = MDocConsultVideoPagerActivity.class;
                acceptEvent.type = 4;
                EventBus.getDefault().post(acceptEvent);
                break;
            case 1:
                consultDetail.consultStatus = "3";
                refreshConsultState();
                loadConsultById(consultId);
                this.followDocpatId = res.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                ConsultEvent grabEvent = new ConsultEvent();
                grabEvent.cls = MDocConsultVideoPagerActivity.class;
                grabEvent.type = 5;
                EventBus.getDefault().post(grabEvent);
                break;
            case 6:
                // The info is reloaded only when the inherited inquiryId is non-empty. The cancel
                // event is posted before the local status changes.
                if (!TextUtils.isEmpty(inquiryId)) {
                    reloadConsultInfo();
                }
                ConsultEvent cancelEvent = new ConsultEvent();
                cancelEvent.setClsName(MDocConsultVideoPagerActivity.class);
                cancelEvent.type = 8;
                cancelEvent.consultId = consultDetail.id;
                EventBus.getDefault().post(cancelEvent);
                consultDetail.consultStatus = "-1";
                refreshConsultState();
                ToastUtil2.showToast("");
                break;
        }
    }

    @Override
    protected void onBarClick(int tag) {
        switch (tag) {
            case 3:
                ActivityNavigator.start(application.getClassByName("MDocArticlesOptionActivity"), "3");
                break;
            case 4:
                ActivityNavigator.start(application.getClassByName("DocCommonTalkActivity"));
                break;
            case 5:
                openReport();
                break;
        }
    }


    /**
     * 打开化验单
     */
    public void openReport() {
        if (TextUtils.isEmpty(consultDetail.consulterIdcard)) {//证件号码为空不能看报告单
            ToastUtil2.showToast("该患者没有要查的报告单");
        } else {
            ActivityNavigator.start(MDocQueryActivity.class, consultDetail.consulterIdcard, consultDetail.consulterName, consultDetail.patId, consultDetail.compatRecord);
        }
    }


    @Override
    protected void onMoreClick() {
        int status = IntParser.parseInt(consultDetail.consultStatus, -2);
        if (status == 2) {
            ActivityNavigator.start(ChangeDocActivity.class, consultId + "");
        } else {
            ConsultMorePopup popup = new ConsultMorePopup(this);
            popup.setOnPopupBackListener(this);
            int padding = CommonUtil.getDimenPixels(R.dimen.padding_15);
            popup.getContentView().measure(toMeasureSpec(popup.getWidth()),
                    toMeasureSpec(popup.getHeight()));
            PopupWindowCompat.showAsDropDown(popup, moreIcon, 0, padding,
                    Gravity.CENTER);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_video_date_tv) {
            // Passes consultTime as text, with "1" as the third argument.
            ActivityNavigator.start(ArrangeTimeActivity.class, consultId, consultDetail.consultTime
                    + "", "1");
        }

        if (id == R.id.consult_me_refuse_tv) {//拒绝咨询
            pendingAction = 4;
            if (choiceDialog == null) choiceDialog = new HintDialog(this);
            showTextDialog(getWindow().getCurrentFocus(), consultId);
            return;
        }
        if (id == R.id.check_detail_tv) {
            // When the header is off screen, this scrolls to the top. When it is already visible,
            // the report screen opens.
            if (!isDetailsVisible) {
                listView.setSelection(0);
                isDetailsVisible = true;
            } else {
                //打开化验单
                openReport();
            }
        }

        if (id == R.id.pic_txt_limit_tv || id == R.id.commBtnReplyCount) {
            // Only the responsible doctor may grant replies. The input is hidden before the reply
            // popup opens, and the popup is created once and reused.
            if (!myDoc.id.equals(docVo.id)) {
                ToastUtil2.showToast("非负责医生无法赠送");
                return;
            }

            chatKeyBoardLayout.hideInput();
            if (replyPopup == null) {
                replyPopup = new ReplyPopup(this);
                replyPopup.setListener(this);
            }

            replyPopup.showLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM);
        }
        if (id == R.id.pat_ill_ll) {
            ActivityNavigator.start(MDocConsultEditTagActivity.class, "1", consultId, consultDetail.getIllnessName());
        }

        if (id == R.id.rl_question) {
            Class clazz = application.getClassByName("DiseaseQuestionShowActivity");
            PneumoniaRes.PneumoniaObj questions = consultDetail.pneumoniaInfo;
            if (questions != null) {
                ActivityNavigator.start(clazz, questions.getQuestions());
            }
            return;
        }

        if (id == R.id.rl_play_video) {
            playVideo();
        }
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        Class clazz = application.getClassByName("LoadingVideoActivity");
        ActivityNavigator.start(clazz, "", videoUrl);
    }

    @Override
    public void onDialogBack(int tag, int position, String... args) {
        if (pendingDialogType == 1 && position == 2) {//结束会话
            if (consultDetail != null && arrangeFragment != null) {
                Date handleTime = consultDetail.handleTime;
                if (handleTime != null) {
                    long time = handleTime.getTime();
                    MessageInfo info = MessageInfoUtil.buildTextMessage("该咨询已结束，咨询时间（" + CommonUtil.formatTimestamp(time + "") + "--" + CommonUtil.formatNow() + "");
                    arrangeFragment.sendChatMessage(info);
                }
            }
            doConsultAction(consultId, 10, "");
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
        }
        if (position == 1) {
            submitSessionAction(consultId, 3);
        }
        if (position == 2) {
            submitSessionAction(consultId, 5);
        }
    }


    //次数
    @Override
    public void onConfirm(String content, int tag) {
        submitSessionAction(consultId, IntParser.parse(content));
    }

    /**
     * 处理更多弹窗的选项
     */
    @Override
    public void onPopupBack(int tag, int position, Object data) {

        if (tag == 0) {
            dialPhone(consultDetail.consulterMobile);
        }
        if (tag == 1) {
            dialPhone(callPhoneRes.obj.telX);
        }
        if (tag == 1346) {
            ActivityNavigator.start(ChangeDocActivity.class, consultId + "");
        }
        //聊天记录
        if (tag == 1349) {
            ActivityNavigator.start(MDocConsultDetailsActivityHistory.class, consultId + "");
        }
        if (tag == 1347) {//退款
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
        }
        if (tag == 1348) {
            IntParser.parseInt(consultDetail.consultStatus, -2);
            if (choiceDialog == null) choiceDialog = new HintDialog(this);
            switch (pendingAction) {
                case 2:
                    ActivityNavigator.start(MDocConsultEditTagActivity.class, "3", consultId, consultDetail.getIllnessName());
                    break;

                case 1://结束会话
                    choiceDialog.setTitleAndMsg("",
                            "若您的问题已经解决，可以结束咨询");
                    choiceDialog.setLeftRightText("", "");
                    choiceDialog.setMsgGravity(Gravity.CENTER);
                    choiceDialog.setButtonColors(0xff999999, 0xffE94746);
                    choiceDialog.setListener(this);
                    choiceDialog.show();
                    pendingDialogType = 1;
                    break;
                case 4:
                    showTextDialog(getWindow().getCurrentFocus(), consultId);
                    break;
            }
        }
        super.onPopupBack(tag, position, data);
    }

    /**
     * 进行退款
     */
    private void refundConsult() {
        ArrangeTimeRequest request = new ArrangeTimeRequest(this);
        request.setConsultId(consultId);
        request.doRequest();
        dialogShow();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ShareEvent event) {
        if (!event.toCompareTag(this)) return;
        if (event.type == 3) {
            String text = JsonUtils.toJson(event.bean);
            onInputContent(4, text, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        if (!event.toCompareTag(this)) return;
        switch (event.type) {
            case 1:
                consultDetail.setIllnessName(event.illnessName);
                illnessTv.setText(consultDetail.getIllnessName() + "");
                break;
            case 2:
                consultDetail.isChoice = true;
                refreshConsultState();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        if (event.type == 11) {
            finish();
            return;
        }
        if (!event.toCompareTag(this)) return;
        if (!consultId.equals(event.consultId)) return;
        switch (event.type) {
            case 1:
                if (event.closeCurrent) finish();
                if (event.notifyId != 0) XGPushManager.cancelNotifaction(this, event.notifyId);
                break;
            case 3:
                onConsultLoaded(2, null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(InputTextEvent event) {
        // Empty text is ignored, so the current draft is not wiped.
        if (!event.toCompareTag(this)) return;
        if(TextUtils.isEmpty(event.text)) return;
        chatKeyBoardLayout.setEditText(event.text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//安排时间
    public void onBack(ArrangeTimeEvent event) {
        if (!event.toCompareTag(this)) return;
        dialogShow();
        loadConsultById(consultId);
        Date consultTime = event.consultInfo.consultTime;
        if (consultTime != null) {
            long time = consultTime.getTime();
            if (time != 0) {
                String timestamp = CommonUtil.formatTimestamp(time + "");
                // 发送一条成功的消息给患者
                V2TIMMessage item = V2TIMManager.getMessageManager().createTextMessage("医生已接受您的问诊，并安排通话在" + timestamp + ",请按时等候接听");
                // 发送
                V2TIMManager.getMessageManager().sendMessage(item, consultsRes.userPat.id, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        handleSent(v2TIMMessage);
                    }

                    public void handleSent(V2TIMMessage v2TIMMessage) {
                        // do nothing
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // do nothing
                    }

                    @Override
                    public void onProgress(int progress) {
                        // do nothing
                    }
                });

            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard layout may not exist yet, so pausing without it does nothing.
        if (chatKeyBoardLayout == null) return;
        chatKeyBoardLayout.hideInput();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The id is cleared before unregistering, so a late ActivityEvent compares against an
        // empty id.
        consultId = "";
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 控制向下滑动箭头变化
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean canScrollUp = true;
        if (firstVisibleItem == 0) {
            canScrollUp = false;
        }
        if (canScrollUp) {
            isDetailsVisible = false;
            TextEllipsizer.setRightDrawable(this, checkDetailTv, R.drawable.arrow_top, "", 2);
        } else {
            isDetailsVisible = true;
            TextEllipsizer.setRightDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);
        }
    }

    @Override
    public void onClickVideoState(View view) {

        if (view.getId() == R.id.chat_video_state_iv) {
            String consultStatus = consultDetail.consultStatus;
            switch (consultStatus) {
                case "2":
                    showTextDialog(getWindow().getCurrentFocus(), consultId);
                    break;
                case "3":
                    showInputDialog(getWindow().getCurrentFocus(), consultId, 1);
                    break;
            }
        } else if (view.getId() == R.id.chat_enter_video_iv) {
            switch (consultDetail.consultStatus) {
                case "2":
                    ActivityNavigator.start(ArrangeTimeActivity.class, consultId, consultDetail.consultTime
                            + "", "1");
                    break;
                case "3":
                case "4":
                    //打开电话弹窗
                    callPhone();
                    break;
            }
        }
    }

    /**
     * Requests a bound call number linking the doctor's registered phone (telA) and the patient's
     * mobile (telB) for this consultation. A code of 0 offers both dial options. Any other code
     * shows the server message and offers only the direct option. The popup is reused and reports
     * choices to onPopupBack as tags 0 or 1.
     */
    public void callPhone() {
        PhoneBindRequest request = new PhoneBindRequest(this);
        DocCallPhoneReq phoneReq = request.getRequest();
        phoneReq.consultId = consultId;
        phoneReq.telB = consultDetail.consulterMobile;
        phoneReq.telA = application.getCurrentDoc().getDocPhone();
        phoneReq.businessType = "DOC_CONSULT";
        request.setListener(new PhoneBindRequest.PhoneBindListener() {
            @Override
            public void onResult(Object obj) {
                dialogDismiss();
                callPhoneRes =(CallPhoneRes) obj;
                if (callPhoneRes.code == 0) {
                    if (phonePopup == null) {
                        phonePopup = new ChooseCallTypePopup(MDocPhoneConsultDetailsActivity.this);
                    }
                    phonePopup.setOnPopupBackListener(MDocPhoneConsultDetailsActivity.this);
                    phonePopup.setTipsText("请使用本账户注册手机号"+application.getCurrentDoc().getDocPhone()+"拔打隐私电话，否则会通讯失败。如果手机号已变更，请联系管理员修改手机号。");
                    phonePopup.showSelfOption();
                    phonePopup.showLocation(Gravity.BOTTOM);
                } else {
                    ToastUtil2.showToast(callPhoneRes.msg);
                    if (phonePopup == null) {
                        phonePopup = new ChooseCallTypePopup(MDocPhoneConsultDetailsActivity.this);
                    }
                    phonePopup.setOnPopupBackListener(MDocPhoneConsultDetailsActivity.this);
                    phonePopup.setTipsText("目前只支持真实手机号码拨打电话");
                    phonePopup.showSelfOnlyOption();
                    phonePopup.showLocation(Gravity.BOTTOM);
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        // The progress dialog is shown before the request, and both callbacks dismiss it.
        dialogShow();
        request.doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DocExitEvent event) {
        String text = application.getCurrentDoc().docName + "医生已退出视频";
        onInputContent(1, text, text.length());
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The user still places the call.
     */
    public void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Does nothing when res is null. Otherwise the whole response is serialised into the fragment
     * arguments, and replace keeps a single fragment in the container. The commit is not
     * immediate, so the fragment view is not ready as soon as this returns.
     */
    private void showArrangeFragment(ConsultsRes res, int containerId, int type) {
        if (res == null) return;
        Bundle args = new Bundle();
        args.putSerializable(ChatConfig.CHAT_INFO_FILE, res);
        arrangeFragment = new ConsultChatFragment();
        arrangeFragment.setArguments(args);
        arrangeFragment.setConsultType(type);
        arrangeFragment.setPhoneDetailsActivity(this);
        getSupportFragmentManager().beginTransaction().replace(containerId, arrangeFragment).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent event) {
        finish();
    }

    @Override
    public void onInputChanged(Editable s, int type) {
    }

    @Override
    public void onCancel(int mode) {
    }

}
