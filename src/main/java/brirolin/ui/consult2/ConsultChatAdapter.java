/*
 * Turns a list of consultation replies into chat rows, giving each row one of three layouts: a
 * centered system notice, a right-side bubble for doctor messages, or a left-side bubble for
 * everyone else. getItemView picks that side through the ViewHolder, fills the one content view
 * that matches the message type, hides the rest, and shows the send-status indicator. Outgoing
 * messages come from buildMessage marked as sending; updateSendType and markSendFailed later find
 * them again by their sendId. Voice playback state lives in playingPosition and voicePlaying,
 * which the click listener and the MediaPlayerManager callbacks both update; each change calls
 * notifyDataSetChanged so rows redraw their voice icons.
 */
package brirolin.ui.consult2;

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

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.data.ArticleBean;
import modulebase.image.ImageLoader;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

import com.library.baseui.utils.media.MediaPlayerManager;
import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.text.TextColorUtil;
import com.list.library.adapter.list.BaseListAdapter;

public class ConsultChatAdapter extends BaseListAdapter<ConsultReplyRes> {

    private Activity activity;
    private Doc doctor;
    /**
     * Set true by the start callback and false by the other state callbacks and onError; a row
     * animates only while this is true and playingPosition equals its position.
     */
    private boolean voicePlaying;//播放状态
    /**
     * -1 means no row is selected for playback. A tap sets it, a second tap on the same row clears
     * it, and so do completion and error.
     */
    private int playingPosition = -1;
    private ChatActionListener actionListener;
    /**
     * Read only by the avatar click handler, which returns early when it is empty.
     */
    private String consultId;

    public ConsultChatAdapter(Activity activity) {
        this.activity = activity;
        // Registers on the shared player singleton so playback state changes reach this adapter
        // and trigger a redraw.
        MediaPlayerManager.getInstance().setListener(new VoicePlayListener());
    }

    /**
     * 主动添加 数据到当前位置
     *
     * @param position
     * @param datas
     */
    public void addItemsAt(int position, List<ConsultReplyRes> datas) {
        // A null batch is ignored; position must lie between 0 and the current size, or
        // List.addAll throws.
        if (datas == null)
            return;
        list.addAll(position, datas);
        notifyDataSetChanged();
    }

    public void addItem(ConsultReplyRes item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void setDoctor(Doc doctor) {
        this.doctor = doctor;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    /**
     * Fills replyContent for text and article types and localityPath for media and PDF types.
     * audioLength is recorded as the duration for AUDIO and VEDIO only, and PDF always gets "0".
     * An unrecognized type sets neither field, but the common fields below are still stamped.
     */
    public ConsultMessage buildMessage(String replyContentType, String content, int audioLength) {
        ConsultMessage consultMessage = new ConsultMessage();
        if ("TEXT".equals(replyContentType)) {
            consultMessage.replyContent = content;
        }
        if ("ARTICLE".equals(replyContentType)) {
            consultMessage.replyContent = content;
        }
        if ("PIC".equals(replyContentType)) {
            consultMessage.localityPath = content;
        }
        if ("AUDIO".equals(replyContentType)) {
            consultMessage.localityPath = content;
            consultMessage.duration = String.valueOf(audioLength);
        }
        if ("VEDIO".equals(replyContentType)) {
            consultMessage.localityPath = content;
            consultMessage.duration = String.valueOf(audioLength);
        }
        if ("PDF".equals(replyContentType)) {
            consultMessage.localityPath = content;
            consultMessage.duration = "0";
        }

        // Any content ending in m4a is also copied into replyContent, whatever the type, so a
        // local audio path is kept in both fields.
        if (!TextUtils.isEmpty(content)) {
            if (content.endsWith("m4a")) {
                consultMessage.replyContent = content;
            }
        }

        consultMessage.replyContentType = replyContentType;
        consultMessage.replyTime = new Date();
        consultMessage.replierType = "DOC";
        consultMessage.msgLevel = "USER";
        // sendType 1 makes getItemView show the progress spinner until updateSendType or
        // markSendFailed changes it.
        consultMessage.sendType = 1;
        // The sendId is the creation time in milliseconds, e.g. a message built at 1700000000123
        // ms gets "1700000000123". The later lookups match on this string.
        consultMessage.sendId = String.valueOf(consultMessage.replyTime.getTime());
        return consultMessage;
    }

    /**
     * 更新消息发送状态并刷新
     */
    public void updateSendType(String sendId, int sendType) {
        // sendId must be non-null, because equals is called on it.
        if (list.size() == 0)
            return;

        // Scans the whole list and updates every message with a matching sendId, so two messages
        // built in the same millisecond are both changed.
        for (int i = list.size() - 1; i >= 0; --i) {
            ConsultMessage chatMessage = list.get(i).consultMessage;
            if (sendId.equals(chatMessage.sendId))
                chatMessage.sendType = sendType;
        }
        notifyDataSetChanged();
    }

    public boolean isOnlyDocMessage() {
        // True only when the list holds exactly one reply and that reply's replierType is "DOC".
        // An empty list or two or more replies give false.
        if (list.size() == 0 || list.size() != 1) {
            return false;
        }
        if (list.get(0).consultMessage.replierType.equals("DOC")) {
            return true;
        }
        return false;
    }

    /**
     * 标记发送失败的消息
     *
     * @param sendId
     */
    public void markSendFailed(String sendId) {
        // Does nothing when no message has this sendId. Otherwise it flags the error and sets
        // sendType 2, which makes getItemView show the tappable failure text instead of the
        // spinner.
        ConsultMessage consultMessage = findBySendId(sendId);
        if (consultMessage == null)
            return;
        consultMessage.is7NError = true;
        consultMessage.sendType = 2;
        notifyDataSetChanged();
    }

    /**
     * Searches from the newest end, so if several messages share a sendId, the one added last is
     * returned.
     */
    public ConsultMessage findBySendId(String sendId) {
        ConsultMessage result;
        for (int i = list.size() - 1; i >= 0; --i) {
            result = list.get(i).consultMessage;
            if (sendId.equals(result.sendId))
                return result;
        }
        return null;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are recycled. The lookups run once per inflated row and are cached in the tag;
        // reused rows skip straight to binding.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means layout params from the item's root are not applied
            // against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_consult, null);

            holder.sideLayouts[0] = convertView.findViewById(R.id.item_chat_msg_left_il);
            holder.timeTvs[0] = convertView.findViewById(R.id.item_left_send_time_tv);
            holder.avatars[0] = convertView.findViewById(R.id.item_left_hend_iv);
            holder.nameTvs[0] = convertView.findViewById(R.id.item_left_name_tv);
            holder.msgTvs[0] = convertView.findViewById(R.id.item_left_msg_tv);
            holder.articleLayouts[0] = convertView.findViewById(R.id.item_left_article_ll);
            holder.articleTvs[0] = convertView.findViewById(R.id.item_left_article_tv);
            holder.msgImages[0] = convertView.findViewById(R.id.item_left_msg_iv);
            holder.voiceLayouts[0] = convertView.findViewById(R.id.item_left_voice_rl);
            holder.voiceLengthTvs[0] = convertView.findViewById(R.id.item_left_voice_length_tv);
            holder.voiceIcons[0] = convertView.findViewById(R.id.item_left_voice_tv);

            holder.sideLayouts[1] = convertView.findViewById(R.id.item_chat_msg_right_il);
            holder.progressLayout = convertView.findViewById(R.id.item_right_progress_rl);
            holder.sendFailTv = convertView.findViewById(R.id.item_right_send_fail_tv);
            holder.sendProgress = convertView.findViewById(R.id.item_send_pb);
            holder.timeTvs[1] = convertView.findViewById(R.id.item_right_send_time_tv);
            holder.avatars[1] = convertView.findViewById(R.id.item_right_hend_iv);
            holder.nameTvs[1] = convertView.findViewById(R.id.item_right_name_tv);
            holder.msgTvs[1] = convertView.findViewById(R.id.item_right_msg_tv);
            holder.articleLayouts[1] = convertView.findViewById(R.id.item_right_article_ll);
            holder.articleTvs[1] = convertView.findViewById(R.id.item_right_article_tv);
            holder.msgImages[1] = convertView.findViewById(R.id.item_right_msg_iv);
            holder.voiceLayouts[1] = convertView.findViewById(R.id.item_right_voice_rl);
            holder.voiceLengthTvs[1] = convertView.findViewById(R.id.item_right_voice_length_tv);
            holder.voiceIcons[1] = convertView.findViewById(R.id.item_right_voice_tv);

            holder.examineLayout = convertView.findViewById(R.id.examine_ll);
            holder.examineTypeTv = convertView.findViewById(R.id.examine_type_tv);
            holder.examineNameTv = convertView.findViewById(R.id.examine_name_tv);
            holder.examineProjectTv = convertView.findViewById(R.id.examine_project_tv);

            holder.sideLayouts[2] = convertView.findViewById(R.id.item_chat_msg_head_il);
            holder.systemMsgTv = convertView.findViewById(R.id.msg_prompt_tv);
            holder.leftVideoLayout = convertView.findViewById(R.id.rl_play_video_left);
            holder.rightVideoLayout = convertView.findViewById(R.id.rl_play_video_right);
            holder.leftVideoPic = convertView.findViewById(R.id.iv_video_pic_left);
            holder.rightVideoPic = convertView.findViewById(R.id.iv_video_pic_right);

            holder.leftPdfTv = convertView.findViewById(R.id.item_left_pdf_tv);
            holder.rightPdfTv = convertView.findViewById(R.id.item_right_pdf_tv);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        ConsultReplyRes replyRes = list.get(position);
        boolean isMeSender = replyRes.isMeSender();
        // isDoctorSender decides the bubble side, while isMeSender only picks the left or right
        // voice icon drawables further down.
        boolean isDoctorSender = replyRes.getMsgSenderType();

        int side;
        //消息类型
        String msgType = replyRes.consultMessage.getMsgType();
        // Maps the message to setSide codes: "SYS" gives 3 (system row), a doctor sender gives 1
        // (right bubble), and any other sender gives 2 (left bubble).
        if (msgType.equals("SYS"))
            side = 3;
        else if (isDoctorSender)
            side = 1;
        else
            side = 2;
        holder.setSide(side);
        final ConsultMessage consultMessage = replyRes.consultMessage;

        //普通消息 具体类型自行区分
        if ("USER".equals(replyRes.consultMessage.msgLevel)) {
            // resolveSenderField returns Object, so each call is cast to what that type code
            // yields: a Spanned name for 1, an avatar URL for 2 and a default icon resource for 3.
            holder.getNameView().setText((Spanned) resolveSenderField(replyRes, isDoctorSender, 1, replyRes.userDocVo));
            ImageLoader.load(activity, (String) resolveSenderField(replyRes, isDoctorSender, 2, replyRes.userDocVo), (Integer) resolveSenderField(replyRes,
                    isDoctorSender, 3, replyRes.userDocVo), holder.getAvatarView());
            holder.getAvatarView().setOnClickListener(new MessageClickListener(position));
            holder.getTimeView().setText(DateFormatUtil.formatTime(consultMessage.replyTime));

            // The first row always shows its time. Later rows hide it when they follow the
            // previous row within five minutes.
            if (position == 0)
                holder.getTimeView().setVisibility(View.VISIBLE);

            if (position > 0) {
                //显示时间规则
                Date firstTime = list.get(position - 1).consultMessage.getReplyTime();
                Date secondTime = consultMessage.getReplyTime();
                // The values 8 and 0 are View.GONE and View.VISIBLE. For example, a gap of 180000
                // ms is under 300000, so the time is hidden; a gap of 360000 ms shows it.
                int time = secondTime.getTime() - firstTime.getTime() < 5 * 60 * 1000 ? 8 : 0;
                holder.getTimeView().setVisibility(time);
            }
        }

        //各类消息
        String content = consultMessage.replyContent;

        // System content like "A[B]C" is split at the first "[" and the first "]" into "A", "B"
        // and "C". The bracketed middle part gets its own color and the outer parts are white.
        // Text without both brackets is shown as-is, and empty content shows a fixed error notice.
        if ("SYS".equals(msgType)) {
            if (TextUtils.isEmpty(content)) {
                holder.systemMsgTv.setText("系统消息错误");
            } else {
                final boolean containFirst = content.contains("[");
                final boolean containEnd = content.contains("]");
                if (containFirst && containEnd) {
                    String sysMsg = content.substring(0, content.indexOf("["));
                    boolean containBecause = sysMsg.contains("原因");
                    String time = content.substring(content.indexOf("[") + 1, content.indexOf("]"));
                    String detail = content.substring(content.indexOf("]") + 1, content.length());
                    if (containBecause) {
                        // An HTML line break is inserted before the reason wording so it starts on
                        // its own line in the colored text.
                        sysMsg = sysMsg.replace("原因", "<br>原因");
                    }
                    String[] texts = {sysMsg, time, detail};
                    String[] colors = {"#ffffff", "#1A9B89", "#ffffff"};
                    Spanned spanned = TextColorUtil.getColorText(colors, texts);
                    holder.systemMsgTv.setText(spanned);
                } else {
                    holder.systemMsgTv.setText(content);
                }
            }
        }
        // Each type branch hides every other content view, because a recycled row may still show
        // views from the message it held before.
        if ("TEXT".equals(msgType)) {
            // Content is parsed as HTML, so markup in a text reply is rendered rather than shown
            // literally.
            Spanned text = Html.fromHtml(content);
            holder.getMsgView().setText(text);
            holder.getMsgView().setOnLongClickListener(new MessageClickListener(position));
            holder.getMsgView().setVisibility(View.VISIBLE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getMsgImageView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.examineLayout.setVisibility(View.GONE);
            holder.rightVideoLayout.setVisibility(View.GONE);
            holder.leftVideoLayout.setVisibility(View.GONE);
            holder.leftPdfTv.setVisibility(View.GONE);
            holder.rightPdfTv.setVisibility(View.GONE);
        }
        if ("ARTICLE".equals(msgType)) {
            ArticleBean article = consultMessage.getArticle();
            // getArticle is expected to be non-null for ARTICLE messages; the title and author are
            // combined into one styled line.
            Spanned spanned = ArticleBean.getArticle(article.title, article.author);

            holder.getArticleTitleView().setText(spanned);
            holder.getArticleTitleView().setOnClickListener(new MessageClickListener(position));
            holder.getArticleTitleView().setOnLongClickListener(new MessageClickListener(position));

            holder.getArticleLayout().setVisibility(View.VISIBLE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getMsgImageView().setVisibility(View.GONE);
            holder.getMsgView().setVisibility(View.GONE);
            holder.examineLayout.setVisibility(View.GONE);
            holder.rightVideoLayout.setVisibility(View.GONE);
            holder.leftVideoLayout.setVisibility(View.GONE);
            holder.leftPdfTv.setVisibility(View.GONE);
            holder.rightPdfTv.setVisibility(View.GONE);
        }
        if ("PIC".equals(msgType)) {

            ImageView imageView = holder.getMsgImageView();
            String path = consultMessage.localityPath;
            // A locally picked image path takes priority. Messages loaded from the server fall
            // back to replyContent.
            path = TextUtils.isEmpty(path) ? content : path;
            ImageLoader.loadRounded(activity, path, R.mipmap.default_image, imageView);
            imageView.setOnClickListener(new MessageClickListener(position));
            imageView.setVisibility(View.VISIBLE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getMsgView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.examineLayout.setVisibility(View.GONE);
            holder.rightVideoLayout.setVisibility(View.GONE);
            holder.leftVideoLayout.setVisibility(View.GONE);
            holder.leftPdfTv.setVisibility(View.GONE);
            holder.rightPdfTv.setVisibility(View.GONE);
        }
        //语音先监听播放状态
        if ("AUDIO".equals(msgType)) {
            ImageView voiceIcon = holder.getVoiceIcon();
            RelativeLayout voiceLayout = holder.getVoiceLayout();
            voiceLayout.setOnClickListener(new MessageClickListener(position, voiceIcon));
            voiceLayout.setVisibility(View.VISIBLE);
            holder.getVoiceLengthView().setText(consultMessage.getDuration());
            holder.getMsgView().setVisibility(View.GONE);
            holder.getMsgImageView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.examineLayout.setVisibility(View.GONE);
            holder.rightVideoLayout.setVisibility(View.GONE);
            holder.leftVideoLayout.setVisibility(View.GONE);
            holder.leftPdfTv.setVisibility(View.GONE);
            holder.rightPdfTv.setVisibility(View.GONE);
            // Only the row being played shows the animated icon; every other voice row gets the
            // static icon, which also resets a recycled row.
            if (voicePlaying && playingPosition == position) {
                startVoiceAnim(!isMeSender, voiceIcon);
            } else
                setVoiceIcon(!isMeSender, voiceIcon);

        }
        if ("VEDIO".equals(msgType)) {
            // Video and PDF rows choose left or right from the side code (2 is left, 1 is right).
            // A system row (3) makes neither side visible.
            if (side == 2) {
                holder.leftVideoLayout.setVisibility(View.VISIBLE);
                holder.rightVideoLayout.setVisibility(View.GONE);
                ImageLoader.loadNoCheck(activity, content, R.mipmap.default_image, holder.leftVideoPic);
                holder.leftVideoLayout.setOnClickListener(new MessageClickListener(position));
            } else if (side == 1) {
                holder.rightVideoLayout.setVisibility(View.VISIBLE);
                holder.leftVideoLayout.setVisibility(View.GONE);
                ImageLoader.loadNoCheck(activity, content, R.mipmap.default_image, holder.rightVideoPic);
                holder.rightVideoLayout.setOnClickListener(new MessageClickListener(position));
            }
            holder.getMsgImageView().setVisibility(View.GONE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getMsgView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.examineLayout.setVisibility(View.GONE);
            holder.leftPdfTv.setVisibility(View.GONE);
            holder.rightPdfTv.setVisibility(View.GONE);
        }
        if ("PDF".equals(msgType)) {
            if (side == 2) {
                holder.leftPdfTv.setVisibility(View.VISIBLE);
                holder.rightPdfTv.setVisibility(View.GONE);
                holder.leftPdfTv.setText(content);
                holder.leftPdfTv.setOnClickListener(new MessageClickListener(position));
            } else if (side == 1) {
                holder.rightPdfTv.setVisibility(View.VISIBLE);
                holder.leftPdfTv.setVisibility(View.GONE);
                holder.rightPdfTv.setText(content);
                holder.rightPdfTv.setOnClickListener(new MessageClickListener(position));
            }
            holder.getMsgImageView().setVisibility(View.GONE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getMsgView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.examineLayout.setVisibility(View.GONE);
            holder.rightVideoLayout.setVisibility(View.GONE);
            holder.leftVideoLayout.setVisibility(View.GONE);
        }
        // INSPECT and CHECK share one card; getType supplies its label and the two names fill the
        // remaining lines.
        if ("INSPECT".equals(msgType) || "CHECK".equals(msgType)) {
            ChatExamine chatExamine = consultMessage.getExamine();
            holder.examineTypeTv.setText(chatExamine.getType());
            holder.examineNameTv.setText(chatExamine.inspectionTypeName);
            holder.examineProjectTv.setText(chatExamine.inspectionItemName);
            holder.examineLayout.setVisibility(View.VISIBLE);
            holder.examineLayout.setOnClickListener(new MessageClickListener(position));

            holder.getMsgView().setVisibility(View.GONE);
            holder.getMsgImageView().setVisibility(View.GONE);
            holder.getArticleLayout().setVisibility(View.GONE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.rightVideoLayout.setVisibility(View.GONE);
            holder.leftVideoLayout.setVisibility(View.GONE);
            holder.leftPdfTv.setVisibility(View.GONE);
            holder.rightPdfTv.setVisibility(View.GONE);
        }

        // sendType 0 keeps the status area's space but hides it, 1 shows the spinner, and 2 shows
        // the failure text with a resend tap. Any other value leaves the views as the recycled row
        // had them.
        switch (consultMessage.sendType) {
            case 0:
                holder.progressLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.sendProgress.setVisibility(View.VISIBLE);
                holder.sendFailTv.setVisibility(View.GONE);
                break;
            case 2:
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.sendProgress.setVisibility(View.GONE);
                holder.sendFailTv.setVisibility(View.VISIBLE);
                holder.sendFailTv.setOnClickListener(new MessageClickListener(position));
                break;

        }

        return convertView;
    }

    /**
     * Each per-side array is indexed by currentSide, with 0 for the left bubble and 1 for the
     * right. Only sideLayouts has a third slot, for the system row. The getters return the view
     * for whichever side setSide chose last.
     */
    class ViewHolder {
        private int currentSide;

        public View[] sideLayouts = new View[3];
        public TextView[] nameTvs = new TextView[2];
        public TextView[] timeTvs = new TextView[2];
        public TextView[] msgTvs = new TextView[2];
        public LinearLayout[] articleLayouts = new LinearLayout[2];
        public TextView[] articleTvs = new TextView[2];
        public RelativeLayout[] voiceLayouts = new RelativeLayout[2];
        public ImageView[] voiceIcons = new ImageView[2];
        public TextView[] voiceLengthTvs = new TextView[2];

        public ImageView[] avatars = new ImageView[2];
        public ImageView[] msgImages = new ImageView[2];
        public LinearLayout examineLayout;
        public TextView examineTypeTv, examineNameTv, examineProjectTv;
        public RelativeLayout rightVideoLayout, leftVideoLayout;
        public RelativeLayout progressLayout;
        public TextView sendFailTv;
        public TextView systemMsgTv;
        public ImageView leftVideoPic, rightVideoPic;
        public TextView leftPdfTv, rightPdfTv;
        public ProgressBar sendProgress;

        //左边 0 右边 1 系统消息 2
        public void setSide(int side) {
            // The adapter's codes differ from the array indexes: 1 selects index 1, 2 selects
            // index 0 and 3 selects index 2. Any other value leaves currentSide and the
            // visibilities unchanged.
            switch (side) {
                case 1:
                    currentSide = 1;
                    sideLayouts[0].setVisibility(View.GONE);
                    sideLayouts[1].setVisibility(View.VISIBLE);
                    sideLayouts[2].setVisibility(View.GONE);
                    break;
                case 2:
                    currentSide = 0;
                    sideLayouts[0].setVisibility(View.VISIBLE);
                    sideLayouts[1].setVisibility(View.GONE);
                    sideLayouts[2].setVisibility(View.GONE);
                    break;
                case 3:
                    currentSide = 2;
                    sideLayouts[0].setVisibility(View.GONE);
                    sideLayouts[1].setVisibility(View.GONE);
                    sideLayouts[2].setVisibility(View.VISIBLE);
                    break;
            }
        }

        public TextView getTimeView() {
            return timeTvs[currentSide];
        }

        public TextView getNameView() {
            return nameTvs[currentSide];
        }

        public TextView getMsgView() {
            return msgTvs[currentSide];
        }

        public TextView getArticleTitleView() {
            return articleTvs[currentSide];
        }

        public View getArticleLayout() {
            return articleLayouts[currentSide];
        }

        public ImageView getVoiceIcon() {
            return voiceIcons[currentSide];
        }

        public RelativeLayout getVoiceLayout() {
            return voiceLayouts[currentSide];
        }

        public TextView getVoiceLengthView() {
            return voiceLengthTvs[currentSide];
        }

        public ImageView getAvatarView() {
            return avatars[currentSide];
        }

        public ImageView getMsgImageView() {
            return msgImages[currentSide];
        }
    }

    /**
     * Shows the static last frame of the voice icon, mirrored for the left or right bubble.
     */
    private void setVoiceIcon(boolean isLeftSide, ImageView icon) {
        icon.setImageResource(isLeftSide ? R.mipmap.play_voice_left_3 : R.mipmap.play_voice_right_3);
    }

    private void startVoiceAnim(boolean isLeftSide, ImageView icon) {
        icon.setImageResource(isLeftSide ? R.drawable.play_voice_left : R.drawable.play_voice_right);
        // The cast requires play_voice_left and play_voice_right to be animation-list drawables;
        // the animation starts on the icon that is visible now.
        AnimationDrawable drawable = (AnimationDrawable) icon.getDrawable();
        drawable.start();
    }

    /**
     * Holds the row position captured at bind time, so the handlers below read the message at that
     * index when the event fires. voiceView is stored only by the two-argument constructor.
     */
    class MessageClickListener implements View.OnClickListener, View.OnLongClickListener {
        private int position;
        private ImageView voiceView;

        public MessageClickListener(int position) {
            this.position = position;
        }

        public MessageClickListener(int position, ImageView voiceView) {
            this.position = position;
            this.voiceView = voiceView;
        }

        @Override
        public void onClick(View v) {
            ConsultMessage consultMessage = list.get(position).consultMessage;
            // Both PDF views open the same viewer activity, resolved by name through the
            // application, with the message content and the current time as extra arguments.
            if (v.getId() == R.id.item_right_pdf_tv) {
                long currentTimeMillis = System.currentTimeMillis();
                ActivityNavigator.startActivity(MainApplication2.getInstance().getActivityClass("PdfActivityShowSign")
                        , "" + consultMessage.replyContent, "PDF展示", "" + currentTimeMillis);
            } else if (v.getId() == R.id.item_left_pdf_tv) {
                long currentTimeMillis = System.currentTimeMillis();
                ActivityNavigator.startActivity(MainApplication2.getInstance().getActivityClass("PdfActivityShowSign")
                        , "" + consultMessage.replyContent, "PDF展示", "" + currentTimeMillis);
            } else if (v.getId() == R.id.rl_play_video_right || v.getId() == R.id.rl_play_video_left) {
                ActivityNavigator.startActivity(MainApplication2.getInstance().getActivityClass("LoadingVideoActivity")
                        , "", consultMessage.replyContent + "");
            } else if (v.getId() == R.id.item_right_send_fail_tv) {
                // Tapping the failure text puts the row back into the sending state and redraws
                // before handing the message to the listener. The listener must already be set,
                // because this call is not null-checked.
                consultMessage.sendType = 1;
                notifyDataSetChanged();
                actionListener.onResend(consultMessage);
            }
            // The article check runs after the if/else chain and also requires the ARTICLE type,
            // so an article view bound to another type does nothing.
            if ((v.getId() == R.id.item_left_article_tv || v.getId() == R.id.item_right_article_tv)
                    && "ARTICLE".equals(consultMessage.replyContentType)) {
                ArticleBean article = consultMessage.getArticle();
                ActivityNavigator.startActivity(MainApplication2.getInstance().getActivityClass("MDocArtDetailActivity"), article.articleId);
            }

            if (v.getId() == R.id.item_left_msg_iv || v.getId() == R.id.item_right_msg_iv) {
                ArrayList<String> temp = new ArrayList<>();
                // The image viewer gets replyContent, which is the server value; a local
                // localityPath is not passed.
                temp.add(consultMessage.replyContent);
                if (actionListener != null)
                    actionListener.onImagesClick(temp);
            }
            // Any running playback is stopped first. A second tap on the row that is already
            // selected only clears the selection; a tap on another row selects it and starts
            // playback from replyContent and localityPath.
            if (v.getId() == R.id.item_right_voice_rl || v.getId() == R.id.item_left_voice_rl) {
                MediaPlayerManager.getInstance().stop();
                if (playingPosition == position) {
                    playingPosition = -1;
                    notifyDataSetChanged();
                    return;
                }
                playingPosition = position;
                MediaPlayerManager.getInstance().play(consultMessage.replyContent, consultMessage.localityPath);
            }
            // Only the empty-id check happens here; with an id present, nothing further is done.
            if (v.getId() == R.id.item_left_hend_iv) {
                if (TextUtils.isEmpty(consultId))
                    return;
            }
        }

        @Override
        public boolean onLongClick(View v) {

            if (v.getId() == R.id.item_left_msg_tv || v.getId() == R.id.item_right_msg_tv) {
                ConsultReplyRes chatMessage = list.get(position);
                // The trimmed text is copied only when it is not empty after trimming.
                String text = chatMessage.consultMessage.replyContent.trim();

                if (!TextUtils.isEmpty(text)) {
                    ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(text);
                    ToastUtil2.showToast("已经复制到剪贴板");
                }
            }
            // Returns false, so the long press is reported as not consumed.
            return false;
        }
    }

    class VoicePlayListener implements MediaPlayerManager.VoicePlayerListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }

        @Override
        public void onStateChanged(MediaPlayer mp, int type, String result) {
            // Code 100 (start) and code 102 (finished) come from the player's own comments. Only
            // 102 and onError also clear playingPosition; 101 and 103 just clear voicePlaying and
            // keep the row selected.
            switch (type) {
                case 100://开始
                    voicePlaying = true;
                    notifyDataSetChanged();
                    break;
                case 101:
                    voicePlaying = false;
                    notifyDataSetChanged();
                    break;
                case 102://播放完毕
                    voicePlaying = false;
                    playingPosition = -1;
                    notifyDataSetChanged();
                    break;
                case 103:
                    voicePlaying = false;
                    notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onInfo(MediaPlayer mp, int what, int extra) {
        }

        @Override
        public void onError(MediaPlayer mp, int what, int extra) {
            // On an error, the playing flag and the selected row are both reset, so no row keeps
            // animating.
            voicePlaying = false;
            playingPosition = -1;
            notifyDataSetChanged();
        }

    }

    /**
     * For a doctor sender, the adapter's doctor is used unless the reply carries its own doctor
     * with a different id, in which case that one is used. A null docInfo falls back to the
     * adapter's doctor, so the ids match. setDoctor must be called before any doctor row is bound.
     * For other senders, the reply's own getters are used. Codes other than 1 to 3 return null.
     */
    private Object resolveSenderField(ConsultReplyRes replyRes, boolean msgSenderType, int type, Doc docInfo) {
        if (docInfo == null)
            docInfo = doctor;
        switch (type) {
            case 1: {
                Doc doctor = this.doctor;
                // The doctor id is read only when msgSenderType is true, because the && stops the
                // check early for other senders.
                if (msgSenderType && !doctor.id.equals(docInfo.id))
                    doctor = docInfo;
                return msgSenderType ? replyRes.getName(doctor.docName, doctor.docTitle, doctor.deptName) : replyRes.getReplyName();
            }
            case 2: {
                Doc doctor = this.doctor;
                if (msgSenderType && !doctor.id.equals(docInfo.id))
                    doctor = docInfo;
                return msgSenderType ? doctor.docAvatar : replyRes.getReplyHead();
            }
            case 3: {
                Doc doctor = this.doctor;
                if (msgSenderType && !doctor.id.equals(docInfo.id))
                    doctor = docInfo;
                return msgSenderType ? GenderUtil.getGenderIcon(doctor.docGender) : replyRes.getIcon();
            }
        }

        return null;
    }

    /**
     * Needed before any resend tap; image taps check for null and are skipped when no listener is
     * set.
     */
    public void setActionListener(ChatActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Implemented by the screen that owns the adapter: onResend receives a failed message after it
     * is put back into the sending state, and onImagesClick receives the tapped image's content as
     * a one-element list.
     */
    public interface ChatActionListener {
        void onResend(ConsultMessage consultMessage);

        void onImagesClick(ArrayList<String> items);
    }


}
