/*
 * Binds a list of consultation chat replies to recycled row views. Each row gets a left, right or
 * system layout, one content block for text, article, picture, voice, inspection/check, video or a
 * system prompt, and a sending spinner or tap-to-resend label driven by the message's sendType.
 * Outgoing messages are built with buildMessage and later moved between sending (1) and failed (2)
 * through updateSendType and markSendFailed, which find rows by sendId. Taps and long presses go
 * through a per-row ClickHandler that opens screens, copies text, passes image and resend requests
 * to the MessageActionListener, or starts and stops voice playback. Voice state lives in playing
 * and playingPosition, which ClickHandler and the PlayerListener registered by the constructor
 * write and getItemView reads to animate the playing row.
 */
package brirolin.ui.chat;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import brirolin.net.res.ChatExamine;
import brirolin.net.res.consult1.ConsultMessage;
import brirolin.net.res.consult1.ConsultReplyRes;

import com.library.baseui.utils.media.MediaPlayerManager;
import com.library.baseui.util.text.ColorTextUtil;
import com.library.baseui.util.date.DateFormatUtil;
import com.list.library.adapter.list.AbstractListAdapter;

import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.data.ArticleBean;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

public class ConsultChatAdapter extends AbstractListAdapter<ConsultReplyRes> {
    /**
     * Written by PlayerListener callbacks; getItemView animates a voice icon only while this is
     * true and the row index equals playingPosition, so both must agree before any animation
     * shows.
     */
    private boolean playing;
    private Activity activity;
    //消息状态监听
    private  MessageActionListener actionListener;
    /**
     * Read by the left avatar click, which returns early while this is empty.
     */
    private String consultId;
    /**
     * The doctor for this side of the chat; resolveSenderInfo falls back to it when a reply has no
     * userDocVo, and reads its id for rows sent from this side, so setDoc has to run before such
     * rows are bound.
     */
    private Doc doc;

    /**
     * List index of the voice row started by the last tap, or -1 when none; it is cleared by a
     * repeat tap on the same row, by onStateChanged and by onError.
     */
    private int playingPosition = -1;

    public ConsultChatAdapter(Activity activity) {
        this.activity = activity;

        // Playback events from the shared MediaPlayerManager instance come back through this
        // listener into this adapter's playing and playingPosition fields.
        MediaPlayerManager.getInstance().setPlayerListener(new PlayerListener());
    }

    /**
     * The index must lie between 0 and the current size: 0 puts the batch before all existing rows
     * (for example older history), size puts it after them. A null batch changes nothing and skips
     * the refresh.
     */
    public void insertMessages(int index, List<ConsultReplyRes> consultMessages) {
        if (consultMessages == null) {
            return;
        }
        // The batch keeps its own order; an index outside 0..size makes List.addAll throw
        // IndexOutOfBoundsException before any refresh happens.
        list.addAll(index, consultMessages);
        notifyDataSetChanged();
    }

    public void setDoc(Doc doc) {
        this.doc = doc;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    /**
     * 构建消息
     *
     * @param type         类型
     * @param data         数据
     * @param voiceSeconds 语音长度
     */
    public ConsultMessage buildMessage(String type, String data, int voiceSeconds) {
        // Only the payload fields depend on type: TEXT and ARTICLE fill replyContent, while PIC,
        // AUDIO, VEDIO and PDF fill localityPath, the last three also setting duration ("0" for
        // PDF). Any other type string leaves the payload empty but still gets the common fields
        // set below.
        ConsultMessage message = new ConsultMessage();
        if ("TEXT".equals(type)) {
            message.replyContent = data;
        }
        if ("ARTICLE".equals(type)) {
            message.replyContent = data;
        }
        if ("PIC".equals(type)) {
            message.localityPath = data;
        }
        if ("AUDIO".equals(type)) {
            message.localityPath = data;
            message.duration = String.valueOf(voiceSeconds);
        }
        if ("VEDIO".equals(type)) {
            message.localityPath = data;
            message.duration = String.valueOf(voiceSeconds);
        }
        if ("PDF".equals(type)) {
            message.localityPath = data;
            message.duration = "0";
        }
        // Applied after the type checks, so for example buildMessage("AUDIO", "/rec/a.m4a", 12)
        // ends with localityPath and replyContent both "/rec/a.m4a" and duration "12".
        if (!TextUtils.isEmpty(data) && data.endsWith("m4a")) {
            message.replyContent = data;
        }
        message.replyContentType = type;
        message.replyTime = new Date();
        message.replierType = "DOC";
        message.msgLevel = "USER";

        // A new message starts in the sending state, so its row shows the progress bar until
        // updateSendType or markSendFailed changes it.
        message.sendType = 1;
        // The sendId is the creation time in milliseconds as text and is the key updateSendType
        // and findMessage match on; two messages built in the same millisecond get the same key.
        message.sendId = String.valueOf(message.replyTime.getTime());
        return message;
    }

    /**
     * 更新发送状态
     */
    public void updateSendType(String sendId, int sendType) {
        // sendId must be non-null, as it is the receiver of equals below.
        if (list.size() == 0) {
            return;
        }
        // The loop does not stop at the first hit, so every row sharing this sendId gets the new
        // sendType before one refresh redraws the list.
        for (int i = list.size() - 1; i >= 0; i--) {
            ConsultMessage consultMessage = list.get(i).consultMessage;
            if (sendId.equals(consultMessage.sendId)) {
                consultMessage.sendType = sendType;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 是否只有医生回复
     */
    public boolean isOnlyDocReply() {
        if (list.size() == 0) {
            return false;
        }
        // True only for a list of exactly one reply whose replierType is "DOC"; an empty list or
        // any list of two or more rows returns false.
        if (list.size() == 1 && list.get(0).consultMessage.replierType.equals("DOC")) {
            return true;
        }
        return false;
    }

    /**
     * 标记发送失败
     */
    public void markSendFailed(String sendId) {
        ConsultMessage consultMessage = findMessage(sendId);
        if (consultMessage == null) {
            return;
        }
        // Setting sendType to 2 makes getItemView hide the spinner and show the tap-to-resend
        // label for this row; is7NError is left for other code to read.
        consultMessage.is7NError = true;
        consultMessage.sendType = 2;

        notifyDataSetChanged();
    }

    /**
     * 查找消息
     *
     * @param sendId 发送id
     */
    public ConsultMessage findMessage(String sendId) {
        ConsultMessage sendModel;
        // Scans from the newest row backwards and returns the first match, so with duplicate
        // sendIds the latest row wins; null means no row has that id.
        for (int i = list.size() - 1; i >= 0; i--) {
            sendModel = list.get(i).consultMessage;

            if (sendId.equals(sendModel.sendId)) {
                return sendModel;
            }
        }
        return null;
    }

    @Override
    protected View getItemView(int p, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();

            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the rows start with every left, right and system part
            // in place and applyViewType decides which one shows.
            convertView = mInflater.inflate(R.layout.item_chat_consult, null);

            // msgLayouts index 0 is the left row, 1 the right row and 2 the system row; every
            // other paired array uses 0 for left and 1 for right.
            viewHolder.msgLayouts[0] = convertView.findViewById(R.id.item_chat_msg_left_il);

            //时间
            viewHolder.timeViews[0] = (TextView) convertView.findViewById(R.id.item_left_send_time_tv);
            //头像
            viewHolder.headViews[0] = (ImageView) convertView.findViewById(R.id.item_left_hend_iv);
            //姓名
            viewHolder.nameViews[0] = (TextView) convertView.findViewById(R.id.item_left_name_tv);
            //文字消息
            viewHolder.msgTextViews[0] = (TextView) convertView.findViewById(R.id.item_left_msg_tv);
            //文章
            viewHolder.articleLayouts[0] = (LinearLayout) convertView.findViewById(R.id.item_left_article_ll);
            viewHolder.articleTextViews[0] = (TextView) convertView.findViewById(R.id.item_left_article_tv);
            //图片信息
            viewHolder.msgImageViews[0] = (ImageView) convertView.findViewById(R.id.item_left_msg_iv);
            //声音消息
            viewHolder.voiceLayouts[0] = (RelativeLayout) convertView.findViewById(R.id.item_left_voice_rl);
            viewHolder.voiceLengthViews[0] = (TextView) convertView.findViewById(R.id.item_left_voice_length_tv);
            viewHolder.voiceIcons[0] = (ImageView) convertView.findViewById(R.id.item_left_voice_tv);

            //////////////////////////右边

            viewHolder.msgLayouts[1] = convertView.findViewById(R.id.item_chat_msg_right_il);

            //发送中
            viewHolder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.item_right_progress_rl);
            //发送失败，点击
            viewHolder.sendFailView = (TextView) convertView.findViewById(R.id.item_right_send_fail_tv);
            //发送进度条
            viewHolder.sendProgressBar = (ProgressBar) convertView.findViewById(R.id.item_send_pb);
            //时间
            viewHolder.timeViews[1] = (TextView) convertView.findViewById(R.id.item_right_send_time_tv);
            //头像
            viewHolder.headViews[1] = (ImageView) convertView.findViewById(R.id.item_right_hend_iv);
            //姓名
            viewHolder.nameViews[1] = (TextView) convertView.findViewById(R.id.item_right_name_tv);
            //文本消息
            viewHolder.msgTextViews[1] = (TextView) convertView.findViewById(R.id.item_right_msg_tv);
            viewHolder.articleLayouts[1] = (LinearLayout) convertView.findViewById(R.id.item_right_article_ll);
            viewHolder.articleTextViews[1] = (TextView) convertView.findViewById(R.id.item_right_article_tv);

            //图片消息
            viewHolder.msgImageViews[1] = (ImageView) convertView.findViewById(R.id.item_right_msg_iv);
            //语音消息
            viewHolder.voiceLayouts[1] = (RelativeLayout) convertView.findViewById(R.id.item_right_voice_rl);
            viewHolder.voiceLengthViews[1] = (TextView) convertView.findViewById(R.id.item_right_voice_length_tv);
            viewHolder.voiceIcons[1] = (ImageView) convertView.findViewById(R.id.item_right_voice_tv);

            viewHolder.examineLayout = (LinearLayout) convertView.findViewById(R.id.examine_ll);
            viewHolder.examineTypeView = (TextView) convertView.findViewById(R.id.examine_type_tv);
            viewHolder.examineNameView = (TextView) convertView.findViewById(R.id.examine_name_tv);
            viewHolder.examineProjectView = (TextView) convertView.findViewById(R.id.examine_project_tv);

            //系统消息
            viewHolder.msgLayouts[2] = convertView.findViewById(R.id.item_chat_msg_head_il);
            viewHolder.promptView = (TextView) convertView.findViewById(R.id.msg_prompt_tv);

            //左边视频
            viewHolder.leftVideoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_play_video_left);
            //右边视频
            viewHolder.rightVideoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_play_video_right);
            //左边视频图片
            viewHolder.leftVideoPic = (ImageView) convertView.findViewById(R.id.iv_video_pic_left);
            //右边视频图片
            viewHolder.rightVideoPic = (ImageView) convertView.findViewById(R.id.iv_video_pic_right);


            // The holder rides on the row view, so a recycled convertView skips all findViewById
            // lookups and only rebinding is done below.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ConsultReplyRes consultReplyRes = list.get(p);

        boolean isMeSend = consultReplyRes.isMeSender();
        // isMeSendType picks the side (true puts the row on the right), while isMeSend is used
        // later only to pick the voice icon direction. SYS messages map to case 3, others to 1
        // (right) or 2 (left), and applyViewType turns that into the array index the getters use.
        boolean isMeSendType = consultReplyRes.getMsgSenderType();
        //左右布局处理
        viewHolder.applyViewType(consultReplyRes.consultMessage.getMsgType().equals("SYS") ? 3 : (isMeSendType ? 1 : 2));

        ConsultMessage consultMessage = consultReplyRes.consultMessage;
        // Name, avatar and time are bound only for USER-level messages.
        if ("USER".equals(consultReplyRes.consultMessage.msgLevel)) {
            //用户消息
            viewHolder.getNameView().setText((Spanned) resolveSenderInfo(consultReplyRes, isMeSendType, 1, consultReplyRes.userDocVo));
            // resolveSenderInfo is called three times with codes 1, 2 and 3 for the name text, the
            // avatar URL and the fallback image resource; each result is cast to the type that
            // code returns.
            ImageLoader.load(activity, (String) resolveSenderInfo(consultReplyRes, isMeSendType, 2, consultReplyRes.userDocVo), (int) resolveSenderInfo(consultReplyRes, isMeSendType, 3, consultReplyRes.userDocVo), viewHolder.getHeadView());
            viewHolder.getHeadView().setOnClickListener(new ClickHandler(p));

            viewHolder.getTimeView().setText(DateFormatUtil.formatDate(consultMessage.replyTime));
            // The first row always shows its time.
            if (p == 0) {
                viewHolder.getTimeView().setVisibility(View.VISIBLE);
            }
            if (p > 0) {
                Date date = list.get(p - 1).consultMessage.getReplyTime();
                long timeDiff = consultMessage.getReplyTime().getTime() - date.getTime();
                // Later rows show the time only when at least five minutes (300000 ms) passed
                // since the previous row: a gap of 4 min 59 s gives 299000 and hides it, while
                // exactly 5 min gives 300000 and shows it.
                int visibility = timeDiff < 1000 * 60 * 5 ? View.GONE : View.VISIBLE;

                viewHolder.getTimeView().setVisibility(visibility);
            }
        }
        String type = consultMessage.getMsgType();
        String data = consultMessage.replyContent;
        if ("SYS".equals(type)) {
            //系统消息
            if (TextUtils.isEmpty(data)) {
                viewHolder.promptView.setText("系统消息错误");
            } else {
                // A prompt with both brackets is split around them and coloured; without both it
                // is shown as plain text, and an empty one shows a fixed error text.
                boolean isSharSContains = data.contains("[");
                boolean isEndContains = data.contains("]");
                if (isSharSContains && isEndContains) {
                    // upStr is the text before the first "["; when it contains "原因" a "<br>" is
                    // inserted in front of that word so it starts a new line.
                    String upStrMain = data.substring(0, data.indexOf("["));
                    String upStr;
                    if (upStrMain.contains("原因")) {
                        upStr = upStrMain.replace("原因", "<br>原因");
                    } else {
                        upStr = upStrMain;
                    }
                    // Splits on the first "[" and the first "]": "A[B]C" gives "A", "B" and "C".
                    String centerStr = data.substring(data.indexOf("[") + 1, data.indexOf("]"));
                    String lowStr = data.substring(data.indexOf("]") + 1, data.length());
                    // The bracketed middle part is coloured blue (#0083ff) between two white
                    // parts.
                    Spanned promptTxt = ColorTextUtil.getColorText(new String[]{"#ffffff", "#0083ff", "#ffffff"}, new String[]{upStr, centerStr, lowStr});
                    viewHolder.promptView.setText(promptTxt);
                } else {
                    viewHolder.promptView.setText(data);
                }
            }
        }
        if ("TEXT".equals(type)) {
            //文本
            Spanned textMessage = Html.fromHtml(data);
            //文本消息
            TextView textView = viewHolder.getMsgTextView();

            textView.setText(textMessage);
            textView.setOnLongClickListener(new ClickHandler(p));
            //显示
            textView.setVisibility(View.VISIBLE);

            // Rows are recycled, so each content branch hides the blocks another message type may
            // have left visible in this view.
            viewHolder.getVoiceLayout().setVisibility(View.GONE);
            viewHolder.getMsgImageView().setVisibility(View.GONE);
            viewHolder.getArticleLayout().setVisibility(View.GONE);
            viewHolder.examineLayout.setVisibility(View.GONE);
            viewHolder.rightVideoLayout.setVisibility(View.GONE);
            viewHolder.leftVideoLayout.setVisibility(View.GONE);
        }
        if ("ARTICLE".equals(type)) {
            //文章
            ArticleBean articleBean = consultMessage.getArticle();
            // getArticle parses the article from the message, and its title and author make up the
            // shown text; the same view gets one handler for open-on-tap and one for
            // copy-on-long-press.
            Spanned articleMessage = ArticleBean.getArticle(articleBean.title, articleBean.author);
            TextView textView = viewHolder.getArticleTextView();
            textView.setText(articleMessage);
            textView.setOnClickListener(new ClickHandler(p));
            textView.setOnLongClickListener(new ClickHandler(p));
            viewHolder.getArticleLayout().setVisibility(View.VISIBLE);

            viewHolder.getVoiceLayout().setVisibility(View.GONE);
            viewHolder.getMsgImageView().setVisibility(View.GONE);
            viewHolder.getMsgTextView().setVisibility(View.GONE);
            viewHolder.examineLayout.setVisibility(View.GONE);
            viewHolder.rightVideoLayout.setVisibility(View.GONE);
            viewHolder.leftVideoLayout.setVisibility(View.GONE);
        }
        if ("PIC".equals(type)) {
            //图片
            ImageView photoView = viewHolder.getMsgImageView();
            String replyContent = data;
            // A locally stored path wins over replyContent, so a picture still being sent displays
            // from the device file.
            if (!TextUtils.isEmpty(consultMessage.localityPath)) {
                replyContent = consultMessage.localityPath;
            }
            ImageLoader.loadRounded(activity, replyContent, R.mipmap.default_image, photoView);
            photoView.setOnClickListener(new ClickHandler(p));
            photoView.setVisibility(View.VISIBLE);

            viewHolder.getVoiceLayout().setVisibility(View.GONE);
            viewHolder.getMsgTextView().setVisibility(View.GONE);
            viewHolder.getArticleLayout().setVisibility(View.GONE);
            viewHolder.examineLayout.setVisibility(View.GONE);
            viewHolder.rightVideoLayout.setVisibility(View.GONE);
            viewHolder.leftVideoLayout.setVisibility(View.GONE);
        }
        if ("AUDIO".equals(type)) {
            //语音
            ImageView voiceView = viewHolder.getVoiceIcon();
            RelativeLayout rl = viewHolder.getVoiceLayout();
            // The handler gets the icon view too, though onClick reads only the position and the
            // view id.
            rl.setOnClickListener(new ClickHandler(p, voiceView));
            rl.setVisibility(View.VISIBLE);
            viewHolder.getVoiceLengthView().setText(consultMessage.getDuration());

            viewHolder.getMsgTextView().setVisibility(View.GONE);
            viewHolder.getMsgImageView().setVisibility(View.GONE);
            viewHolder.getArticleLayout().setVisibility(View.GONE);
            viewHolder.examineLayout.setVisibility(View.GONE);
            viewHolder.rightVideoLayout.setVisibility(View.GONE);
            viewHolder.leftVideoLayout.setVisibility(View.GONE);
            // A recycled view may show a different message, so the icon is reset to the still
            // image unless this exact row is the one now playing; the direction uses isMeSend, not
            // the side chosen above.
            if (playing && playingPosition == p) {
                startPlayAnimation(!isMeSend, voiceView);
            } else {
                setPlayIcon(!isMeSend, voiceView);
            }
        }
        // INSPECT and CHECK share one card filled from the parsed examine record; its tap handler
        // does nothing.
        if ("INSPECT".equals(type) || "CHECK".equals(type)) {
            //检验检查
            ChatExamine consultExamine = consultMessage.getExamine();
            viewHolder.examineTypeView.setText(consultExamine.getType());
            viewHolder.examineNameView.setText(consultExamine.inspectionTypeName);
            viewHolder.examineProjectView.setText(consultExamine.inspectionItemName);
            viewHolder.examineLayout.setVisibility(View.VISIBLE);
            viewHolder.examineLayout.setOnClickListener(new ClickHandler(p));

            viewHolder.getMsgTextView().setVisibility(View.GONE);
            viewHolder.getMsgImageView().setVisibility(View.GONE);
            viewHolder.getArticleLayout().setVisibility(View.GONE);
            viewHolder.getVoiceLayout().setVisibility(View.GONE);
            viewHolder.rightVideoLayout.setVisibility(View.GONE);
            viewHolder.leftVideoLayout.setVisibility(View.GONE);
        }
        if ("VEDIO".equals(type)) {
            //视频
            RelativeLayout videoLayout = isMeSendType ? viewHolder.rightVideoLayout : viewHolder.leftVideoLayout;
            RelativeLayout otherVideoLayout = isMeSendType ? viewHolder.leftVideoLayout : viewHolder.rightVideoLayout;
            videoLayout.setOnClickListener(new ClickHandler(p));
            videoLayout.setVisibility(View.VISIBLE);
            otherVideoLayout.setVisibility(View.GONE);

            viewHolder.getMsgTextView().setVisibility(View.GONE);
            viewHolder.getMsgImageView().setVisibility(View.GONE);
            viewHolder.getArticleLayout().setVisibility(View.GONE);
            viewHolder.getVoiceLayout().setVisibility(View.GONE);
            viewHolder.examineLayout.setVisibility(View.GONE);
        }
        // sendType 0 uses INVISIBLE rather than GONE, so the progress area keeps its space and the
        // layout does not move.
        if (consultMessage.sendType == 0) {
            //隐藏进度条
            viewHolder.progressLayout.setVisibility(View.INVISIBLE);
        }
        if (consultMessage.sendType == 1) {
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
            viewHolder.sendProgressBar.setVisibility(View.VISIBLE);
            viewHolder.sendFailView.setVisibility(View.GONE);
        }
        // Failed rows show the fail label in place of the progress bar, and tapping it starts the
        // resend path in ClickHandler.onClick.
        if (consultMessage.sendType == 2) {
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
            viewHolder.sendProgressBar.setVisibility(View.GONE);
            viewHolder.sendFailView.setVisibility(View.VISIBLE);
            viewHolder.sendFailView.setOnClickListener(new ClickHandler(p));
        }
        return convertView;
    }

    /**
     * 解析图片等信息
     */
    private Object resolveSenderInfo(ConsultReplyRes data, boolean isMeSend, int type, Doc userDocVo) {
        // Starts from the reply's own userDocVo and falls back to the adapter's doc when the reply
        // has none.
        Doc doc = userDocVo == null ? this.doc : userDocVo;
        switch (type) {
            // Code 1 returns the name: for this side it is built from docName, docTitle and
            // deptName, for the other side it comes from the reply.
            case 1:
                //名称
                if (isMeSend && this.doc.id.equals(doc.id)) {
                    doc = this.doc;
                }
                return isMeSend ? data.getName(doc.docName, doc.docTitle, doc.deptName) : data.getReplyName();
            // Code 2 returns the avatar URL string: the doctor's docAvatar for this side, the
            // reply's head image for the other.
            case 2:
                //头像
                if (isMeSend && this.doc.id.equals(doc.id)) {
                    doc = this.doc;
                }
                String avatar = isMeSend ? doc.docAvatar : data.getReplyHead();
                return avatar;
            // Code 3 returns the fallback image resource passed to ImageLoader, taken from
            // GenderUtil for this side and from the reply otherwise.
            case 3:
                //头像图片
                if (isMeSend && this.doc.id.equals(doc.id)) {
                    doc = this.doc;

                }
                return isMeSend ? GenderUtil.getAvatarRes(doc.docAvatar) : data.getIcon();

            default:
                return null;
        }
    }

    private void setPlayIcon(boolean isLeft, ImageView voiceView) {
        // The "_3" frame is the still voice icon shown while the row is not playing.
        voiceView.setImageResource(isLeft ? R.mipmap.play_voice_left_3 : R.mipmap.play_voice_right_3);
    }

    private void startPlayAnimation(boolean isLeft, ImageView voiceView) {
        voiceView.setImageResource(isLeft ? R.drawable.play_voice_left : R.drawable.play_voice_right);
        // Setting the animated drawable and calling start() begins the frame loop; setPlayIcon
        // replaces the drawable on the next rebind, which ends it.
        AnimationDrawable soundAnim = (AnimationDrawable) voiceView.getDrawable();
        soundAnim.start();
    }

    /**
     * One instance is made per bind and keeps the row position given at that time; each handler
     * reads the current list at that position when the event fires, and the clicked view's id
     * selects the action.
     */
    class ClickHandler implements View.OnClickListener, View.OnLongClickListener {
        private int position;
        private ImageView playIcon;

        public ClickHandler(int position) {
            this.position = position;
        }

        public ClickHandler(int position, ImageView playIcon) {
            this.position = position;
            this.playIcon = playIcon;
        }

        @Override
        public void onClick(View v) {
            ConsultMessage consultMessage = list.get(position).consultMessage;
            int id = v.getId();
            // Video rows open the player screen with an empty first argument and the message's
            // replyContent as the second.
            if (id == R.id.rl_play_video_right || id == R.id.rl_play_video_left) {
                ActivityNavigator.startActivity(MainApplication2.RouteTarget.getActivityClass("LoadingVideoActivity"), new String[]{"", consultMessage.replyContent + ""});
                return;
            }

            if (id == R.id.item_right_send_fail_tv) {
                //重新发送
                consultMessage.sendType = 1;
                notifyDataSetChanged();
                actionListener.onResendMessage(consultMessage);
            }

            if ((id == R.id.item_left_article_tv) || (id == R.id.item_right_article_tv)) {
                // Opens article detail with its articleId, but only when the stored content type
                // really is ARTICLE.
                if ("ARTICLE".equals(consultMessage.replyContentType)) {
                    ArticleBean articleBean = consultMessage.getArticle();
                    ActivityNavigator.startActivity(MainApplication2.RouteTarget.getActivityClass("MDocArtDetailActivity"), new String[]{articleBean.articleId});
                }
            }
            if (id == R.id.item_left_msg_iv || id == R.id.item_right_msg_iv) {
                ArrayList<String> imgList = new ArrayList<>();
                // The viewer gets a one-item list holding replyContent, not the local path used
                // for display.
                imgList.add(consultMessage.replyContent);
                if (actionListener != null) {
                    actionListener.onImagesClick(imgList);
                }
            }
            if (id == R.id.item_right_voice_rl || id == R.id.item_left_voice_rl) {
                // Any current playback is stopped first, so at most one voice message plays at a
                // time.
                MediaPlayerManager.getInstance().stop();
                // A tap on the row that is already playing stops it and redraws without starting
                // it again.
                if (playingPosition == position) {
                    // playingPosition is cleared, so a second tap on the same row plays it again.
                    playingPosition = -1;
                    notifyDataSetChanged();
                    return;
                }
                playingPosition = position;
                // playingPosition is set before play starts; the icon animates only once the
                // player callback sets playing to true and triggers a redraw.
                MediaPlayerManager.getInstance().play(consultMessage.replyContent, consultMessage.localityPath);
            }
            if (id == R.id.item_left_hend_iv) {
                if (TextUtils.isEmpty(consultId)) {
                    return;
                }
            }
            if (id == R.id.examine_ll) {
                //检验检查点击不做处理
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == R.id.item_left_msg_tv || v.getId() == R.id.item_right_msg_tv) {
                ConsultReplyRes sendModel = list.get(position);
                // The raw trimmed replyContent is copied, not the HTML-rendered text on screen; a
                // blank message copies nothing and shows no toast.
                String msg = sendModel.consultMessage.replyContent.trim();
                if (!TextUtils.isEmpty(msg)) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(msg);
                    ToastUtil2.showToast("已经复制到剪贴板");
                }

            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    /**
     * Holds one view per side for each content kind; viewType, set by applyViewType, picks which
     * copy every getter returns.
     */
    class ViewHolder {
        /**
         * Index 0 left row, 1 right row, 2 system row.
         */
        public View[] msgLayouts = new View[3];
        //发送中
        public RelativeLayout progressLayout;
        //发送失败，点击
        public TextView sendFailView;
        //发送进度条
        public ProgressBar sendProgressBar;

        //时间
        public TextView[] timeViews = new TextView[2];
        //头像
        public ImageView[] headViews = new ImageView[2];
        //姓名
        public TextView[] nameViews = new TextView[2];

        //文本消息
        public TextView[] msgTextViews = new TextView[2];

        public LinearLayout examineLayout;
        //文章
        public LinearLayout[] articleLayouts = new LinearLayout[2];
        public TextView[] articleTextViews = new TextView[2];

        //检验检查
        public TextView examineTypeView;
        public TextView examineNameView;
        public TextView examineProjectView;

        //系统消息
        public TextView promptView;
        //图片消息
        public ImageView[] msgImageViews = new ImageView[2];

        //语音消息
        public RelativeLayout[] voiceLayouts = new RelativeLayout[2];
        public ImageView[] voiceIcons = new ImageView[2];

        public TextView[] voiceLengthViews = new TextView[2];

        public RelativeLayout leftVideoLayout;
        public ImageView leftVideoPic;
        //右边视频
        public RelativeLayout rightVideoLayout;
        public ImageView rightVideoPic;


        /**
         * 0 for left, 1 for right, 2 for system; getters index the two-element per-side arrays
         * with it, so they are meant for side rows.
         */
        private int viewType;

        /**
         * Shows exactly one of the three row layouts. Input 1 maps to index 1, 2 to index 0 and 3
         * to index 2; any other value leaves the layouts and the index as they were.
         */
        public void applyViewType(int viewType) {
            switch (viewType) {
                case 1:
                    //右边
                    this.viewType = 1;
                    msgLayouts[0].setVisibility(View.GONE);
                    msgLayouts[1].setVisibility(View.VISIBLE);
                    msgLayouts[2].setVisibility(View.GONE);
                    break;
                case 2:
                    //左边
                    this.viewType = 0;
                    msgLayouts[0].setVisibility(View.VISIBLE);
                    msgLayouts[1].setVisibility(View.GONE);
                    msgLayouts[2].setVisibility(View.GONE);
                    break;
                case 3:
                    //系统
                    this.viewType = 2;
                    msgLayouts[0].setVisibility(View.GONE);
                    msgLayouts[1].setVisibility(View.GONE);
                    msgLayouts[2].setVisibility(View.VISIBLE);
                    break;
            }
        }

        public TextView getTimeView() {
            return timeViews[viewType];
        }

        public TextView getNameView() {
            return nameViews[viewType];
        }

        public TextView getMsgTextView() {
            return msgTextViews[viewType];
        }

        public TextView getArticleTextView() {
            return articleTextViews[viewType];
        }

        public View getArticleLayout() {
            return articleLayouts[viewType];
        }

        public ImageView getVoiceIcon() {
            return voiceIcons[viewType];
        }

        public RelativeLayout getVoiceLayout() {
            return voiceLayouts[viewType];
        }

        public TextView getVoiceLengthView() {
            return voiceLengthViews[viewType];
        }

        public ImageView getHeadView() {
            return headViews[viewType];
        }

        public ImageView getMsgImageView() {
            return msgImageViews[viewType];
        }
    }

    /**
     * Every callback that changes state ends in notifyDataSetChanged, so the visible voice icons
     * are rebuilt from the new playing and playingPosition values.
     */
    class PlayerListener implements MediaPlayerManager.VoicePlayerListener {


        @Override
        public void onProgress(MediaPlayer mediaPlayer, int what) {

        }

        @Override
        public void onInfo(MediaPlayer mp, int what, int extra) {

        }

        @Override
        public void onStateChanged(MediaPlayer mp, int what, String msg) {
            // Of the states only 102 clears playingPosition; a stop by tap and an error clear it
            // too. 100 marks playback as started, while 101 and 103 just stop the animation.
            switch (what) {
                case 102:
                    playing = false;
                    playingPosition = -1;
                    notifyDataSetChanged();
                    break;
                case 100:
                    playing = true;
                    notifyDataSetChanged();
                    break;
                case 101:
                    playing = false;
                    notifyDataSetChanged();
                    break;
                case 103:
                    playing = false;
                    notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onError(MediaPlayer mp, int what, int extra) {
            // Clearing both fields means no row keeps animating after a failed playback and the
            // next tap on any row starts it fresh.
            playing = false;
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    //点击回调
    public interface MessageActionListener {
        /**
         * 浏览图片
         *
         * @param datas 数据
         */
        void onImagesClick(ArrayList<String> datas);

        /**
         * 重发消息
         * 内容消息
         */
        void onResendMessage(ConsultMessage sendModel);
    }

    /**
     * The image tap skips a null listener, but the resend path calls it directly, so it should be
     * set before failed rows can be tapped.
     */
    public void setActionListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

}
