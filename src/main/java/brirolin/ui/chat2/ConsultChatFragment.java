/*
 * Shows the chat screen of one consultation and passes chat events to whichever consult-details
 * activities have registered with it. On each resume, onResume reads a serialized ConsultsRes from
 * the fragment arguments and builds a ChatInfo: a meeting group keyed by consult id for
 * TELEMEDICINE consults, otherwise a one-to-one chat keyed by the patient id. It then calls
 * initChatLayout, which finds the views and attaches listeners, and then showConsultInfo, which
 * fills the patient and consult panel. Clicks on the panel and every successfully sent text,
 * image, sound, video or PDF message are forwarded to each non-null host activity field.
 * consultType decides whether audio and video calls are supported and which extra input action is
 * added.
 */
package brirolin.ui.chat2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.library.baseui.util.date.DateFormatUtil;
import com.retrofits.utils.JsonUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.msg_listener.QqImMsgSuccessListener;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.res.Pat;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.activity.MDocConsultDetailsActivity;
import brirolin.ui.activity.MDocConsultEditTagActivity;
import brirolin.ui.activity.MDocPhoneConsultDetailsActivity;
import brirolin.ui.activity.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.far.MDocFarConsultDetailsActivity;
import brirolin.ui.activity.phar.MDocConsultPharDetailsActivity;
import brirolin.ui.chat3.ChatCallHelper;
import brirolin.ui.consult2.ImageAdapter;

import modulebase.chatconfig.ChatConfig;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.other.GenderUtil;
import modulebase.util.LogUtil;
import modulebase.image.ImageLoader;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.MDocSearchActivity;
import modulebase.ui.activity.MainApplication2;

public class ConsultChatFragment extends BaseFragment {

    /**
     * Log tag used for the conversation and @-message lookup failures below.
     */
    private static final String TAG = "a";

    private View rootView;
    private TextView consultTextView;
    private TextView doctorNameText;
    private TextView hosReportText;
    private TextView lookHospitalText;
    private TextView illnessText;
    private ImageView arrowImage;
    /**
     * initChatLayout inverts this flag on every call, so with the starting value true the panel is
     * first shown collapsed; each later resume inverts it again, and each tap on patView toggles
     * it.
     */
    private boolean infoExpanded = true;//是否展开

    private TextView questionText;
    private RecyclerView imageRecyclerView;
    private ImageView doctorHeadImage;
    private View questionView;
    private View patView;
    private TextView patInfoText;
    private TextView consultTimeText;
    private View patInfoLayout;
    private ImageView videoPicImage;
    private View playVideoView;

    /**
     * Holds the first attachment URL containing ".mp4", found by showConsultInfo. It is never
     * cleared, so once set it stays set across resumes.
     */
    public String videoUrl;


    private ChatLayout chatLayout;
    private TitleBarLayout titleBar;
    private View patInfoView;
    private ChatInfo chatInfo;
    /**
     * The InputLayout that has already been handled for the extra input action. It is compared by
     * identity, so a new InputLayout instance gets the action again.
     */
    private InputLayout callActionLayout;

    /**
     * ChatConfig.TYPE_ONE and TYPE_TWO turn off audio and video call support. TYPE_TWO adds a
     * phone action and TYPE_THREE adds a video-invite action. Any other value turns call support
     * on and adds no action.
     */
    public int consultType;

    /**
     * Re-read from the arguments on every resume. The illness and video-invite click handlers read
     * it when they are clicked, not when they are attached.
     */
    private ConsultsRes consultsRes;
    private Pat userPat;
    /**
     * Set by showConsultInfo. The question-row click reads its pneumoniaInfo at click time.
     */
    private ConsultInfo consultInfo;

    /**
     * Host activities registered through the setters at the end of the class. Forwarded events go
     * to every non-null field, so if more than one host is set, each of them receives every call.
     */
    public MDocConsultDetailsActivity consultDetailsActivity;
    public MDocPhoneConsultDetailsActivity phoneDetailsActivity;
    public MDocVideoConsultDetailsActivity videoDetailsActivity;
    public MDocConsultPharDetailsActivity pharDetailsActivity;
    public MDocFarConsultDetailsActivity farDetailsActivity;


    /**
     * Stores the type and, once the chat layout exists, applies the same call-support rule that
     * initChatLayout uses. When it is called before the first resume, only the field is stored and
     * initChatLayout applies it later.
     */
    public void setConsultType(int type) {
        consultType = type;

        if (chatLayout == null) {
            return;
        }
        InputLayout inputLayout = chatLayout.getInputLayout();
        inputLayout.disableVideoRecordAction(false);
        inputLayout.disableSendFileAction(false);
        if (consultType == ChatConfig.TYPE_ONE) {
            // The support flag is written before enableAudioCall and enableVideoCall run, so those
            // calls run with the flag chosen for this type.
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = false;
        } else if (consultType == ChatConfig.TYPE_TWO) {
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = false;
        } else {
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = true;
        }
        inputLayout.enableAudioCall();
        inputLayout.enableVideoCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. rootView is kept because initChatLayout
        // looks up chat_layout through it, so onCreateView must have run first.
        rootView = inflater.inflate(R.layout.my_chat_fragment, container, false);
        return rootView;
    }

    /**
     * Needs chatInfo to be set and rootView to be inflated. It also registers the conversation
     * lookup, the panel click handlers and the send-success listener that forwards outgoing
     * messages to the hosts.
     */
    private void initChatLayout() {

        // This method is called from every onResume, so views are looked up and listeners attached
        // again on each resume. addAction runs only once for each input layout.
        chatLayout = rootView.findViewById(R.id.chat_layout);
        // initDefault runs before setChatInfo so the default components exist before the chat is
        // bound to this conversation.
        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);

        titleBar = chatLayout.getTitleBar();
        // The title bar is hidden. Its back listener still finishes the host activity if the bar
        // is made visible.
        titleBar.setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        /**
         * 消息列表事件
         */
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (null == messageInfo) {
                    return;
                }
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(messageInfo.getFromUser());

            }
        });

        InputLayout.onStartActivityListener onStartActivityListener = new InputLayout.onStartActivityListener() {
            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;

            }

            @Override
            public void onStartGroupMemberSelectActivity() {

            }
        };

        chatLayout.getInputLayout().setStartActivityListener(onStartActivityListener);

        /**
         * 获取关联到会话的 @ 消息列表
         */
        V2TIMManager.getConversationManager().getConversation(chatInfo.getId(), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(final V2TIMConversation v2TIMConversation) {
                if (v2TIMConversation == null) {
                    Log.e(TAG, "getConversation failed");
                    return;
                }
                chatInfo.setAtInfoList(v2TIMConversation.getGroupAtInfoList());
                final V2TIMMessage lastMessage = v2TIMConversation.getLastMessage();
                updateAtInfoLayout();

                chatLayout.getAtInfoLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final List<V2TIMGroupAtInfo> atInfoList = chatInfo.getAtInfoList();
                        if (atInfoList == null || atInfoList.isEmpty()) {
                            chatLayout.getAtInfoLayout().setVisibility(View.GONE);
                        } else {
                            // Each tap takes the newest entry at the end of the list, loads the
                            // messages up to its sequence number, scrolls there and then removes
                            // it. With three entries, three taps consume indexes 2, 1 and 0. After
                            // the third removal, updateAtInfoLayout sees an empty list and hides
                            // the banner.
                            V2TIMGroupAtInfo tipsInfo = atInfoList.get(atInfoList.size() - 1);
                            chatLayout.getChatManager().getAtInfoChatMessages(tipsInfo.getSeq(), lastMessage, new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {

                                    //跳转消息到当前@消息位置。
                                    chatLayout.getMessageLayout().scrollToPosition((int) atInfoList.get(atInfoList.size() - 1).getSeq());
                                    ((LinearLayoutManager) chatLayout.getMessageLayout().getLayoutManager()).scrollToPositionWithOffset((int) atInfoList.get(atInfoList.size() - 1).getSeq(), 0);

                                    atInfoList.remove(atInfoList.size() - 1);
                                    chatInfo.setAtInfoList(atInfoList);
                                    updateAtInfoLayout();

                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    Log.e(TAG, "getAtInfoChatMessages failed");
                                }
                            });
                        }

                    }
                });

            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "getConversation error:" + code + ", desc:" + desc);

            }
        });

        // The panel views live inside the chat layout's pat-info view, so they are looked up again
        // every time initChatLayout runs.
        patInfoView = chatLayout.getPatInfoView();
        videoPicImage = patInfoView.findViewById(R.id.iv_video_pic);
        playVideoView = patInfoView.findViewById(R.id.rl_play_video);
        // Video playback is handled by the host activity. Every registered host is asked to play.
        playVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (consultDetailsActivity != null) {
                    consultDetailsActivity.playVideo();
                }
                if (phoneDetailsActivity != null) {
                    phoneDetailsActivity.playVideo();
                }
                if (videoDetailsActivity != null) {
                    videoDetailsActivity.playVideo();
                }
                if (farDetailsActivity != null) {
                    farDetailsActivity.playVideo();
                }
                if (pharDetailsActivity != null) {
                    pharDetailsActivity.playVideo();
                }
            }
        });

        patInfoView.setVisibility(View.VISIBLE);

        questionView = patInfoView.findViewById(R.id.rl_question);
        arrowImage = patInfoView.findViewById(R.id.ic_arrow);
        questionText = patInfoView.findViewById(R.id.tv_question);

        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //问答详情
                Class homeDotClass = MainApplication2.getInstance().getActivityClass("DiseaseQuestionShowActivity");
                PneumoniaRes.PneumoniaObj pneumoniaInfo = consultInfo.pneumoniaInfo;
                if (pneumoniaInfo != null) {
                    ActivityNavigator.startActivity(homeDotClass, pneumoniaInfo.getQuestions());
                }
            }
        });

        consultTextView = patInfoView.findViewById(R.id.consult_text_tv);
        patInfoLayout = patInfoView.findViewById(R.id.ll_pat_info_show);
        patInfoLayout.setVisibility(View.GONE);
        imageRecyclerView = patInfoView.findViewById(R.id.consult_imsge_rc);
        doctorHeadImage = patInfoView.findViewById(R.id.doc_response_head_iv);
        doctorNameText = patInfoView.findViewById(R.id.doc_response_name_iv);
        consultTimeText = patInfoView.findViewById(R.id.consult_time_tv);
        patView = patInfoView.findViewById(R.id.rl_pat);
        patInfoText = patInfoView.findViewById(R.id.tv_pat_info);
        hosReportText = patInfoView.findViewById(R.id.tv_hos_report);
        lookHospitalText = patInfoView.findViewById(R.id.tv_look_hos);
        illnessText = patInfoView.findViewById(R.id.tv_illness);

        // The hosts expose different method names for the report action: openReport,
        // openQueryReport or queryReport.
        hosReportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consultDetailsActivity != null) {
                    consultDetailsActivity.openReport();
                }
                if (phoneDetailsActivity != null) {
                    phoneDetailsActivity.openReport();
                }
                if (videoDetailsActivity != null) {
                    videoDetailsActivity.openQueryReport();
                }
                if (farDetailsActivity != null) {
                    farDetailsActivity.queryReport();
                }
                if (pharDetailsActivity != null) {
                    pharDetailsActivity.openReport();
                }

            }
        });


        //初始化箭头和具体展示内容的布局显示状态
        if (!infoExpanded) {
            patInfoLayout.setVisibility(View.VISIBLE);
            hosReportText.setVisibility(View.VISIBLE);
            infoExpanded = true;
            arrowImage.setImageResource(R.mipmap.arrow_top);
        } else {
            patInfoLayout.setVisibility(View.GONE);
            hosReportText.setVisibility(View.GONE);
            infoExpanded = false;
            arrowImage.setImageResource(R.mipmap.arrows_right);
        }

        // The toggle shows or hides the detail layout and the report link together and swaps the
        // arrow between arrow_top and arrows_right.
        patView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!infoExpanded) {
                    patInfoLayout.setVisibility(View.VISIBLE);
                    hosReportText.setVisibility(View.VISIBLE);
                    infoExpanded = true;
                    arrowImage.setImageResource(R.mipmap.arrow_top);
                } else {
                    patInfoLayout.setVisibility(View.GONE);
                    hosReportText.setVisibility(View.GONE);
                    infoExpanded = false;
                    arrowImage.setImageResource(R.mipmap.arrows_right);
                }
            }
        });

        patInfoView.findViewById(R.id.rl_illness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes a three-element array: the literal "1", the consult id and the current
                // illness name, all read from consultsRes when the row is clicked.
                ActivityNavigator.startActivity(MDocConsultEditTagActivity.class,
                        new String[]{"1", consultsRes.getConsultId(), consultsRes.consultInfo.getIllnessName()});
            }
        });

        // Runs after each message is sent and sends its content to the hosts through
        // onInputContent(kind, content, duration). The kinds are 1 for text, 2 for an image path,
        // 3 for a sound path, 6 for a video path and 7 for a PDF path. The duration comes from
        // CommonUtil.getMediaDuration for sound and video and is 0 for the other kinds.
        chatLayout.getChatManager().setMsgSuccessListener(new QqImMsgSuccessListener() {
            @Override
            public void sendMsgSuccess(MessageInfo messageInfo) {

                if (messageInfo != null) {

                    // Logs the whole MessageInfo serialized to JSON with Gson before dispatching
                    // on its element type.
                    LogUtil.log("MessageInfo= ", "" + new Gson().toJson(messageInfo));
                    V2TIMMessage timMessage = messageInfo.getTimMessage();
                    int elemType = timMessage.getElemType();
                    LogUtil.log("elemType = ", elemType + "");
                    // Element types that have no case here, or whose case is empty, are not
                    // forwarded to any host.
                    switch (elemType) {
                        case V2TIMMessage.V2TIM_ELEM_TYPE_NONE:
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                            if (consultDetailsActivity != null) {
                                String text = timMessage.getTextElem().getText();
                                consultDetailsActivity.onInputContent(1, text, 0);
                            }

                            if (pharDetailsActivity != null) {
                                String text = timMessage.getTextElem().getText();
                                pharDetailsActivity.onInputContent(1, text, 0);
                            }
                            if (phoneDetailsActivity != null) {
                                String text = timMessage.getTextElem().getText();
                                phoneDetailsActivity.onInputContent(1, text, 0);
                            }
                            if (videoDetailsActivity != null) {
                                String text = timMessage.getTextElem().getText();
                                videoDetailsActivity.onInputContent(1, text, 0);
                            }

                            if (farDetailsActivity != null) {
                                String text = timMessage.getTextElem().getText();
                                farDetailsActivity.onInputContent(1, text, 0);
                            }
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                            if (pharDetailsActivity != null) {
                                pharDetailsActivity.onInputContent(2, messageInfo.getDataPath(), 0);
                            }

                            if (consultDetailsActivity != null) {
                                consultDetailsActivity.onInputContent(2, messageInfo.getDataPath(), 0);
                            }
                            if (phoneDetailsActivity != null) {
                                phoneDetailsActivity.onInputContent(2, messageInfo.getDataPath(), 0);
                            }
                            if (videoDetailsActivity != null) {
                                videoDetailsActivity.onInputContent(2, messageInfo.getDataPath(), 0);
                            }
                            if (farDetailsActivity != null) {
                                farDetailsActivity.onInputContent(2, messageInfo.getDataPath(), 0);
                            }
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                            // The duration is read from the local file at the message's data path.
                            // The remote URL is then fetched asynchronously, but its result is
                            // only logged.
                            String dataPath = messageInfo.getDataPath();
                            LogUtil.log("dataPath ", new Gson().toJson(dataPath));
                            File file = new File(messageInfo.getDataPath());
                            int recordTime = CommonUtil.getMediaDuration(file);
                            LogUtil.log("duration = ", recordTime + "");
                            if (consultDetailsActivity != null) {
                                consultDetailsActivity.onInputContent(3, dataPath, recordTime);
                            }
                            if (videoDetailsActivity != null) {
                                videoDetailsActivity.onInputContent(3, dataPath, recordTime);
                            }
                            if (farDetailsActivity != null) {
                                farDetailsActivity.onInputContent(3, dataPath, recordTime);
                            }
                            if (phoneDetailsActivity != null) {
                                phoneDetailsActivity.onInputContent(3, dataPath, recordTime);
                            }
                            if (pharDetailsActivity != null) {
                                pharDetailsActivity.onInputContent(3, dataPath, recordTime);
                            }
                            timMessage.getSoundElem().getUrl(new V2TIMValueCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    String soundElem = (String) data;

                                    if (consultDetailsActivity != null) {
                                        LogUtil.log("soundElem = ", soundElem + "");
                                    }
                                    if (videoDetailsActivity != null) {
                                        LogUtil.log("soundElem = ", soundElem + "");
                                    }
                                    if (farDetailsActivity != null) {
                                        LogUtil.log("soundElem = ", soundElem + "");
                                    }
                                    if (phoneDetailsActivity != null) {
                                        LogUtil.log("soundElem = ", soundElem + "");
                                    }
                                }

                                @Override
                                public void onError(int code, String desc) {

                                }
                            });


                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                            // Video uses the path of the data URI rather than getDataPath and is
                            // skipped when the URI is null. Only four hosts receive it;
                            // pharDetailsActivity is not called.
                            Uri dataUri = messageInfo.getDataUri();

                            if (dataUri != null) {
                                String dataPathString = dataUri.getPath();
                                LogUtil.log("dataPath ", new Gson().toJson(dataPathString));
                                File videoFile = new File(dataPathString);
                                int videoTime = CommonUtil.getMediaDuration(videoFile);

                                if (consultDetailsActivity != null) {
                                    consultDetailsActivity.onInputContent(6, dataPathString, videoTime);
                                }
                                if (videoDetailsActivity != null) {
                                    videoDetailsActivity.onInputContent(6, dataPathString, videoTime);
                                }
                                if (farDetailsActivity != null) {
                                    farDetailsActivity.onInputContent(6, dataPathString, videoTime);
                                }
                                if (phoneDetailsActivity != null) {
                                    phoneDetailsActivity.onInputContent(6, dataPathString, videoTime);
                                }
                            }
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION:
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS:
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_MERGER:
                            break;
                        case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                            String filePath = messageInfo.getDataPath();

                            LogUtil.log("dataPath " + new Gson().toJson(filePath));

                            // An empty path returns from the listener. Nothing follows the switch,
                            // so this ends handling just as break would.
                            if (TextUtils.isEmpty(filePath)) {
                                return;
                            }

                            // Matches ".pdf" anywhere in the path: "a/report.pdf" is forwarded and
                            // "a/report.docx" is dropped. As with video, pharDetailsActivity is
                            // not among the receivers.
                            if (filePath.contains(".pdf")) {

                                if (consultDetailsActivity != null) {
                                    consultDetailsActivity.onInputContent(7, filePath, 0);
                                }
                                if (phoneDetailsActivity != null) {
                                    phoneDetailsActivity.onInputContent(7, filePath, 0);
                                }
                                if (videoDetailsActivity != null) {
                                    videoDetailsActivity.onInputContent(7, filePath, 0);
                                }
                                if (farDetailsActivity != null) {
                                    farDetailsActivity.onInputContent(7, filePath, 0);
                                }
                            }

                            break;
                    }
                } else {
                    Log.e("MessageInfo= ", "null");
                }

            }
        });


        InputLayout mInputLayout = chatLayout.getInputLayout();

        mInputLayout.disableVideoRecordAction(false);
        mInputLayout.disableSendFileAction(false);

        // Emoji input is turned off only here. setConsultType does not change it.
        mInputLayout.disableEmojiInput(true);
        // Same call-support rule as setConsultType, so the type is applied whether it is set
        // before or after the layout is built.
        if (consultType == ChatConfig.TYPE_ONE) {
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = false;
        } else if (consultType == ChatConfig.TYPE_TWO) {
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = false;
        } else {
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = true;
        }
        mInputLayout.enableAudioCall();
        mInputLayout.enableVideoCall();


        // The phone action calls phoneDetailsActivity directly, so a TYPE_TWO consult needs that
        // host registered before the action is tapped. The video action opens MDocSearchActivity
        // with the consult id as a string.
        if (callActionLayout == mInputLayout) {
            // The action was already added to this input layout on an earlier resume.
        } else if (consultType == ChatConfig.TYPE_TWO) {
            InputMoreActionUnit photoActionUnit = new InputMoreActionUnit();
            photoActionUnit.setIconResId(R.mipmap.icon_call_phone_consult2);
            photoActionUnit.setTitleId(R.string.consult_phone);
            photoActionUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneDetailsActivity.callPhone();
                }
            });
            mInputLayout.addAction(photoActionUnit);
        } else if (consultType == ChatConfig.TYPE_THREE) {
            InputMoreActionUnit photoActionUnit = new InputMoreActionUnit();
            photoActionUnit.setIconResId(R.mipmap.icon_invitation_doc22);
            photoActionUnit.setTitleId(R.string.consult_video);
            photoActionUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log("mConsultsRes id s ", consultsRes.getConsultId());
                    ActivityNavigator.startActivity(MDocSearchActivity.class, new String[]{"" + consultsRes.getConsultId()});
                }
            });
            mInputLayout.addAction(photoActionUnit);
        }
        // Recorded even when no action was added, so the type check is skipped on later resumes
        // that keep the same InputLayout.
        callActionLayout = mInputLayout;

    }

    /**
     * Shows the @ banner when getAtInfoType finds any @-me or @-all entry and hides it for 0,
     * which covers a null or empty list.
     */
    private void updateAtInfoLayout() {
        switch (getAtInfoType(chatInfo.getAtInfoList())) {
            case 1:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                break;
            case 2:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                break;
            case 3:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                chatLayout.getAtInfoLayout().setVisibility(View.GONE);
        }
    }

    // 1: @我, 2: @所有人, 3: 两者都有
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoList) {
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }
        boolean atMeFound = false;
        boolean atAllFound = false;
        for (V2TIMGroupAtInfo atInfo : atInfoList) {
            if (atInfo.getAtType() == 1) {
                atMeFound = true;
            } else if (atInfo.getAtType() == 2) {
                atAllFound = true;
            } else if (atInfo.getAtType() == 3) {
                atAllFound = true;
                atMeFound = true;
            }
        }
        if (atMeFound && atAllFound) {
            return 3;
        }
        if (atMeFound) {
            return 1;
        }
        if (atAllFound) {
            return 2;
        }
        return 0;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 3 is handled. The returned user id and name card
        // are inserted into the input text, and a null data Intent here would throw.
        if (requestCode == 1) {
            if (resultCode == 3) {
                String id = data.getStringExtra("user_id_select");
                String name = data.getStringExtra("user_namecard_select");
                chatLayout.getInputLayout().updateInputText(name, id);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        consultsRes = (ConsultsRes) getArguments().getSerializable(
                ChatConfig.CHAT_INFO_FILE);

        if (consultsRes == null) {
            Log.e("mConsultsRes ；", "null");
            return;
        }
        Log.e("mConsultsRes 33 ；", JsonUtils.toJson(consultsRes));


        chatInfo = new ChatInfo();

        // TELEMEDICINE consults use a meeting-type group chat whose id is the consult id. All
        // other consults chat one-to-one with the patient id. Both use the consulter's name as the
        // chat name.
        if (TextUtils.equals("TELEMEDICINE", consultsRes.consultInfo.consultType)) {
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            chatInfo.setGroupType(V2TIMManager.GROUP_TYPE_MEETING);
            chatInfo.setChatName(consultsRes.consultInfo.consulterName);

            chatInfo.setId(consultsRes.getConsultId());
        } else {
            chatInfo.setType(V2TIMConversation.V2TIM_C2C);
            chatInfo.setId(consultsRes.consultInfo.patId);
            chatInfo.setChatName(consultsRes.consultInfo.consulterName);
        }

        if (chatInfo == null) {
            return;
        }

        initChatLayout();
        showConsultInfo(consultsRes);

        // A new helper is created on each resume. It is given the chat layout only after
        // initChatLayout has built it.
        ChatCallHelper chatCallHelper =
                new ChatCallHelper(getActivity());
        chatCallHelper.enableCallButtons(chatLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message that is playing when the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chat layout exists only if a resume got as far as initChatLayout, so the exit call
        // is guarded.
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
    }

    /**
     * Must run after initChatLayout, because every view it writes to is looked up there.
     */
    protected void showConsultInfo(ConsultsRes res) {
        consultInfo = res.consultInfo;

        NoticeLayout noticeLayout = chatLayout.getNoticeLayout();
        noticeLayout.alwaysShow(true);
        // The notice bar always shows the scheduled start time. The extra line shows the minutes
        // left only when betweenConsultTime parses to a positive number: "15" shows 15 minutes,
        // while "0", "-3" or an empty value clear it. A non-numeric value makes Double.parseDouble
        // throw NumberFormatException.
        noticeLayout.getContent().setText("您已安排咨询在" + res.consultTimeFormat + "开始");
        String betweenConsultTime = res.betweenConsultTime;
        if (!TextUtils.isEmpty(betweenConsultTime)) {
            if (Double.parseDouble(betweenConsultTime) > 0) {
                noticeLayout.getContentExtra().setText("距离开始还有" + betweenConsultTime + "分钟");
            } else {
                noticeLayout.getContentExtra().setText("");
            }
        } else {
            noticeLayout.getContentExtra().setText("");
        }

        patInfoText.setText("患者资料：" + consultInfo.consulterName + "    " + GenderUtil.getGenderText(consultInfo.consulterGender) + "    " + consultInfo.getConsulterAge() + "岁");
        consultTextView.setText(consultInfo.consultContent);
        illnessText.setText("疾病名称：" + consultInfo.getIllnessName());
        consultTimeText.setText(DateFormatUtil.format(res.consultInfo.createTime, DateFormatUtil.DATE_TIME_FORMAT));

        // Takes the first attachment whose URL contains ".mp4" and then stops searching. Each
        // attachment's URL must be non-null for the contains check.
        List<AttaRes> attaList = res.attaList;
        if (attaList != null && attaList.size() > 0) {
            for (AttaRes attaRes : attaList) {
                if (attaRes.getUrl().contains(".mp4")) {
                    videoUrl = attaRes.getUrl();
                    break;
                }
            }
        }
        // A video URL kept from an earlier consult also passes this check, because videoUrl is not
        // reset. The URL is trimmed before its frame is loaded.
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoView.setVisibility(View.VISIBLE);
            ImageLoader.loadVideoFrame(getContext(), videoUrl.trim(), R.mipmap.default_image, videoPicImage);
        }


        ArrayList<String> imageUrls = res.getImageUrls();
        if (imageUrls == null || imageUrls.size() == 0) {
            imageRecyclerView.setVisibility(View.GONE);
        } else {
            imageRecyclerView.setVisibility(View.VISIBLE);
            // Five columns, with both scroll directions disabled, so the grid lays out all
            // thumbnails inside the panel instead of scrolling on its own.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            imageRecyclerView.setLayoutManager(staggeredGridLayoutManager);
            ImageAdapter imageAdapter = new ImageAdapter(imageUrls, getResources(), getActivity());
            imageRecyclerView.setAdapter(imageAdapter);
        }

        // The question row appears only when pneumoniaSwitch is exactly "1". Its click handler
        // then opens the question details.
        if (TextUtils.equals("1", res.consultInfo.pneumoniaSwitch)) {
            questionView.setVisibility(View.VISIBLE);
            questionText.setText(consultInfo.pneumoniaTitle);
        } else {
            questionView.setVisibility(View.GONE);
        }

        // The header image and name views show the userPat avatar and name, using a gender-based
        // default avatar when loading fails or no avatar is set.
        userPat = res.userPat;
        if (userPat != null) {
            showUserPatInfo();
        }

    }


    private void showUserPatInfo() {
        ImageLoader.loadImage(getActivity(), userPat.patAvatar, GenderUtil.getDefaultAvatar(userPat.patGender), doctorHeadImage);
        doctorNameText.setText(userPat.patName);
        doctorHeadImage.setVisibility(View.VISIBLE);
        doctorNameText.setVisibility(View.VISIBLE);
    }

    /**
     * Hosts register themselves through these setters. The fragment never clears the fields.
     */
    public void setConsultDetailsActivity(MDocConsultDetailsActivity consultDetailsActivity) {
        this.consultDetailsActivity = consultDetailsActivity;

    }

    public void setPharDetailsActivity(MDocConsultPharDetailsActivity pharDetailsActivity) {
        this.pharDetailsActivity = pharDetailsActivity;

    }

    public void setPhoneDetailsActivity(MDocPhoneConsultDetailsActivity phoneDetailsActivity) {
        this.phoneDetailsActivity = phoneDetailsActivity;

    }

    public void setVideoDetailsActivity(MDocVideoConsultDetailsActivity videoDetailsActivity) {
        this.videoDetailsActivity = videoDetailsActivity;

    }

    public void setFarDetailsActivity(MDocFarConsultDetailsActivity farDetailsActivity) {
        this.farDetailsActivity = farDetailsActivity;

    }

    /**
     * Needs the chat layout built by a prior resume. After sending, the input bar is hidden, and
     * nothing in this class shows it again.
     */
    public void sendChatMessage(MessageInfo info) {
        chatLayout.sendMessage(info, false);
        chatLayout.getInputLayout().setVisibility(View.GONE);
    }
}
