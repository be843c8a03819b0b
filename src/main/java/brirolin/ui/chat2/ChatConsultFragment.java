/*
 * Shows the chat screen for one consultation and reports each message the user sends to whichever
 * host detail activity is attached. onResume reads a serialized ConsultsRes from the fragment
 * arguments and builds a single-chat ChatInfo keyed by the patient id. It then calls initChatView
 * to wire the chat layout, the patient panel and the send listener, and bindConsult to fill the
 * notice bar and panel. Sent messages are forwarded to every attached activity as a content code
 * plus a payload (1 text, 2 image path, 5 sound url, 6 video file path, 7 pdf path). chatType
 * decides the global audio/video call flag and whether a phone action is added. Because onResume
 * runs on every resume, setup and binding are repeated each time.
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
import com.tencent.imsdk.v2.V2TIMSoundElem;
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
import brirolin.ui.activity.MDocConsultEditTagActivity;
import brirolin.ui.activity.nurse.MNurseConsultDetailsActivity;
import brirolin.ui.activity.nurse.phone.MNursePhoneConsultDetailsActivity;
import brirolin.ui.activity.nurse.video.MNurseVideoConsultDetailsActivity;
import brirolin.ui.chat3.ChatCallHelper;
import brirolin.ui.consult2.ImageAdapter;

import modulebase.chatconfig.ChatConfig;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.MainApplication2;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.other.GenderUtil;
import modulebase.util.LogUtil;
import modulebase.image.ImageLoader;

/**
 * 聊天界面，处理各种消息收发。
 */
public class ChatConsultFragment extends BaseFragment {
    /**
     * Tag used only by the Log.e calls in the conversation lookup; the other logs pass their own
     * literal tags.
     */
    private static final String logTag = "b";

    private View rootView;
    private ChatLayout chatLayout;
    /**
     * Compared with ChatConfig constants: TYPE_ONE and TYPE_TWO turn the global AV call flag off
     * and any other value turns it on, while TYPE_TWO also adds the phone action in initChatView.
     */
    public int chatType;

    /**
     * Stores the type and, only if the chat layout already exists, applies the input settings at
     * once; before initChatView runs chatLayout is null, so only the field is set and initChatView
     * applies it later. Unlike initChatView, this path hides the video record and send file
     * actions.
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
        if (chatLayout == null)
            return;
        InputLayout input = chatLayout.getInputLayout();//获取底部布局
        input.disableVideoRecordAction(true);//屏蔽视频消息
        input.disableSendFileAction(true);//屏蔽发送文件消息
        if (this.chatType == ChatConfig.TYPE_ONE) {
            // This writes the shared TUIKit general config, so the flag is global and not limited
            // to this fragment's layout.
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = false;//屏蔽音视频消息
        } else if (this.chatType == ChatConfig.TYPE_TWO) {
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = false;//屏蔽音视频消息
        } else {
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = true;//支持音视频消息
        }
        // Both call buttons are enabled for every type; only the isSupportAVCall flag set above
        // differs between types.
        input.enableAudioCall();//显示语音通话按钮
        input.enableVideoCall();//显示视频通话按钮

    }

    /**
     * Rebuilt in each onResume as a single chat (type 1) whose id is the consult's patient id.
     */
    private ChatInfo chatInfo;

    /**
     * Host activities that receive forwarded sent messages and panel actions; each one that is set
     * is called, so more than one can receive the same event.
     */
    public MNurseConsultDetailsActivity nurseDetailsActivity;
    public MNursePhoneConsultDetailsActivity phoneDetailsActivity;
    public MNurseVideoConsultDetailsActivity videoDetailsActivity;


    private View patInfoView;
    private View questionView;

    private TextView consultTextView;
    private View patInfoLayout;
    private RecyclerView imageRecyclerView;
    private ImageView docHeadImage;
    private TextView docNameView;
    private TextView consultTimeView;

    private View patLayout;
    /**
     * Starts true, but initChatView flips it once during setup, so after the first setup the panel
     * is collapsed; each later resume flips it again from its current value.
     */
    private boolean patInfoExpanded = true;
    private TextView patInfoText;
    private TextView hosReportText;
    private TextView lookHospitalView;
    private TextView illnessView;

    private ImageView arrowImage;
    private TextView questionText;
    private ConsultsRes consultsRes;
    private ConsultInfo consultInfo;
    private Pat patient;
    /**
     * Holds the first attachment url containing ".mp4"; bindConsult assigns it only when such an
     * attachment is found.
     */
    public String videoUrl;
    private ImageView videoPicImage;
    private View playVideoLayout;
    private TitleBarLayout titleBar;
    /**
     * Remembers which input layout already received the phone action, so repeated initChatView
     * calls on the same layout do not add it twice.
     */
    private InputLayout phoneActionInputLayout;

    /**
     * Only inflates the layout; the wiring waits for onResume, which needs the consult taken from
     * the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_chat_fragment, container, false);
        return rootView;
    }


    /**
     * Requires rootView to be inflated and chatInfo to be set. onResume calls it right before
     * bindConsult, which writes to the panel views looked up here.
     */
    private void initChatView() {
        chatLayout = rootView.findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);/* 传入会话的id和type */
        titleBar = chatLayout.getTitleBar();
        // The built-in title bar is hidden, but its left button is still wired to finish the host
        // activity.
        titleBar.setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        if (chatInfo.getType() == 1) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }


        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // Shows the item pop-up menu for the position shifted down by one from the one
                // reported by the click.
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (null == messageInfo) {
                    return;
                }
                ChatInfo info = new ChatInfo();
                info.setId(messageInfo.getFromUser());
            }
        });

        chatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }

            @Override
            public void onStartGroupMemberSelectActivity() {
            }
        });

        // Loads the conversation asynchronously; the @ indicator and its click handler are set up
        // only on success, and a null conversation is logged and ignored.
        V2TIMManager.getConversationManager().getConversation(chatInfo.getId(), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation conversation) {
                if (conversation == null) {
                    Log.e(logTag, "getConversation failed");
                    return;
                }
                chatInfo.setAtInfoList(conversation.getGroupAtInfoList());
                // Kept for the click handler below, where it is passed with the @ entry's seq when
                // loading messages up to that entry.
                V2TIMMessage lastMessage = conversation.getLastMessage();
                updateAtInfoVisibility();

                chatLayout.getAtInfoLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is read when the click happens, so entries removed by earlier
                        // jumps are not visited again; an empty or null list just hides the
                        // indicator.
                        final List<V2TIMGroupAtInfo> atInfoList = chatInfo.getAtInfoList();
                        if (atInfoList == null || atInfoList.isEmpty()) {
                            chatLayout.getAtInfoLayout().setVisibility(View.GONE);
                            return;
                        }
                        // Always jumps to the last entry and removes it on success, so clicks walk
                        // the list from its end; with three entries, three successful clicks use
                        // them all and updateAtInfoVisibility then hides the layout.
                        chatLayout.getChatManager().getAtInfoChatMessages(
                                atInfoList.get(atInfoList.size() - 1).getSeq(), lastMessage, new IUIKitCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        //跳转显示
                                        chatLayout.getMessageLayout().scrollToPosition((int) (atInfoList.get(atInfoList.size() - 1).getSeq()));
                                        ((LinearLayoutManager) chatLayout.getMessageLayout().getLayoutManager()).
                                                scrollToPositionWithOffset((int) (atInfoList.get(atInfoList.size() - 1).getSeq()), 0);
                                        //移除已跳转的@信息并刷新显示
                                        atInfoList.remove(atInfoList.size() - 1);
                                        chatInfo.setAtInfoList(atInfoList);
                                        updateAtInfoVisibility();
                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {
                                        Log.e(logTag, "getAtInfoChatMessages failed");
                                    }
                                }
                        );
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(logTag, "getConversation error:" + code + ", desc:" + desc);
            }
        });

        // The patient panel belongs to the chat layout, and every panel field below is looked up
        // in it, so these fields are only usable after initChatView.
        patInfoView = chatLayout.getPatInfoView();
        videoPicImage = patInfoView.findViewById(R.id.iv_video_pic);
        playVideoLayout = patInfoView.findViewById(R.id.rl_play_video);

        playVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hosts that are set are told to play the video.
                if (nurseDetailsActivity != null) {
                    nurseDetailsActivity.playVideo();
                }

                if (phoneDetailsActivity != null) {
                    phoneDetailsActivity.playVideo();
                }

                if (videoDetailsActivity != null) {
                    videoDetailsActivity.playVideo();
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
                // Resolves the questionnaire activity class by name through the application, and
                // starts it only when the consult carries pneumonia data, passing that data's
                // questions.
                Class questionActivity = MainApplication2.getInstance().getActivityClass("DiseaseQuestionShowActivity");
                PneumoniaRes.PneumoniaObj data = consultInfo.pneumoniaInfo;
                if (data != null) {
                    ActivityNavigator.startActivity(questionActivity, data.getQuestions());
                }
            }
        });

        consultTextView = patInfoView.findViewById(R.id.consult_text_tv);
        patInfoLayout = patInfoView.findViewById(R.id.ll_pat_info_show);
        patInfoLayout.setVisibility(View.GONE);
        imageRecyclerView = patInfoView.findViewById(R.id.consult_imsge_rc);
        docHeadImage = patInfoView.findViewById(R.id.doc_response_head_iv);
        docNameView = patInfoView.findViewById(R.id.doc_response_name_iv);
        consultTimeView = patInfoView.findViewById(R.id.consult_time_tv);
        patLayout = patInfoView.findViewById(R.id.rl_pat);
        patInfoText = patInfoView.findViewById(R.id.tv_pat_info);
        hosReportText = patInfoView.findViewById(R.id.tv_hos_report);
        lookHospitalView = patInfoView.findViewById(R.id.tv_look_hos);
        illnessView = patInfoView.findViewById(R.id.tv_illness);

        hosReportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the nurse consult host handles opening the report; with the other hosts, a
                // tap does nothing.
                if (nurseDetailsActivity != null) {
                    nurseDetailsActivity.openReport();
                }
            }
        });
        // Same toggle as the tap handler below: with the default true, the first setup hides the
        // info and report views and shows the right arrow.
        if (!patInfoExpanded) {
            patInfoLayout.setVisibility(View.VISIBLE);
            hosReportText.setVisibility(View.VISIBLE);
            patInfoExpanded = true;
            arrowImage.setImageResource(R.drawable.arrow_top);
        } else {
            patInfoLayout.setVisibility(View.GONE);
            hosReportText.setVisibility(View.GONE);
            patInfoExpanded = false;
            arrowImage.setImageResource(R.drawable.arrows_right);
        }

        // Each tap flips between expanded (info and report visible, top arrow) and collapsed (both
        // hidden, right arrow).
        patLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!patInfoExpanded) {
                    patInfoLayout.setVisibility(View.VISIBLE);
                    hosReportText.setVisibility(View.VISIBLE);
                    patInfoExpanded = true;
                    arrowImage.setImageResource(R.drawable.arrow_top);
                } else {
                    patInfoLayout.setVisibility(View.GONE);
                    hosReportText.setVisibility(View.GONE);
                    patInfoExpanded = false;
                    arrowImage.setImageResource(R.drawable.arrows_right);
                }
            }
        });
        // Opens the tag editor with three string arguments: "1", the consult id and the current
        // illness name.
        patInfoView.findViewById(R.id.rl_illness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(MDocConsultEditTagActivity.class, new String[]{"1",
                        consultsRes.getConsultId(), consultsRes.consultInfo.getIllnessName()});

            }
        });

        // Runs after a message is sent and selects a content code from the SDK element type: 1
        // text, 3 image, 4 sound, 5 video, 6 file; any other type is ignored.
        chatLayout.getChatManager().setMsgSuccessListener(new QqImMsgSuccessListener() {
            @Override
            public void sendMsgSuccess(MessageInfo msg) {
                if (msg != null) {
                    Log.e("MessageInfo= ", "" + new Gson().toJson(msg));
                    V2TIMMessage v2TIMMessage = msg.getTimMessage();
                    int elemType = v2TIMMessage.getElemType();
                    Log.e("elemType = ", "" + elemType);
                    switch (elemType) {
                        case 1:// 文本消息
                            if (nurseDetailsActivity != null) {
                                // For text, the payload is the message text and the third argument
                                // is 0.
                                String text = v2TIMMessage.getTextElem().getText();
                                nurseDetailsActivity.onInputContent(1, text, 0);
                            }

                            if (phoneDetailsActivity != null) {
                                String text = v2TIMMessage.getTextElem().getText();
                                phoneDetailsActivity.onInputContent(1, text, 0);
                            }

                            if (videoDetailsActivity != null) {
                                String text = v2TIMMessage.getTextElem().getText();
                                videoDetailsActivity.onInputContent(1, text, 0);
                            }

                            break;
                        case 3:// 图片消息
                            if (nurseDetailsActivity != null) {
                                // For images, the payload is the message's local data path.
                                nurseDetailsActivity.onInputContent(2, msg.getDataPath(), 0);

                            }

                            if (phoneDetailsActivity != null) {
                                phoneDetailsActivity.onInputContent(2, msg.getDataPath(), 0);

                            }

                            if (videoDetailsActivity != null) {
                                videoDetailsActivity.onInputContent(2, msg.getDataPath(), 0);

                            }

                            break;
                        case 4:// 语音消息
                            V2TIMSoundElem soundElem = v2TIMMessage.getSoundElem();
                            // The sound url arrives asynchronously, so it is forwarded inside the
                            // callback; on error nothing is forwarded.
                            soundElem.getUrl(new V2TIMValueCallback<String>() {
                                @Override
                                public void onSuccess(String url) {
                                    if (nurseDetailsActivity != null) {
                                        Log.e("soundElem = ", "" + url);
                                        // Code 5 carries the sound url plus the sound element's
                                        // data size as the third argument.
                                        nurseDetailsActivity.onInputContent(5, url, soundElem.getDataSize());
                                    }

                                    if (videoDetailsActivity != null) {
                                        Log.e("soundElem = ", "" + url);
                                        videoDetailsActivity.onInputContent(5, url, soundElem.getDataSize());
                                    }

                                    if (phoneDetailsActivity != null) {
                                        Log.e("soundElem = ", "" + url);
                                        phoneDetailsActivity.onInputContent(5, url, soundElem.getDataSize());
                                    }
                                }

                                @Override
                                public void onError(int code, String desc) {

                                }
                            });

                            break;
                        case 5:// 视频消息
                            // Video is forwarded only when the message has a data uri; its path is
                            // turned into a File so CommonUtil.getFileType can classify it.
                            Uri uri = msg.getDataUri();
                            if (uri != null) {
                                String path = uri.getPath();
                                LogUtil.log("dataPath ", new Gson().toJson(path));
                                File file = new File(path);
                                int fileType = CommonUtil.getFileType(file);
                                // Code 6 is sent with the file type in the third argument instead
                                // of a size.
                                final int CONTENT_TYPE_FILE = 6;//文件
                                if (nurseDetailsActivity != null) {
                                    nurseDetailsActivity.onInputContent(CONTENT_TYPE_FILE, path, fileType);
                                }

                                if (videoDetailsActivity != null) {
                                    videoDetailsActivity.onInputContent(CONTENT_TYPE_FILE, path, fileType);
                                }

                                if (phoneDetailsActivity != null) {
                                    phoneDetailsActivity.onInputContent(CONTENT_TYPE_FILE, path, fileType);
                                }
                            }
                            break;
                        case 6:// 文件消息，只处理pdf
                            String dataPath = msg.getDataPath();
                            LogUtil.log("dataPath " + new Gson().toJson(dataPath));
                            // Only files whose path contains ".pdf" are forwarded, and the check
                            // is case-sensitive; "/x/report.pdf" passes, while "/x/report.PDF" and
                            // an empty path are skipped.
                            if (!TextUtils.isEmpty(dataPath) && dataPath.contains(".pdf")) {
                                if (nurseDetailsActivity != null) {
                                    nurseDetailsActivity.onInputContent(7, dataPath, 0);
                                }

                                if (phoneDetailsActivity != null) {
                                    phoneDetailsActivity.onInputContent(7, dataPath, 0);
                                }

                                if (videoDetailsActivity != null) {
                                    videoDetailsActivity.onInputContent(7, dataPath, 0);
                                }
                            }
                            break;
                        default:
                            break;
                    }

                } else {
                    Log.e("MessageInfo= ", "null");
                }
            }
        });
        // Unlike setChatType, this enables the video record and send file actions and disables
        // emoji input.
        InputLayout inputLayout = chatLayout.getInputLayout();

        inputLayout.disableVideoRecordAction(false);//不屏蔽视频消息
        inputLayout.disableSendFileAction(false);//不屏蔽发送文件消息
        inputLayout.disableEmojiInput(true);
        if (chatType == ChatConfig.TYPE_ONE) {
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = false;//屏蔽音视频消息
        } else if (chatType == ChatConfig.TYPE_TWO) {
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = false;//屏蔽音视频消息
        } else {
            TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall = true;//支持音视频消息
        }
        inputLayout.enableAudioCall();//显示语音通话按钮
        inputLayout.enableVideoCall();//显示视频通话按钮

        // Only for TYPE_TWO, and only once per input layout, a phone entry is added to the
        // more-actions panel. Its click calls phoneDetailsActivity directly, so that host must be
        // set for this type.
        if (chatType == ChatConfig.TYPE_TWO && phoneActionInputLayout != inputLayout) {
            phoneActionInputLayout = inputLayout;
            InputMoreActionUnit phone = new InputMoreActionUnit();
            phone.setIconResId(R.drawable.icon_call_phone_consult2);
            phone.setTitleId(R.string.consult_phone);
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneDetailsActivity.callPhone();
                }
            });

            inputLayout.addAction(phone);

        }
    }

    /**
     * Any non-zero @ type shows the indicator; type 0 (no entries) hides it.
     */
    private void updateAtInfoVisibility() {
        switch (getAtInfoType(chatInfo.getAtInfoList())) {
            case 1://有@自己的消息
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                break;
            case 2://有@全体的消息
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                break;
            case 3://同时有@自己和@全体的消息
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                break;
            default:
                //没有@消息，隐藏
                chatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取@消息的类型
     * 0-无@消息
     * 1-有@自己的消息
     * 2-有@全体的消息
     * 3-同时有@自己和@全体的消息
     */
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoList) {
        // A null or empty list counts as having no @ messages.
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }
        boolean hasMine = false, hasAll = false;
        // Type 1 marks self, 2 marks all, 3 marks both, and other values mark nothing; for
        // example, types [1, 2] give 3, [2] gives 2, [1] gives 1, and [4] gives 0.
        for (V2TIMGroupAtInfo info : atInfoList) {
            if (info.getAtType() == 1) {
                hasMine = true;
            } else if (info.getAtType() == 2) {
                hasAll = true;
            } else if (info.getAtType() == 3) {
                hasAll = true;
                hasMine = true;
            }
        }
        // Both flags take priority, then all, then self.
        if (hasMine && hasAll) {
            return 3;
        }
        if (hasAll) {
            return 2;
        }
        if (hasMine) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies a member selection (request 1, result 3) by putting the returned name card and
        // user id into the input text.
        if (requestCode == 1 && resultCode == 3) {
            String userId = data.getStringExtra("user_id_select");
            String userName = data.getStringExtra("user_namecard_select");
            chatLayout.getInputLayout().updateInputText(userName, userId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume. If the argument is missing, the screen is logged and left
        // unset, and chatLayout stays null.
        consultsRes = (ConsultsRes) getArguments().getSerializable(ChatConfig.CHAT_INFO_FILE);
        if (consultsRes == null) {
            Log.e("mConsultsRes ；", "null");
            return;
        }
        Log.e("mConsultsRes 33 ；", JsonUtils.toJson(consultsRes));
        chatInfo = new ChatInfo();
        chatInfo.setType(1);
        // The chat partner id is the consult's patient id, and the displayed name is the consulter
        // name.
        chatInfo.setId(consultsRes.consultInfo.patId);
        chatInfo.setChatName(consultsRes.consultInfo.consulterName);
        if (chatInfo == null) {
            return;
        }
        // The order matters: initChatView looks up the panel views that bindConsult then fills.
        initChatView();
        bindConsult(consultsRes);


        // A new helper is created on every resume to enable the call buttons on the chat layout.
        ChatCallHelper callHelper = new ChatCallHelper(getActivity());
        callHelper.enableCallButtons(chatLayout);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message that is playing when the fragment leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    /**
     * Hosts attach themselves through these setters; an unset host is skipped wherever the code
     * checks for null.
     */
    public void setNurseDetailsActivity(MNurseConsultDetailsActivity nurseDetailsActivity) {
        this.nurseDetailsActivity = nurseDetailsActivity;
    }

    public void setPhoneDetailsActivity(MNursePhoneConsultDetailsActivity phoneDetailsActivity) {
        this.phoneDetailsActivity = phoneDetailsActivity;
    }

    public void setVideoDetailsActivity(MNurseVideoConsultDetailsActivity videoDetailsActivity) {
        this.videoDetailsActivity = videoDetailsActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // exitChat runs only if onResume got far enough to create the chat layout.
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
    }

    /**
     * Fills the notice bar and patient panel from the consult; it needs initChatView to have run
     * first, because all panel fields come from there.
     */
    protected void bindConsult(ConsultsRes res) {
        consultInfo = res.consultInfo;

        NoticeLayout noticeLayout = chatLayout.getNoticeLayout();
        noticeLayout.alwaysShow(true);
        // The notice bar is forced visible and shows the formatted consult start time.
        noticeLayout.getContent().setText("您已安排咨询在" + res.consultTimeFormat + "开始");


        // Treated as a number of minutes. For example, "15" shows a 15-minute countdown text,
        // while "0", "-3" or an empty value clear the extra line. The displayed number is the
        // original string, and non-numeric text makes parseDouble throw NumberFormatException.
        String betweenConsultTime = res.betweenConsultTime;

        if (!TextUtils.isEmpty(betweenConsultTime)) {
            double value = Double.parseDouble(betweenConsultTime);
            if (value > 0D) {
                noticeLayout.getContentExtra().setText("距离开始还有" + betweenConsultTime + "分钟");
            } else {
                noticeLayout.getContentExtra().setText("");
            }
        } else {
            noticeLayout.getContentExtra().setText("");
        }


        // Builds one line from the consulter's name, gender text and age.
        patInfoText.setText("患者资料：" + consultInfo.consulterName + "    " + GenderUtil.getGenderText(consultInfo.consulterGender) + "    " + consultInfo.getConsulterAge() + "岁");
        consultTextView.setText(consultInfo.consultContent);
        illnessView.setText("疾病名称：" + consultInfo.getIllnessName());
        // Shows the consult creation time in the date-time format.
        consultTimeView.setText(DateFormatUtil.format(res.consultInfo.createTime, DateFormatUtil.DATE_TIME_FORMAT));

        // Scans the attachments in order and stops at the first url containing ".mp4"; for
        // example, [a.jpg, b.mp4, c.mp4] picks b.mp4.
        List<AttaRes> attaList = res.attaList;
        if (attaList != null && attaList.size() > 0) {
            for (AttaRes atta : attaList) {
                String url = atta.getUrl();
                if (url.contains(".mp4")) {
                    videoUrl = atta.getUrl();
                    break;
                }
            }
        }
        // When a video url is known, the play area is shown with a thumbnail loaded from the
        // trimmed url, using a default image as the fallback.
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadNoCheck(getContext(), videoUrl.trim(), R.drawable.default_image, videoPicImage);
        }


        ArrayList<String> imageUrls = res.getImageUrls();
        if (imageUrls == null || imageUrls.size() == 0) {
            imageRecyclerView.setVisibility(View.GONE);
        } else {
            imageRecyclerView.setVisibility(View.VISIBLE);
            // A five-column grid with scrolling turned off both ways, so the images lay out in
            // place inside the panel instead of scrolling.
            StaggeredGridLayoutManager sgl = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            imageRecyclerView.setLayoutManager(sgl);
            final ImageAdapter imageAdapter = new ImageAdapter(imageUrls, getResources(), getActivity());
            imageRecyclerView.setAdapter(imageAdapter);
        }

        // The questionnaire row is shown only when pneumoniaSwitch equals "1"; TextUtils.equals
        // treats null as not equal, so null hides it.
        if (TextUtils.equals("1", res.consultInfo.pneumoniaSwitch)) {
            questionView.setVisibility(View.VISIBLE);
            questionText.setText(consultInfo.pneumoniaTitle);
        } else {
            questionView.setVisibility(View.GONE);
        }


        // When userPat is null, the head and name views are left as they were.
        patient = res.userPat;
        if (patient != null) {
            bindPatientInfo();
        }
    }

    /**
     * Fills the doc head and name views with the patient's avatar, using a gender-based default
     * image, and the patient's name, then makes both visible.
     */
    private void bindPatientInfo() {
        ImageLoader.load(getActivity(), patient.patAvatar, GenderUtil.getDefaultAvatar(patient.patGender), docHeadImage);
        docNameView.setText(patient.patName);
        docHeadImage.setVisibility(View.VISIBLE);
        docNameView.setVisibility(View.VISIBLE);
    }


    /**
     * Sends the message through the chat layout, then hides the input area.
     */
    public void sendMessage(MessageInfo message) {
        chatLayout.sendMessage(message, false);
        chatLayout.getInputLayout().setVisibility(View.GONE);

    }
}
