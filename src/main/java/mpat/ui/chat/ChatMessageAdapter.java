/*
 * Renders a chat list in which each row is one FollowMessage drawn on the left or right half of a
 * shared item layout, using the text, article card, picture, voice or consult card views that
 * match its type. createMessage builds an outgoing message in sending state 1 with a sendId taken
 * from its creation time. Send results find that message again by sendId, and the row then shows a
 * spinner or a retry label. Voice playback uses the MediaPlayerManager singleton: playVoice
 * records the tapped row, ChatVoiceListener updates isPlaying and playingPosition, and every
 * refresh redraws each voice icon as animated or idle.
 */
package mpat.ui.chat;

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

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.utils.media.MediaPlayerManager;
import com.library.baseui.util.number.IntParser;
import com.library.baseui.view.text.TextEllipsizer;
import com.list.library.adapter.list.BaseListAdapter;

import modulebase.ui.activity.MainApplication2;
import modulebase.util.ActivityNavigator;
import modulebase.util.DensityUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.image.ImageLoader;
import modulebase.picker.PhotoPicker;

import mpat.R;
import mpat.net.res.chat.FollowMessage;
import mpat.ui.activity.chat.PatChatActivity;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import modulebase.data.ArticleBean;
import mpat.ui.bean.ChatConsultBean;

/**
 * 聊天消息适配器
 */
public class ChatMessageAdapter extends BaseListAdapter<FollowMessage> {
    /**
     * 语音播放中
     */
    private boolean isPlaying;
    /**
     * 语音播放索引
     */
    private int playingPosition = -1;
    /**
     * 最大文本宽度
     */
    private int maxTextWidth;
    /**
     * 最大文本高度
     */
    private int maxTextHeight;
    /**
     * 最后的消息
     */
    private FollowMessage pendingMessage;
    /**
     * Receives the picture URLs when an image bubble is tapped and previews them starting at index
     * 0.
     */
    private PhotoPicker imageCallback;
    /**
     * Activity
     */
    private PatChatActivity activity;
    /**
     * 左侧头像
     */
    private String leftAvatarUrl;
    /**
     * 右侧头像
     */
    private String rightAvatarUrl;
    /**
     * 左侧默认头像
     */
    private int leftAvatarDefault;
    /**
     * 右侧默认头像
     */
    private int rightAvatarDefault;
    /**
     * 患者ID
     */
    private String patientId;

    /**
     * Registering the listener here means playback callbacks update isPlaying and playingPosition
     * and refresh this list from the moment the adapter exists.
     */
    public ChatMessageAdapter(PatChatActivity activity, PhotoPicker imageCallback) {
        this.activity = activity;
        this.imageCallback = imageCallback;
        MediaPlayerManager.getInstance().setListener(new ChatVoiceListener());
    }

    /**
     * 添加数据
     *
     * @param index    插入位置
     * @param messages 消息列表
     */
    public void addMessages(int index, List<FollowMessage> messages) {
        // A null batch is ignored. index follows List.addAll rules and must lie between 0 and the
        // current size: 0 puts the batch above every existing row, and list.size() appends it.
        if (messages == null) {
            return;
        }
        list.addAll(index, messages);
        notifyDataSetChanged();
    }

    /**
     * The left values are used for rows whose sender is not me (side 0) and the right values for
     * my own rows (side 1). Each URL is passed to ImageLoader together with its default resource
     * id.
     */
    public void setSenderInfo(String leftURL, int leftDefault, String rightURL, int rightDefault) {
        this.leftAvatarUrl = leftURL;
        this.leftAvatarDefault = leftDefault;
        this.rightAvatarUrl = rightURL;
        this.rightAvatarDefault = rightDefault;
    }

    /**
     * Read only when the left avatar is tapped, where it becomes the second extra for the patient
     * details screen.
     */
    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    /**
     * Falls back to the last row when nothing has been set and caches that row. With an empty list
     * and nothing set, it returns null.
     */
    public FollowMessage getPendingMessage() {
        if (pendingMessage == null && list.size() > 0) {
            pendingMessage = list.get(list.size() - 1);
        }
        return pendingMessage;
    }

    /**
     * The message being sent joins the list at the bottom, where the send result finds it by its
     * sendId.
     */
    public void setPendingMessage(FollowMessage pendingMessage) {
        this.pendingMessage = pendingMessage;
        // The field is set before the row is appended, so getPendingMessage returns this message
        // even before any send result arrives.
        list.add(pendingMessage);
        notifyDataSetChanged();
    }


    /**
     * TEXT and ARTICLE store content in msgContent, while PIC and AUDIO treat it as a local file
     * path; any other type stores it nowhere. Every message is stamped as sender DOC, created now,
     * in sending state 1, and the duration is kept as text, so 12 becomes "12".
     */
    public FollowMessage createMessage(String msgType, String content, int duration) {

        FollowMessage msg = new FollowMessage();
        if ("TEXT".equals(msgType)) {
            msg.msgContent = content;
        }
        if ("ARTICLE".equals(msgType)) {
            msg.msgContent = content;
        }
        if ("PIC".equals(msgType)) {
            msg.localityPath = content;
        }
        if ("AUDIO".equals(msgType)) {
            msg.localityPath = content;
        }
        msg.msgType = msgType;
        msg.msgSenderType = "DOC";
        msg.createTime = new Date();
        msg.duration = String.valueOf(duration);
        msg.sendType = 1;
        // sendId is the creation time in milliseconds as a string, for example a time of 1234567
        // ms gives "1234567". updateSendType, markSendFailed and findMessageBySendId match rows
        // against this value.
        msg.sendId = String.valueOf(msg.createTime.getTime());
        return msg;
    }

    /**
     * Walks from the newest row back and updates only the first row whose sendId equals key; key
     * must be non-null because equals is called on it. When the new state is 0, that row also
     * becomes the pending message. The list refreshes even when no row matched.
     */
    public void updateSendType(String key, int sendType) {
        if (list.size() == 0) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            FollowMessage msg = list.get(i);
            if (key.equals(msg.sendId)) {
                msg.sendType = sendType;
                if (sendType == 0) {
                    pendingMessage = msg;
                }
                break;
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Unlike updateSendType, this skips the refresh when no row matches. A matching row is flagged
     * is7NError and moved to state 2, which getItemView draws as the retry label.
     */
    public void markSendFailed(String key) {
        FollowMessage msg = findMessageBySendId(key);
        if (msg == null){
            return;
        }
        msg.is7NError = true;
        msg.sendType = 2;
        notifyDataSetChanged();
    }

    /**
     * Newest-first linear search that returns null when no row carries that sendId; key must be
     * non-null.
     */
    public FollowMessage findMessageBySendId(String key) {
        for (int i = list.size() - 1; i >= 0; i--) {
            FollowMessage msg = list.get(i);
            if (key.equals(msg.sendId)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Does nothing unless the listener has reported playback. Otherwise it clears the playing row
     * before stopping the shared player; isPlaying is left for the listener callbacks to reset.
     */
    public void stopVoice() {
        if (!isPlaying) {
            return;
        }
        playingPosition = -1;
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        //公用的布局，方便重用
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so each side's views are looked up only
        // once per inflated row: index 0 holds the left views and index 1 the right ones.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout parameters declared on the item's root view
            // in XML are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, null);

            holder.msgViews[0] = convertView.findViewById(R.id.item_chat_msg_left_il);

            holder.msgLayouts[0] = convertView.findViewById(R.id.item_msg_left_ll);
            holder.timeViews[0] = convertView.findViewById(R.id.item_left_send_time_tv);
            holder.avatarViews[0] = convertView.findViewById(R.id.item_left_hend_iv);
            holder.msgTextViews[0] = convertView.findViewById(R.id.item_left_msg_tv);
            holder.msgImageViews[0] = convertView.findViewById(R.id.item_left_msg_iv);
            holder.voiceLayouts[0] = convertView.findViewById(R.id.item_left_voice_rl);
            holder.voiceLengthViews[0] = convertView.findViewById(R.id.item_left_voice_length_tv);
            holder.voiceIcons[0] = convertView.findViewById(R.id.item_left_voice_tv);
            holder.cardLayouts[0] = convertView.findViewById(R.id.card_left_rl);
            holder.cardTitleViews[0] = convertView.findViewById(R.id.card_title_left_tv);
            holder.cardPriceViews[0] = convertView.findViewById(R.id.card_price_left_tv);
            holder.cardMsgViews[0] = convertView.findViewById(R.id.card_msg_left_tv);
            holder.cardDetailsViews[0] = convertView.findViewById(R.id.card_details_left_tv);

            // The progress spinner and failure label exist once per row, not once per side, so
            // they are used directly rather than through the side getters.
            holder.progressLayout = convertView.findViewById(R.id.item_right_progress_rl);
            holder.sendFailText = convertView.findViewById(R.id.item_right_send_fail_tv);
            holder.sendProgress = convertView.findViewById(R.id.item_send_pb);

            holder.msgViews[1] = convertView.findViewById(R.id.item_chat_msg_right_il);
            holder.msgLayouts[1] = convertView.findViewById(R.id.item_msg_right_ll);
            holder.timeViews[1] = convertView.findViewById(R.id.item_right_send_time_tv);
            holder.avatarViews[1] = convertView.findViewById(R.id.item_right_hend_iv);
            holder.msgTextViews[1] = convertView.findViewById(R.id.item_right_msg_tv);
            holder.msgImageViews[1] = convertView.findViewById(R.id.item_right_msg_iv);
            holder.voiceLayouts[1] = convertView.findViewById(R.id.item_right_voice_rl);
            holder.voiceLengthViews[1] = convertView.findViewById(R.id.item_right_voice_length_tv);
            holder.voiceIcons[1] = convertView.findViewById(R.id.item_right_voice_tv);
            holder.cardLayouts[1] = convertView.findViewById(R.id.card_right_rl);
            holder.cardTitleViews[1] = convertView.findViewById(R.id.card_title_right_tv);
            holder.cardPriceViews[1] = convertView.findViewById(R.id.card_price_right_tv);
            holder.cardMsgViews[1] = convertView.findViewById(R.id.card_msg_right_tv);
            holder.cardDetailsViews[1] = convertView.findViewById(R.id.card_details_right_tv);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //内容
        FollowMessage message = list.get(position);
        //是自己 0是左边 1是右边
        int side = message.isMeSender() ? 1 : 0;
        // This must run before any holder getter, because each getter reads the side chosen here.
        // For example, my own message selects side 1, and every later call in this method then
        // works on the right-hand views.
        holder.selectSide(side);
        //根据是不是自己显示头像 医生端是右边
        int avatarDefault = side == 1 ? rightAvatarDefault : leftAvatarDefault;
        String avatarURL = side == 1 ? rightAvatarUrl : leftAvatarUrl;
        // The avatar view also gets a click listener with this row's position; onItemChildClick
        // acts only on the left avatar.
        ImageLoader.load(activity, avatarURL, avatarDefault, holder.getAvatarView());
        //头像
        holder.getAvatarView().setOnClickListener(new ChildClickListener(position));
        //时间
        holder.getSendTimeView().setText(DateFormatUtil.formatTime(message.createTime));
        //第一条显示时间
        if (position == 0) {
            holder.getSendTimeView().setVisibility(View.VISIBLE);
        }
        // After the first row, the time label is hidden when this message comes less than 5 * 60 *
        // 1000 = 300000 ms after the previous one. A gap of 299999 ms hides it and a gap of 300000
        // ms shows it. Both createTime values must be non-null.
        if (position > 0) {
            Date date = list.get(position - 1).createTime;
            int time = message.createTime.getTime() - date.getTime() < 5 * 60 * 1000 ? View.GONE : View.VISIBLE;
            holder.getSendTimeView().setVisibility(time);
        }
        //消息体
        String msgType = message.getMsgType();
        //文字
        if ("TEXT".equals(msgType)) {
            // msgContent is parsed as HTML, so markup inside the text is rendered and entities are
            // decoded rather than shown literally.
            Spanned content_span = Html.fromHtml(message.msgContent);
            TextView textView = holder.getMsgTextView();
            textView.setText(content_span);
            textView.setOnLongClickListener(new TextLongClickListener(position));
            textView.setVisibility(View.VISIBLE);
            // Each type branch sets the visibility of all content views, because a recycled row
            // may still show the views of a message of another type.
            holder.getMsgLayout().setVisibility(View.VISIBLE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getMsgImageView().setVisibility(View.GONE);
            holder.getCardLayout().setVisibility(View.GONE);
        }
        //文章
        if ("ARTICLE".equals(msgType)) {
            ArticleBean content_bean = message.getArticle();
            holder.getCardTitleView().setText(content_bean.title);
            // Articles have no price, so the price view that consult rows make visible is hidden
            // again here.
            holder.getCardPriceView().setVisibility(View.GONE);
            holder.getCardMsgView().setText("作者：" + content_bean.author);
            holder.getCardDetailsView().setOnClickListener(new ChildClickListener(position));
            holder.getCardLayout().setVisibility(View.VISIBLE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getMsgImageView().setVisibility(View.GONE);
            holder.getMsgTextView().setVisibility(View.GONE);
            holder.getMsgLayout().setVisibility(View.GONE);
        }
        //图片
        if ("PIC".equals(msgType)) {
            ImageView imageView = holder.getMsgImageView();
            // A local path wins over msgContent, so a picture built by createMessage shows from
            // its device file, while a received picture loads from the URL in msgContent.
            String imgURL = TextUtils.isEmpty(message.localityPath) ? message.msgContent : message.localityPath;
            ImageLoader.loadBubbleImage(activity, imgURL, R.drawable.default_image, imageView, holder.getSide());
            imageView.setOnClickListener(new ChildClickListener(position));
            imageView.setVisibility(View.VISIBLE);
            holder.getMsgLayout().setVisibility(View.GONE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getMsgTextView().setVisibility(View.GONE);
            holder.getCardLayout().setVisibility(View.GONE);
        }
        //语音
        if ("AUDIO".equals(msgType)) {
            ImageView imgIcon = holder.getVoiceIcon();
            // For audio, the tap target is the bubble layout, which onItemChildClick treats as a
            // play request only when the row's type is AUDIO.
            holder.getMsgLayout().setOnClickListener(new ChildClickListener(position));

            holder.getVoiceLayout().setVisibility(View.VISIBLE);
            holder.getMsgLayout().setVisibility(View.VISIBLE);
            holder.getVoiceLengthView().setText(message.getDuration());
            holder.getMsgTextView().setVisibility(View.GONE);
            holder.getMsgImageView().setVisibility(View.GONE);
            holder.getCardLayout().setVisibility(View.GONE);

            // Only the row at playingPosition animates, and only while the listener reports
            // playback. Every other voice row gets the idle icon, which also resets a recycled row
            // that was animating.
            if (isPlaying && playingPosition == position) {
                //0是左边 1是右边
                //是对方发送 side=0 是左边则是true
                startVoiceAnimation(!(side == 1), imgIcon);
            } else {
                setVoiceIdle(!(side == 1), imgIcon);
            }
        }
        //咨询
        if ("CONSULT".equals(msgType)) {
            ChatConsultBean consultMsg = message.getConsultMsg();
            holder.getCardTitleView().setText(consultMsg.getConsultType());
            // payFee is parsed as a double with 0.0 as the fallback and divided by 100 for
            // display. For example, "2550" becomes 25.5 and shows as ¥25.5, and "100" shows as
            // ¥1.0.
            double price = IntParser.parseDouble(consultMsg.payFee, 0.0) / 100d;
            holder.getCardPriceView().setText("¥" + price);
            holder.getCardPriceView().setVisibility(View.VISIBLE);
            setConsultText(holder, consultMsg.consultContent);
            holder.getCardDetailsView().setOnClickListener(new ChildClickListener(position));
            holder.getCardLayout().setVisibility(View.VISIBLE);
            holder.getVoiceLayout().setVisibility(View.GONE);
            holder.getVoiceLengthView().setText(message.getDuration());
            holder.getMsgTextView().setVisibility(View.GONE);
            holder.getMsgImageView().setVisibility(View.GONE);
            holder.getMsgLayout().setVisibility(View.GONE);
        }
        //发送成功
        if (message.sendType == 0) {
            holder.progressLayout.setVisibility(View.INVISIBLE);
        }
        //正在发送
        if (message.sendType == 1) {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.sendProgress.setVisibility(View.VISIBLE);
            holder.sendFailText.setVisibility(View.GONE);
        }
        //发送失败
        if (message.sendType == 2) {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.sendProgress.setVisibility(View.GONE);
            holder.sendFailText.setVisibility(View.VISIBLE);
            holder.sendFailText.setOnClickListener(new ChildClickListener(position));
        }
        return convertView;
    }

    /**
     * The pixel limits are computed from 140 dp and 60 dp on the first call only and are then
     * reused for every row.
     */
    private void setConsultText(ViewHolder viewHolder, String content) {
        TextView view = viewHolder.getCardMsgView();
        if (maxTextWidth == 0) {
            maxTextWidth = (int) DensityUtil.getInstance().dpToPx(140);
            maxTextHeight = (int) DensityUtil.getInstance().dpToPx(60);
        }
        //(int maxWidth, int maxLines, int textPadding, int endPadding, TextPaint paint, String htmlString)
        String text = TextEllipsizer.ellipsize(maxTextWidth, 2, 0, maxTextHeight, view.getPaint(), content);
        viewHolder.getCardMsgView().setText(text);
    }

    /**
     * Receives the row position and the id of the tapped view, and the id alone picks the action.
     * Image and voice branches also check the message type, because every row contains both sides'
     * bubble views.
     */
    @Override
    protected void onItemChildClick(int position, int id) {
        FollowMessage message = list.get(position);

        //重新发送
        if (id == R.id.item_right_send_fail_tv) {
            // The row goes back to the spinner before the same message, still carrying its
            // original sendId, is handed to the activity, so a later send result still finds this
            // row.
            message.sendType = 1;
            notifyDataSetChanged();
            activity.sendMessage(message);
            return;
        }
        //图片查看
        if (id == R.id.item_left_msg_iv || id == R.id.item_right_msg_iv) {
            if (!"PIC".equals(message.getMsgType())) {
                return;
            }
            ArrayList<String> urls = message.getUrls();
            // Only this message's URLs are previewed, opening at the first one.
            imageCallback.previewImages(urls, 0);
            return;
        }

        //播放语音
        if (id == R.id.item_msg_left_ll || id == R.id.item_msg_right_ll) {
            if (!"AUDIO".equals(message.getMsgType())) {
                return;
            }
            playVoice(position);
            return;
        }
        //患者详情
        if (id == R.id.item_left_hend_iv) {
            // The patient details screen gets "1" and patientId as its extras, so setPatientId
            // must be called before the avatar can be tapped.
            ActivityNavigator.startActivity(PatDetailsActivity.class, new String[]{"1", patientId});
            return;
        }
        //文章或咨询详情
        if (id == R.id.card_details_right_tv || id == R.id.card_details_left_tv) {
            // Any card that is not an ARTICLE is treated as a consult. Detail screens are looked
            // up by name through the application; VIDEO consults open a separate screen, and other
            // consults also pass "1" after the consult id.
            if ("ARTICLE".equals(message.getMsgType())) {
                ArticleBean content_bean = message.getArticle();
                ActivityNavigator.startActivity(activity.application.getActivityClass("MDocArtDetailActivity"), new String[]{content_bean.articleId});
            } else {
                ChatConsultBean bean = message.getConsultMsg();
                if ("VIDEO".equals(bean.consultType)) {
                    ActivityNavigator.startActivity(activity.application.getActivityClass("MDocVideoConsultDetailsActivity"), new String[]{bean.consultId});
                } else {
                    ActivityNavigator.startActivity(activity.application.getActivityClass("MDocConsultDetailsActivity"), new String[]{bean.consultId, "1"});
                }
            }
        }
    }

    /**
     * Playback is always stopped first. Tapping the row that is already playing only clears
     * playingPosition and refreshes, which toggles it off. Otherwise the position is recorded
     * before play, so the refresh from the listener's start callback finds the row to animate.
     * Both msgContent and the local path are passed to the player.
     */
    private void playVoice(int position) {
        FollowMessage bean = list.get(position);
        MediaPlayerManager.getInstance().stop();
        if (playingPosition == position) {
            playingPosition = -1;
            notifyDataSetChanged();
            return;
        }
        playingPosition = position;
        MediaPlayerManager.getInstance().play(bean.msgContent, bean.localityPath);
    }

    /**
     * Shows the fixed left or right icon resource for a voice row that is not playing.
     */
    private void setVoiceIdle(boolean left, ImageView imageView) {
        imageView.setImageResource(left ? R.mipmap.play_voice_left_3 : R.mipmap.play_voice_right_3);
    }

    /**
     * The play_voice_left and play_voice_right resources must be AnimationDrawable, or the cast
     * throws. A drawable is set and started again on every refresh of the playing row.
     */
    private void startVoiceAnimation(boolean left, ImageView imageView) {
        imageView.setImageResource(left ? R.mipmap.play_voice_left : R.mipmap.play_voice_right);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.start();
    }

    /**
     * 语音播放监听
     */
    class ChatVoiceListener implements MediaPlayerManager.VoicePlayerListener {
        @Override
        public void onStateChanged(MediaPlayer mp, int state, String url) {
            // State 100 sets isPlaying; states 101 and 103 clear it but keep playingPosition;
            // state 102 clears both. Each of these refreshes the list so the voice icons are
            // redrawn, and any other state is ignored.
            switch (state) {
                case 100:
                    isPlaying = true;
                    notifyDataSetChanged();
                    break;
                case 101:
                    isPlaying = false;
                    notifyDataSetChanged();
                    break;
                case 102:
                    isPlaying = false;
                    playingPosition = -1;
                    notifyDataSetChanged();
                    break;
                case 103:
                    isPlaying = false;
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(MediaPlayer mp, int what, int extra) {
            // Resetting both values stops any row from staying animated after a player error.
            isPlaying = false;
            playingPosition = -1;
            notifyDataSetChanged();
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }

        @Override
        public void onProgress(MediaPlayer mp, int position, int duration) {

        }
    }

    /**
     * Each row's views are kept in two-element arrays, index 0 for the left side and 1 for the
     * right. Every getter returns the current side's view, so selectSide must run on every bind.
     * sideIndex starts at 0 in a new holder.
     */
    public class ViewHolder {
        public View[] msgViews = new View[2];

        public TextView[] timeViews = new TextView[2];
        public ImageView[] avatarViews = new ImageView[2];

        public LinearLayout[] msgLayouts = new LinearLayout[2];
        public TextView[] msgTextViews = new TextView[2];

        public RelativeLayout[] voiceLayouts = new RelativeLayout[2];
        public TextView[] voiceLengthViews = new TextView[2];
        public ImageView[] voiceIcons = new ImageView[2];
        public ImageView[] msgImageViews = new ImageView[2];

        public RelativeLayout[] cardLayouts = new RelativeLayout[2];
        public TextView[] cardTitleViews = new TextView[2];
        public TextView[] cardPriceViews = new TextView[2];
        public TextView[] cardMsgViews = new TextView[2];
        public TextView[] cardDetailsViews = new TextView[2];

        public RelativeLayout progressLayout;
        public TextView sendFailText;
        public ProgressBar sendProgress;

        private int sideIndex;

        /**
         * Shows one half of the row and hides the other. A side other than 0 or 1 changes nothing
         * and keeps the previous side and visibility.
         */
        public void selectSide(int side) {
            switch (side) {
                case 0:
                    sideIndex = 0;
                    msgViews[0].setVisibility(View.VISIBLE);
                    msgViews[1].setVisibility(View.GONE);
                    break;
                case 1:
                    sideIndex = 1;
                    msgViews[1].setVisibility(View.VISIBLE);
                    msgViews[0].setVisibility(View.GONE);
                    break;
            }
        }

        public int getSide() {
            return sideIndex;
        }


        public TextView getSendTimeView() {
            return timeViews[sideIndex];
        }

        public View getMsgLayout() {
            return msgLayouts[sideIndex];
        }

        public TextView getMsgTextView() {
            return msgTextViews[sideIndex];
        }

        public ImageView getVoiceIcon() {
            return voiceIcons[sideIndex];
        }

        public RelativeLayout getVoiceLayout() {
            return voiceLayouts[sideIndex];
        }

        public TextView getVoiceLengthView() {
            return voiceLengthViews[sideIndex];
        }

        public ImageView getAvatarView() {
            return avatarViews[sideIndex];
        }

        public ImageView getMsgImageView() {
            return msgImageViews[sideIndex];
        }

        public RelativeLayout getCardLayout() {
            return cardLayouts[sideIndex];
        }

        public TextView getCardTitleView() {
            return cardTitleViews[sideIndex];
        }

        public TextView getCardPriceView() {
            return cardPriceViews[sideIndex];
        }

        public TextView getCardMsgView() {
            return cardMsgViews[sideIndex];
        }

        public TextView getCardDetailsView() {
            return cardDetailsViews[sideIndex];
        }
    }

    /**
     * 长按复制
     */
    class TextLongClickListener implements View.OnLongClickListener {
        /**
         * Fixed when the row is bound; binding the row again creates a new listener with the new
         * position.
         */
        private int position;

        public TextLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.item_left_msg_tv || id == R.id.item_right_msg_tv) {
                // Only the trimmed msgContent of the text bubbles is copied; blank text copies
                // nothing and shows no toast.
                String content = list.get(position).msgContent.trim();
                if (TextUtils.isEmpty(content)) {
                    return false;
                }

                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setText(content);
                ToastUtil2.showToast("已经复制到剪贴板");
                // Returning false leaves the long click unconsumed, so the view's own long-click
                // handling still runs after the copy.
                return false;
            }
            return false;
        }
    }
}
