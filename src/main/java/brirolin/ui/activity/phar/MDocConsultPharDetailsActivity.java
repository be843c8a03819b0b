/*
 * Drives a doctor's detail screen for one consultation. It loads the consult by id, fills a header
 * with the patient's question, images and optional video, and switches the bottom action bar by
 * the parsed consult status. Message history arrives in pages through onMessagesLoaded. New
 * messages are added to the adapter at once and then sent, and attachments are sent again once
 * onAttachmentUploaded supplies a URL. Consult actions return through onConsultLoaded, which
 * patches the local status, reloads and posts ConsultEvent to MDocConsultPagerActivtity so that
 * screen stays in step. EventBus subscriptions are registered in onCreate and removed in
 * onDestroy.
 */
package brirolin.ui.activity.phar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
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
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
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
import brirolin.ui.chat2.ConsultChatFragment;
import brirolin.ui.consult.ConsultChatActivity;
import brirolin.ui.consult2.ConsultChatAdapter;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.dialog.SetPriceDialog;
import brirolin.ui.popup.ChoicenessCancelPopup;
import brirolin.ui.popup.ReplyPopup;

import modulebase.chatconfig.ChatConfig;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.event.LoginEvent;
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

/*
 * 咨询 -- 详情activity
 */
public class MDocConsultPharDetailsActivity extends ConsultChatActivity implements AbsListView.OnScrollListener, SetPriceDialog.SetPriceCallback, ReplyPopup.ReplyListener {

    private RefreshCustomList refreshList;//聊天列表
    private ChatKeyboardLayout chatKeyboard;//聊天布局
    private View headView;
    private TextView tvQuestion;

    private ConsultChatAdapter adapter;
    private Doc userDoc, currentDoc;
    private ConsultsRes consultsRes;
    private Pat pat;
    private ConsultInfo consultDetail;
    /**
     * True when the consult is addressed to this doctor or its consultType is MEDICATION. For
     * statuses 1 and 2 it chooses between the accept/refuse bar and the department-answer bar.
     */
    private boolean isConsultDoc;
    /**
     * consultId persists across new intents and is replaced only when a different non-empty id
     * arrives. onDestroy clears it to an empty string. followDocpatId comes from each server
     * response and is handed to the adapter as its consult id.
     */
    private String followDocpatId, consultId;//关注id,咨询id
    /**
     * Reset on every consult load and set from the attachment list. It stays null when there are
     * no attachments, and playVideo reads it.
     */
    public String videoUrl;

    private TextView patNameTv, checkDetailTv, illnessTv, consultTextTv,
            consultTimeTv, docNameTv, tipsNewsTv, picTxtLimitTv,
            deptAnswerTv, meRefuseTv, meAnswerTv, cancelTv, finishTv;

    private LinearLayout startLayout;
    private ImageView docHeadIv, videoPicIv;
    private ImagesLayout consultImagesLayout;
    private View playVideoView;
    private ReplyPopup locationDialog;
    private CardView tipsCardView;
    private RelativeLayout rlInfos, rlQuestion;

    private ConsultChatFragment consultFragment;
    /**
     * Set by updateActionButtons to 1, 2 or 3 for the ongoing, ended-unselected and selected
     * layouts, or to 4 by the refuse button. onMoreClick branches on it.
     */
    private int actionMode;
    private HintDialog operateDialog;
    private ChoicenessCancelPopup popupWindow;
    private SetPriceDialog writeDialog;
    private String arg1Value;
    /**
     * Stays -1 until the end-consult dialog is shown, which sets it to 1. onDialogBack acts only
     * while it is 1.
     */
    private int dialogType = -1;
    /**
     * Despite its name, it tracks whether the list shows its first row. onScroll and
     * onConsultInfoLoaded set it to true, and onScroll and onMessagesLoaded can clear it. The
     * check-detail button reads it to decide between scrolling to the top and opening the report.
     */
    private boolean hasMoreData = false;
    /**
     * Kept in a field so onDestroy can remove the same listener instance it registered.
     */
    private V2TIMSimpleMsgListener msgListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_details_layout, true);
        EventBus.getDefault().register(this);
        // The views, and with them the adapter, must exist before onNewIntent runs below, because
        // that path may call adapter.setData and updates header views.
        initView();
        initViews();
        initHelpers();
        isFarConsult = true;
        // The same "arg0" extra is read again in onNewIntent as a reset flag. A value of "norest"
        // there skips the initial load.
        consultId = getStringExtra("arg0");
        onNewIntent(getIntent());
        // Each override delegates to the superclass, and only incoming one-to-one text messages
        // are logged as well.
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                Log.e("text  ", text);
                super.onRecvC2CTextMessage(msgID, sender, text);
            }

            @Override
            public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                super.onRecvC2CCustomMessage(msgID, sender, customData);
            }

            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            }
        });
        if (TIMManager.getInstance().getLoginStatus() == 3) {
            EventBus.getDefault().post(new LoginEvent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        String consultId = getStringExtra("consultId");
        String resetFlag = getStringExtra("arg0");
        arg1Value = getStringExtra("arg1");
        // "norest" keeps the screen as it is, with no reload and no change of consultId.
        if ("norest".equals(resetFlag)) {
            return;
        }
        // Switching to another consult clears both bar titles and the chat list so the old
        // conversation is not shown while the new one loads. An empty or identical id keeps the
        // current one and only reloads.
        if (TextUtils.isEmpty(consultId) == false && consultId.equals(this.consultId) == false) {
            this.consultId = consultId;
            setBarText(1, "");
            setBarText(2, "");
            adapter.setData(new ArrayList());
        }
        LogUtil.log("------", "" + this.consultId);
        // The id being viewed is published on the application object before loading.
        application.currentConsultId = this.consultId;
        loadConsultById(this.consultId);
    }

    private void initHeadView() {
        // The header is inflated without a parent and is not attached here. onMessagesLoaded adds
        // it to the list only once no older pages remain.
        headView = LayoutInflater.from(this).inflate(R.layout.m_consult_item_consult_details_head_layout, null);
        headView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        videoPicIv = headView.findViewById(R.id.iv_video_pic);
        playVideoView = headView.findViewById(R.id.rl_play_video);
        playVideoView.setOnClickListener(this);
        illnessTv = (TextView) headView.findViewById(R.id.pat_ill_tv);
        consultTextTv = (TextView) headView.findViewById(R.id.consult_text_tv);
        consultImagesLayout = headView.findViewById(R.id.consult_imsge_tv);

        docHeadIv = headView.findViewById(R.id.doc_response_head_iv);
        docNameTv = (TextView) headView.findViewById(R.id.doc_response_name_iv);
        consultTimeTv = (TextView) headView.findViewById(R.id.consult_time_tv);
    }

    public void initViews() {
        rlInfos = findViewById(R.id.rl_infos);
        rlQuestion = findViewById(R.id.rl_question);
        rlQuestion.setOnClickListener(this);
        tvQuestion = findViewById(R.id.tv_question);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        checkDetailTv = (TextView) findViewById(R.id.check_detail_tv);
        tipsCardView = findViewById(R.id.cnsult_tips_news_cv);
        tipsNewsTv = (TextView) findViewById(R.id.cnsult_tips_news_tv);
        picTxtLimitTv = (TextView) findViewById(R.id.pic_txt_limit_tv);

        startLayout = findViewById(R.id.consult_start_ll);
        deptAnswerTv = (TextView) findViewById(R.id.consult_dept_answer_tv);
        meRefuseTv = (TextView) findViewById(R.id.consult_me_refuse_tv);
        meAnswerTv = (TextView) findViewById(R.id.consult_me_answer_tv);
        cancelTv = (TextView) findViewById(R.id.consult_cancel_tv);
        finishTv = (TextView) findViewById(R.id.consult_finfish_tv);
        chatKeyboard = findViewById(R.id.chat_key_board_layout);
        // The keyboard view is handed to the inherited initKeyboardLayout, which sets up input.
        initKeyboardLayout((ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout));
        meRefuseTv.setOnClickListener(this);
        meAnswerTv.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        deptAnswerTv.setOnClickListener(this);

        refreshList = findViewById(R.id.lv);
        adapter = new ConsultChatAdapter(this);
        refreshList.setAdapter(adapter);
        refreshList.setHeadType(2);
        refreshList.setOnLoadingListener(new RefreshListener());
        refreshList.setOnScrollListener(this);
        adapter.setActionListener(new ChatInputListener());
        // A transparent 100-pixel footer leaves empty space under the last chat row.
        TextView textView = new TextView(this);
        textView.setHeight(100);
        textView.setBackgroundColor(Color.TRANSPARENT);
        refreshList.addFooterView(textView);
        initHeadView();

        // currentDoc is the signed-in doctor. It is compared with the consult's responsible doctor
        // (userDoc) to decide who may act.
        currentDoc = application.getCurrentDoc();
        adapter.setDoctor(currentDoc);
    }

    @Override
    protected void onConsultInfoLoaded(ConsultsRes consultsRes) {
        this.consultsRes = consultsRes;
        this.followDocpatId = consultsRes.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);

        pat = consultsRes.userPat;
        hasMoreData = true;
        // A new load assumes the list starts at its top, so the check-detail arrow is reset to the
        // right-pointing icon to match hasMoreData = true.
        TextEllipsizer.setTextDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);
        consultDetail = consultsRes.consultInfo;
        // compatRecord is copied onto consultDetail because openReport passes it on from there.
        consultDetail.compatRecord = consultsRes.getCompatRecord();
        consultTextTv.setText(consultDetail.consultContent);

        patNameTv.setText(consultDetail.consulterName + "    " + GenderUtil.getGenderText(consultDetail.consulterGender) + "    " + consultDetail.getConsulterAge() + "");
        illnessTv.setText("" + consultDetail.getIllnessName());

        final ArrayList<String> urls = consultsRes.getImageUrls();
        // A null or empty URL list hides the image grid entirely.
        if (urls == null || urls.size() == 0) {
            consultImagesLayout.setVisibility(View.GONE);
        } else {
            consultImagesLayout.setImageUrls(this, urls, 3, true);
            consultImagesLayout.setVisibility(View.VISIBLE);
        }

        // The previous consult's video is cleared before scanning, so a consult without
        // attachments never shows an old play button.
        videoUrl = null;
        playVideoView.setVisibility(View.GONE);
        List<AttaRes> list = consultsRes.attaList;
        // videoUrl becomes the trimmed URL of the first attachment the loop accepts. The play view
        // and thumbnail are shown only when that URL is non-empty.
        if (list != null && list.size() > 0) {
            for (AttaRes file : list) {
                if (!file.getUrl().contains("")) continue;
                videoUrl = file.getUrl().trim();
                break;
            }
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoView.setVisibility(View.VISIBLE);
            ImageLoader.loadNoCheck(this, videoUrl, R.drawable.default_image, videoPicIv);
        }

        userDoc = consultsRes.userDocVo;
        consultTimeTv.setText(DateFormatUtil.formatDate(consultsRes.consultInfo.createTime, DateFormatUtil.TIME_FORMAT));
        // For a selected consult, the pager screen is sent event type 6 with the current read and
        // praise counts.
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

        if (TextUtils.equals("MEDICATION", consultDetail.consultType)) {
            isConsultDoc = true;
        }
        // A missing or unparseable status becomes -2, which matches no specific branch in
        // updateActionButtons and falls to its hide-all case.
        int status = IntParser.parseIntDefault(consultDetail.consultStatus, -2);
        // The pager is notified with type 10 for status 3, or with type 9 for status 1 or 2 on a
        // consult addressed to this doctor. For example, status "2" with isConsultDoc true posts
        // 9, while status "2" with isConsultDoc false posts nothing.
        if ((isConsultDoc && (status == 1 || status == 2)) || status == 3) {
            ConsultEvent event = new ConsultEvent();
            event.setClsName(MDocConsultPagerActivtity.class);
            event.type = status == 3 ? 10 : 9;
            event.consultId = consultDetail.id;
            EventBus.getDefault().post(event);
        }
        updateActionButtons(userDoc);
        bindPatInfo();

        // The survey row appears only when pneumoniaSwitch is exactly "1". Tapping it opens the
        // questions through onClick.
        if (TextUtils.equals("1", consultsRes.consultInfo.pneumoniaSwitch)) {
            rlQuestion.setVisibility(View.VISIBLE);
            tvQuestion.setText(consultDetail.pneumoniaTitle);
        } else {
            rlQuestion.setVisibility(View.GONE);
        }
    }

    //绑定患者信息到头部
    private void bindPatInfo() {
        // The header's doctor avatar and name views are reused for the patient. The gender icon
        // serves as the placeholder image, and pat must already be set by onConsultInfoLoaded.
        ImageLoader.load(this, pat.patAvatar, GenderUtil.getGenderIcon(pat.patGender), docHeadIv);
        docNameTv.setText(pat.patName);
        docHeadIv.setVisibility(View.VISIBLE);
        docNameTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> list, boolean isRefresh, boolean canLoadMore, boolean success) {
        // Loading is finished before the success check, so the list's spinner stops on failure
        // too.
        refreshList.finishLoadMore();
        if (success == false) {
            return;
        }
        //聊天记录
        if (isRefresh) {//刷新
            // A refresh replaces every row. The header is removed so the addHeaderView below
            // cannot attach it twice.
            adapter.setData(list);
            refreshList.removeHeaderView(headView);
            NotifyBeanManager.handleNotifyBean(this, consultId);
        } else {
            // Pages of older history are inserted above the rows already shown.
            adapter.addItemsAt(0, list);
        }
        //刷新功能
        refreshList.setRefreshEnabled(!canLoadMore);
        if (canLoadMore == false) {
            refreshList.addHeaderView(headView);
        }
        if (list.size() > 1) {
            hasMoreData = false;
        }
        // After a prepend, this selects the boundary between old and new rows. For example,
        // inserting 20 older rows selects position 20. After a refresh, list.size() points at the
        // end of the conversation.
        refreshList.selectPosition(list.size());
    }

    @Override
    protected void onKeyboardVisible(boolean isVisible) {
        if (isVisible) {
            scrollToBottom();
        }
    }

    private void scrollToBottom() {
        // The target is one past the adapter's row count, at the end of the list.
        refreshList.setSelection(adapter.getCount() + 1);
    }

    /**
     * Shows the remaining-replies hint. It is hidden when visible is false or the count is
     * negative. A count of 0 shows a fixed text and is the only case left clickable, which opens
     * ReplyPopup through onClick. A positive count is shown through spanned1 when userType is 1
     * and through spanned2 otherwise, so count 5 with userType 2 uses spanned2.
     */
    private void setReplyCountHint(boolean visible, Integer countInteger, int userType) {
        if (visible == false) {
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }
        // The click listener is cleared first so a hint that earlier had a count of 0 stops
        // opening the popup once the count changes.
        picTxtLimitTv.setOnClickListener(null);
        picTxtLimitTv.setVisibility(View.VISIBLE);
        if (countInteger < 0) {
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }

        Spanned spanned1 = null;
        if (countInteger == 0) {
            picTxtLimitTv.setOnClickListener(this);
            spanned1 = SpanUtil.buildSpanned(new String[]{"", ""}, new String[]{"\u60a3\u8005\u65e0\u6cd5\u56de\u590d | ", ""});
        }
        if (countInteger > 0 && userType == 1) {
            spanned1 = SpanUtil.buildSpanned(new String[]{"", "", ""}, new String[]{"", countInteger + "", ""});
        }
        Spanned spanned2 = null;
        if (countInteger > 0 && userType != 1) {
            spanned2 = SpanUtil.buildSpanned(new String[]{"", "", ""}, new String[]{"", countInteger + "", ""});
        }

        Spanned show = spanned2 == null ? spanned1 : spanned2;
        picTxtLimitTv.setText(show);
    }

    //根据咨询状态切换底部操作栏
    private void updateActionButtons(Doc netDoc) {
        setBarText(1, "");
        int status = IntParser.parseIntDefault(consultDetail.consultStatus, -2);

        if (status == -1) {
            tipsCardView.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.VISIBLE);
        } else if (isConsultDoc == false && (status == 1 || status == 2)) {
            tipsCardView.setVisibility(View.VISIBLE);
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.VISIBLE);
            tipsNewsTv.setText(consultDetail.getConsultEndTime(true));
            setReplyCountHint(true, consultDetail.getReplynum(), 1);
            setBarText(2, "");
            // The embedded chat fragment needs the full response. Before one is loaded, the method
            // ends without it, and nothing follows in this branch.
            if (consultsRes == null) return;
            showConsultFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_ONE);
        } else if (isConsultDoc && (status == 1 || status == 2)) {
            tipsCardView.setVisibility(View.VISIBLE);
            tipsNewsTv.setText(consultDetail.getConsultEndTime(false));
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            setBarText(2, "");
            setReplyCountHint(true, consultDetail.getReplynum(), 1);
        } else if (netDoc != null && !netDoc.id.equals(currentDoc.id)) {//其他医生接收了该消息
            tipsCardView.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.GONE);
            finishTv.setVisibility(View.VISIBLE);
            deptAnswerTv.setVisibility(View.GONE);
            finishTv.setText("该咨询已被其他医生回答");
            setBarText(2, "");
        } else if (status == 3) {
            tipsCardView.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.VISIBLE);
            setBarText(2, "");
            setReplyCountHint(true, consultDetail.getReplynum(), 2);
            // actionMode 1 makes the top-bar more button offer to end the consult.
            actionMode = 1;
            if (consultsRes == null) return;
            showConsultFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_ONE);
        } else if (!consultDetail.isChoice() && (status == 4 || status == 6)) {
            tipsCardView.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.VISIBLE);
            chatKeyboard.setChatEtHint("");
            setReplyCountHint(true, consultDetail.getReplynum(), 2);
            setBarIcon(2, 0, "", 0);
            actionMode = 2;
        } else if (consultDetail.isChoice()) {
            tipsCardView.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.VISIBLE);
            chatKeyboard.setChatEtHint("");
            setReplyCountHint(true, consultDetail.getReplynum(), 2);
            showRightIcon();
            setSelectedCounts("" + consultDetail.getReadCount(), consultDetail.getPraiseCount());
            actionMode = 3;
        } else {
            tipsCardView.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.GONE);
            finishTv.setVisibility(View.GONE);
            deptAnswerTv.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a new fragment and replaces whatever the container held, so only one chat
     * fragment lives in rl_infos. The fragment gets this activity as a back reference so it can
     * call playVideo and openReport.
     */
    private void showConsultFragment(ConsultsRes consultsRes, int layoutId, int isDoc) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChatConfig.CHAT_INFO_FILE, consultsRes);
        consultFragment = new ConsultChatFragment();
        consultFragment.setPharDetailsActivity(this);
        consultFragment.setArguments(bundle);
        consultFragment.setConsultType(isDoc);
        getSupportFragmentManager().beginTransaction().replace(layoutId, consultFragment).commit();
    }

    @Override
    public void onInputContent(int type, String msg, int second) {
        LogUtil.log("msg ", JsonUtils.toJson(msg));
        LogUtil.log("length ", JsonUtils.toJson(second));
        ConsultMessage consultMessage = null;
        //点击发送聊天输入框内容
        switch (type) {
            case 1:
                consultMessage = adapter.buildMessage("TEXT", msg, second);
                break;
            case 2:
                consultMessage = adapter.buildMessage("", msg, second);
                consultMessage.is7NError = true;
                break;
            case 3:
                consultMessage = adapter.buildMessage("AUDIO", msg, second);
                consultMessage.is7NError = true;
                break;
            case 4:
                consultMessage = adapter.buildMessage("ARTICLE", msg, 0);
                break;
            case 5:
                consultMessage = adapter.buildMessage("AUDIO", msg, second);
                break;
        }
        if (consultMessage == null) {
            return;
        }

        // The message is wrapped as a reply from the signed-in doctor and shown before the server
        // confirms it. onRecordToggle later updates its send state by send id.
        ConsultReplyRes orderRes = new ConsultReplyRes();
        orderRes.consultMessage = consultMessage;
        orderRes.userDocVo = currentDoc;
        adapter.addItem(orderRes);
        //发送消息
        sendMessage(consultMessage, consultId);
        scrollToBottom();
    }

    @Override
    protected void onRecordToggle(String sendId, boolean isSucceed) {
        int type = isSucceed ? 0 : 2;
        adapter.updateSendType(sendId, type);
        if (adapter.isOnlyDocMessage()) {
            loadConsultById(consultId);
        }
        if (isSucceed == false) {
            return;
        }

        // Only successful sends bump the local reply counter and tell the pager. For example, a
        // count of 4 becomes 5 and is posted as "5" with event type 7.
        int replyCount = consultDetail.getReplyCount();
        consultDetail.replyCount = ++replyCount;
        ConsultEvent event = new ConsultEvent();
        event.setClsName(MDocConsultPagerActivtity.class);
        event.type = 7;
        event.consultId = consultDetail.id;
        event.replyCount = String.valueOf(replyCount);
        EventBus.getDefault().post(event);
    }

    //咨询 -- 附件上传
    @Override
    protected void onAttachmentUploaded(AttaRes res, String sendId, boolean isSucceed) {
        // A failed upload only marks the message failed, and nothing is sent.
        if (isSucceed == false) {
            adapter.markSendFailed(sendId);
            return;
        }
        // The pending message is found by its send id. If it is missing, for example because a
        // reload replaced the rows, a toast is shown and nothing is sent.
        ConsultMessage consultMessage = adapter.findBySendId(sendId);
        if (consultMessage == null) {
            ToastUtil2.showToast("");
            return;
        }
        consultMessage.replyContent = res.getUrl();//附件的url
        consultMessage.is7NError = false;
        adapter.notifyDataSetChanged();
        sendMessage(consultMessage, consultId);
    }

    @Override
    protected void onConsultLoaded(int type, ConsultsRes consultsRes) {
        switch (type) {
            case 1:
                consultDetail.consultStatus = "3";//修改状态
                loadConsultById(consultId);//重新加载聊天详情
                followDocpatId = consultsRes.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);

                ConsultEvent event = new ConsultEvent();
                event.cls = MDocConsultPagerActivtity.class;
                event.type = 5;
                EventBus.getDefault().post(event);
                // The fragment is built from the response passed in, but only once this screen has
                // loaded its own consult.
                if (this.consultsRes == null) return;
                showConsultFragment(consultsRes, R.id.rl_infos, ChatConfig.TYPE_ONE);

                break;
            case 2:
                consultDetail.consultStatus = "4";//修改状态
                loadConsultById(consultId);//重新加载聊天详情
                // The activity closes right after requesting the reload.
                finish();
                break;
            case 3:
                consultDetail.isChoice = false;
                // The bar is redrawn with the signed-in doctor as owner, so the other-doctor
                // branch cannot match.
                updateActionButtons(currentDoc);
                event = new ConsultEvent();
                event.cls = MDocConsultPagerActivtity.class;
                event.type = 3;//取消选优
                EventBus.getDefault().post(event);
                break;
            case 4:
                followDocpatId = consultsRes.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                consultDetail.consultStatus = "3";//修改状态
                loadConsultById(consultId);//重新加载聊天详情

                event = new ConsultEvent();
                event.cls = MDocConsultPagerActivtity.class;
                event.type = 4;
                EventBus.getDefault().post(event);

                // Unlike case 1, this case builds the fragment from the stored consultsRes, not
                // from the response argument.
                if (this.consultsRes == null) return;
                Log.e("consultsRes 22", JsonUtils.toJson(this.consultsRes));
                showConsultFragment(this.consultsRes, R.id.rl_infos, ChatConfig.TYPE_ONE);
                break;
            case 6:
                // inquiryId is inherited. Consult info is reloaded only when it is set.
                if (TextUtils.isEmpty(inquiryId) == false) {
                    reloadConsultInfo();
                }
                event = new ConsultEvent();
                event.setClsName(MDocConsultPagerActivtity.class);
                event.type = 8;
                event.consultId = consultDetail.id;
                EventBus.getDefault().post(event);
                // Status -1 makes updateActionButtons hide everything except the cancelled label.
                consultDetail.consultStatus = "-1";
                updateActionButtons(userDoc);
                ToastUtil2.showToast("");
                break;
        }
    }

    @Override
    protected void onBarClick(int index) {
        switch (index) {
            case 3:
                ActivityNavigator.startActivity(application.getActivityClass("MDocArticlesOptionActivity"), "3");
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
        // The report lookup is keyed by the patient's id-card number. Without one, only a toast is
        // shown.
        if (TextUtils.isEmpty(consultDetail.consulterIdcard)) {
            ToastUtil2.showToast("该患者没有要查的报告单");
            return;
        }
        ActivityNavigator.startActivity(MDocQueryActivity.class, consultDetail.consulterIdcard, consultDetail.consulterName, consultDetail.patId, consultDetail.compatRecord);
    }

    @Override
    protected void onMoreClick() {
        // The dialog is created once and reused. Its text and buttons are set again each time it
        // is shown.
        if (operateDialog == null) {
            operateDialog = new HintDialog(this);
        }
        switch (actionMode) {
            case 1://结束咨询提示
                // dialogType 1 ties this dialog to the end-consult handling in onDialogBack. The
                // button colours are opaque ARGB grey and red.
                operateDialog.setTitleAndMsg("", "若您已经回答清楚患者的问题，建议主动结束咨询。\n（将提示患者咨询由系统结束）");
                operateDialog.setLeftRightText("", "");
                operateDialog.setMsgGravity(Gravity.CENTER);
                operateDialog.setButtonColors(0xff999999, 0xffe94746);
                operateDialog.setListener(this);
                operateDialog.show();
                dialogType = 1;
                break;
            case 2:
                ActivityNavigator.startActivity(MDocConsultEditTagActivity.class, "3", consultId, consultDetail.getIllnessName());
                break;
            case 3:
                if (popupWindow == null) {
                    popupWindow = new ChoicenessCancelPopup(this);
                    popupWindow.setOnPopupBackListener(this);
                }
                popupWindow.showLocation(Gravity.BOTTOM);
                break;

            case 4:
                // Mode 4 is set only by the refuse button. It opens the inherited text dialog
                // anchored on the currently focused view.
                showTextDialog(getWindow().getCurrentFocus(), consultId);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The checks below are separate ifs rather than else-ifs. The refuse branch does not
        // return, so control carries on to the remaining checks, which match other ids.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_me_refuse_tv) {
            actionMode = 4;
            onMoreClick();
        }

        //准备接诊
        if (id == R.id.consult_me_answer_tv && isConsultDoc) {
            doConsultAction(consultId, 4, "");
            return;
        }

        //问题回复
        if (id == R.id.consult_dept_answer_tv) {
            doConsultAction(consultId, 1, "");
        }

        // When the list is scrolled away from its first row, the first tap scrolls back to the
        // top. Only a tap while at the top opens the report.
        if (id == R.id.check_detail_tv) {    //查看资料
            if (hasMoreData == false) {
                refreshList.setSelection(0);
                hasMoreData = true;
            } else {
                openReport();

            }
        }
        if (id == R.id.pic_txt_limit_tv) {
            // Only the consult's responsible doctor may grant extra patient replies. The keyboard
            // is closed before the popup appears.
            if (userDoc == null || !currentDoc.id.equals(userDoc.id)) {
                ToastUtil2.showToast("非负责医生无法赠送");
                return;
            }
            //接诊之后的主动回复
            chatKeyboard.closeKeyboard();
            if (locationDialog == null) {
                locationDialog = new ReplyPopup(this);
                locationDialog.setListener(this);//设置接口
            }
            locationDialog.showLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM);

        }

        if (id == R.id.pat_ill_ll) {
            ActivityNavigator.startActivity(MDocConsultEditTagActivity.class, "1", consultId, consultDetail.getIllnessName());
        }

        if (id == R.id.rl_question) {//智能调研
            Class cls = application.getActivityClass("DiseaseQuestionShowActivity");
            PneumoniaRes.PneumoniaObj pneumoniaInfo = consultDetail.pneumoniaInfo;
            // The survey opens only when question data is present on the consult.
            if (pneumoniaInfo != null) {
                ActivityNavigator.startActivity(cls, pneumoniaInfo.getQuestions());
            }
        }
        if (id == R.id.rl_play_video) {//播放视频
            playVideo();
        }
    }

    public void playVideo() {
        ActivityNavigator.startActivity(application.getActivityClass("LoadingVideoActivity"), "", videoUrl);
    }

    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        // Button 2 of the end-consult dialog requests action 14. Before that, when both the handle
        // time and the chat fragment are available, a chat message is sent stating the span from
        // the handle time to now.
        if (dialogType == 1 && buttonId == 2) {
            if (consultDetail != null && consultFragment != null) {
                Date handleTime = this.consultDetail.handleTime;
                if (handleTime != null) {
                    long handleMillis = handleTime.getTime();
                    MessageInfo messageInfo = MessageInfoUtil.buildTextMessage("该咨询已结束，咨询时间（" + CommonUtil.formatTime("" + handleMillis) + "--" + CommonUtil.getNowTime() + "");
                    consultFragment.sendChatMessage(messageInfo);
                }
            }
            doConsultAction(consultId, 14, "");
        }
    }

    //点击选项
    @Override
    public void onReplySelected(int id) {
        // The handwrite option opens the number dialog in mode 3, whose result reaches onConfirm.
        // The preset options 0, 1 and 2 grant 1, 3 and 5 replies.
        if (id == R.id.write_ll) {//手写
            if (writeDialog == null) {
                writeDialog = new SetPriceDialog(this, R.style.TextDialog);
                writeDialog.setCallback(this);
            }
            writeDialog.fillContent("患者在咨询时最多能回复", "", "");
            writeDialog.showWithMode(3);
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
    public void onConfirm(String value, int type) {
        // The typed value is parsed and sent as the number of replies granted.
        int num = IntParser.parseInt(value);
        submitSessionAction(consultId, num);
    }

    @Override
    public void onPopupBack(int what, int position, Object object) {
        // Every callback from the cancel-selection popup requests action 3, whatever its
        // arguments.
        doConsultAction(consultId, 3, "");//取消选优
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ShareEvent shareEvent) {
        if (!shareEvent.toCompareTag(this)) {
            return;
        }
        if (shareEvent.type == 3) {   // 发送文章
            onInputContent(4, JsonUtils.toJson(shareEvent.bean), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        if (!event.toCompareTag(this)) {
            return;
        }
        switch (event.type) {
            // Type 1 applies a renamed illness. Type 2 marks the consult selected and redraws the
            // bar with the signed-in doctor as owner.
            case 1://修改病症名称
                consultDetail.setIllnessName(event.illnessName);
                illnessTv.setText("" + consultDetail.getIllnessName());
                break;
            case 2:
                consultDetail.isChoice = true;
                updateActionButtons(currentDoc);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent activityEvent) {
        if (!activityEvent.toCompareTag(this)) {
            return;
        }
        // Events for any consult other than the one shown are ignored. After onDestroy the id is
        // empty, so no event can match.
        if (!consultId.equals(activityEvent.consultId)) {
            return;
        }
        switch (activityEvent.type) {
            case 1:
                // Type 1 can close this screen and cancel a push notification by id. Type 3 runs
                // the ended-consult path, which also closes it.
                if (activityEvent.closeCurrent) {
                    finish();
                }
                if (activityEvent.notifyId != 0) {
                    XGPushManager.cancelNotifaction(this, activityEvent.notifyId);
                }
                break;
            case 3:
                onConsultLoaded(2, null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent editTextEvent) {
        if (!editTextEvent.toCompareTag(this)) {
            return;
        }
        // Empty text is ignored so the input box is not cleared.
        if (TextUtils.isEmpty(editTextEvent.text)) {
            return;
        }
        chatKeyboard.setEditText(editTextEvent.text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The id is cleared first, so any ActivityEvent still delivered fails the consult check.
        consultId = "";
        EventBus.getDefault().unregister(this);
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires on every scroll. It keeps hasMoreData and the check-detail arrow in step with
        // whether the first row is visible: not at the top shows the up arrow, and at the top
        // shows the right arrow.
        boolean isTop = firstVisibleItem == 0;
        if (isTop == false) {
            hasMoreData = false;
            TextEllipsizer.setTextDrawable(this, checkDetailTv, R.drawable.arrow_top, "", 2);
        } else {
            hasMoreData = true;
            TextEllipsizer.setTextDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);
        }
    }

    @Override
    public void onInputChanged(Editable s, int start) {

    }

    @Override
    public void onCancel(int mode) {

    }
}
