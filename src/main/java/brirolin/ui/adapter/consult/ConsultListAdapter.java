/*
 * Adapts a list of ConsultsRes entries into item_list_consult rows and keeps that in-memory list
 * in step with events from elsewhere in the app. Callers pass a consult id to the update, move,
 * remove and mark methods. Each one finds the first matching entry by a linear scan over items,
 * changes its ConsultInfo in place, and calls notifyDataSetChanged only when a match was found.
 * bindConsultItem reads those same objects, so any change shows on the next bind. The type given
 * to the constructor picks one of two row layouts for the adapter's whole life. The context is
 * cast to an activity both when binding images and when a new message arrives for an entry without
 * details.
 */
package brirolin.ui.adapter.consult;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import brirolin.R;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.nurse.MNurseConsultDetailsActivity;
import brirolin.ui.chat3.TimeFormatter;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.number.IntParser;
import com.library.baseui.utils.string.StringUtil;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.image.ImageLoader;
import modulebase.net.res.user.Doc;
import modulebase.ui.view.images.ImagesLayout;

public class ConsultListAdapter extends DataAdapter<ConsultsRes, BaseViewHolder> {

    /**
     * Position of the first bound row whose consultInfo has a non-empty handlerId, or -1 until
     * such a row is bound. It is set at most once, in bindConsultItem, and follows bind order
     * rather than list order.
     */
    private int selectedPosition = -1;// 选中的位置
    /**
     * Must be an Activity for image loading in bindConsultItem. It must also be an
     * MDocConsultPagerActivtity if onNewMessage meets an entry with no consultInfo, since both
     * places cast it.
     */
    private Context context;
    /**
     * Fixed row mode. 2 shows department, illness, read and praise counts. Any other value shows
     * price, consulter tags and the creation-time footer, and 0 also drops the doctor header and
     * the no-reply text.
     */
    private int type;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only builds ConsultListViewHolder instances.
        bindConsultItem((ConsultListViewHolder) holder, position);
    }

    public ConsultListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * 根据问题id修改病种名称
     *
     * @param consultId   问题id
     * @param illnessName 病种名称
     */
    public void updateIllnessName(String consultId, String illnessName) {
        // Stops at the first entry whose id equals consultId. consultId must be non-null and every
        // scanned entry needs a consultInfo, since both are dereferenced. Nothing is redrawn when
        // no entry matches.
        boolean isFind = false;
        ConsultInfo consultInfo = null;
        for (int i = 0; i < items.size(); i++) {
            consultInfo = items.get(i).consultInfo;
            if (consultId.equals(consultInfo.id)) {
                consultInfo.setIllnessName(illnessName);
                isFind = true;
                break;
            }
        }
        if (!isFind) return;

        notifyDataSetChanged();
    }

    /**
     * 根据问题id修改阅读数和点赞数
     *
     * @param consultId 问题id
     * @param readCount 阅读数
     * @param zanCount  点赞数
     */
    public void updateReadAndPraiseCount(String consultId, String readCount, String zanCount) {
        // Same first-match scan as updateIllnessName. Both counts are stored as the given strings,
        // and no refresh happens for an unknown id.
        boolean isFind = false;
        ConsultInfo consultInfo = null;
        for (int i = 0; i < items.size(); i++) {
            consultInfo = items.get(i).consultInfo;
            if (consultId.equals(consultInfo.id)) {
                consultInfo.readCount = readCount;
                consultInfo.praiseCount = zanCount;
                isFind = true;
                break;
            }
        }
        if (!isFind) return;

        notifyDataSetChanged();
    }

    /**
     * 根据问题id获取consultInfo，修改回复总条数和最后回复时间，并设为已读
     *
     * @param consultId 问题id
     * @param total     总回复数
     */
    public void updateReplyCount(String consultId, String total) {
        // Goes through findConsultInfo, which returns null when no entry matches, so an unknown id
        // is ignored.
        ConsultInfo consultInfo = findConsultInfo(consultId);
        if (consultInfo == null) return;

        // The total arrives as text and is parsed by IntParser into the int replyCount, with 0
        // passed as its second argument.
        consultInfo.replyCount = IntParser.parseInt(total, 0);
        consultInfo.lastReplyTime = new Date();
        consultInfo.isRead = "true";

        notifyDataSetChanged();
    }

    /**
     * 根据问题id获取consultInfo，回复条数加一、更新最后回复时间并移到第一个位置
     *
     * @param consultId 问题id
     * @param senderId  发送人id
     */
    public void onNewMessage(String consultId, String senderId) {
        // Returns early when the id is not in the list, so messages for consults not loaded here
        // are dropped.
        int index = findConsultIndex(consultId);
        if (index == -1) return;
        ConsultsRes consultsRes = items.get(index);
        ConsultInfo consultInfo = consultsRes.consultInfo;
        // A message counts as the user's own when senderId equals consultId, compared exactly as
        // given.
        boolean isSelf = consultId.equals(senderId);// 是否是自己的消息
        // Without details for the entry, the hosting activity is asked to request again instead of
        // patching the row, and the entry is not moved.
        if (consultInfo == null) {
            ((MDocConsultPagerActivtity) context).doRequest();
            return;
        } else {
            // The int count is turned into a string and parsed back before adding one, e.g. 3
            // becomes 4.
            int countNum = IntParser.parseInt(String.valueOf(consultInfo.replyCount), 0) + 1;
            consultInfo.replyCount = countNum;
            consultInfo.lastReplyTime = new Date();
        }

        // Both branches move the entry to index 0 and refresh. Only a message from someone else
        // can change a read entry's flag to unread.
        if (isSelf) {// 自己发送消息
            // Removing before inserting keeps a single copy. An entry at index 5 ends at 0, and
            // the entries formerly at 0–4 shift down by one.
            items.remove(index);// 删除原来位置
            items.add(0, consultsRes);// 添加到第一个位置
            notifyDataSetChanged();
        } else {
            if (consultsRes.isRead()) {
                consultInfo.isRead = "false";// 设置未读
            }

            items.remove(index);// 删除原来位置
            items.add(0, consultsRes);// 添加到第一个位置
            notifyDataSetChanged();
        }
    }

    /**
     * 删除咨询问题
     *
     * @param consultId 问题id
     */
    public void removeConsult(String consultId) {
        // Unknown ids are ignored. Otherwise the first matching entry is dropped and every later
        // position shifts up by one.
        int index = findConsultIndex(consultId);
        if (index == -1) return;
        items.remove(index);// 删除
        notifyDataSetChanged();
    }

    /**
     * 根据ConsultId设置为已读
     *
     * @param consultId 咨询id
     */
    public void setConsultRead(String consultId) {
        // Redraws only when the entry was unread, so repeated read events cost no refresh. The
        // marking itself is done by setReadAll on ConsultsRes.
        int index = findConsultIndex(consultId);
        if (index == -1) return;
        ConsultsRes consultsRes = items.get(index);
        if (consultsRes == null) return;
        if (consultsRes.isRead()) return;
        consultsRes.setReadAll();
        notifyDataSetChanged();
    }

    /**
     * 根据问题id获取consultInfo，将咨询状态设为4
     *
     * @param consultId 问题id
     */
    public void setConsultRefused(String consultId) {
        // Unknown ids are ignored. The status is stored as the string "4", not a number.
        ConsultInfo consultInfo = findConsultInfo(consultId);
        if (consultInfo == null) return;
        consultInfo.consultStatus = "4";
        notifyDataSetChanged();
    }

    /**
     * 根据问题id从缓存中获取问题
     *
     * @param consultId 问题id
     * @return 找不到时返回null
     */
    private ConsultInfo findConsultInfo(String consultId) {
        // Returns the first match or null. Each entry's consultInfo must be non-null because its
        // id is read directly.
        ConsultInfo consultInfo = null;
        for (int i = 0; i < items.size(); i++) {
            consultInfo = items.get(i).consultInfo;
            if (consultId.equals(consultInfo.id)) {
                return consultInfo;
            }
        }

        return null;
    }

    /**
     * 获取咨询对象在缓存中的位置
     *
     * @param consultId 咨询id
     */
    private int findConsultIndex(String consultId) {
        // Returns the index of the first entry whose consultInfo id equals consultId, or -1, which
        // every caller treats as not found.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (consultId.equals(items.get(i).consultInfo.id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    protected ConsultListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's own root layout_ attributes are not turned into layout
        // params at inflation time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_consult, null);
        ConsultListViewHolder holder = new ConsultListViewHolder(view);
        return holder;
    }

    protected void bindConsultItem(ConsultListViewHolder holder, int position) {
        ConsultsRes consultsRes = items.get(position);
        ConsultInfo consultInfo = consultsRes.consultInfo;
        // Unread entries show the badge; read ones hide it without reserving space.
        int isRead = consultsRes.isRead() ? View.GONE : View.VISIBLE;// 是否已读
        holder.unreadText.setVisibility(isRead);

        // The replying doctor must be non-null for type 2, whose branch reads deptName directly.
        // For type 0 it is cleared further down.
        Doc doc = consultsRes.userDocVo;// 回复医生
        // Views hidden in one branch are never made visible in the other. This holds up because
        // type never changes for an adapter, so a recycled holder only ever goes through one
        // branch.
        if (type != 2) {
            String illnessName = consultInfo.getIllnessName();
            if (!TextUtils.isEmpty(illnessName)) {
                // Two leading spaces separate the illness tag from the consulter tag, e.g. X
                // becomes "  [X]". An empty or null name is left as it is.
                illnessName = "  [" + illnessName + "]";
            }

            // The fee is divided by 100 for display, so 1250 becomes 12.5 before formatting. A
            // null fee would fail when unboxed.
            Integer priceLong = consultInfo.getPayFee();
            float priceFloat = (float) priceLong / 100;

            holder.priceText.setText(StringUtil.formatPrice(priceFloat));
            holder.tag1Text.setText("[" + consultInfo.consulterName + " " + GenderUtil.getGenderText(consultInfo.consulterGender) + " " + consultInfo.getConsulterAge() + "]");
            holder.tag2Text.setText(illnessName);
            holder.tag2Text.setEllipsize(TextUtils.TruncateAt.END);

            holder.tag3Text.setVisibility(View.GONE);
            holder.tag4Text.setVisibility(View.GONE);

            // Footer trace: type 0 with no replies gives "<created>创建". Type 1 with no replies
            // gives "<created>创建  |  暂无回复". Three replies give "<created>创建  |  3条回复" for any
            // non-2 type. The time shown is the formatted createTime.
            int replayCountInt = consultInfo.getReplyCount();
            String lastReplyTime = DateFormatUtil.formatTime(consultInfo.createTime);
            String replyCount = type == 0 ? "" : "暂无回复";
            replyCount = replayCountInt == 0 ? replyCount : replayCountInt + "条回复";
            replyCount = lastReplyTime + "创建" + (TextUtils.isEmpty(replyCount) ? "" : "  |  " + replyCount);
            holder.timeText.setText(replyCount);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.zanText.setVisibility(View.GONE);
            holder.seeText.setVisibility(View.GONE);
        } else {
            holder.tag1Text.setVisibility(View.GONE);
            holder.tag2Text.setVisibility(View.GONE);

            holder.tag3Text.setText(doc.deptName);

            String illnessName = consultInfo.getIllnessName();
            // The illness tag hides when the name is null or empty. The other branch instead keeps
            // tag2Text shown with empty text.
            int illnessVisibility = TextUtils.isEmpty(illnessName) ? View.GONE : View.VISIBLE;
            holder.tag4Text.setText(illnessName);
            holder.tag4Text.setVisibility(illnessVisibility);
            holder.tag4Text.setEllipsize(TextUtils.TruncateAt.END);

            holder.priceText.setVisibility(View.GONE);

            String readCountStr = consultInfo.getReadCount();
            String zanCountStr = consultInfo.getPraiseCount();
            // The seen label has its compound drawables cleared, and both counts are shown as
            // returned by their getters.
            holder.seeText.setText("看过" + readCountStr + "   |");
            holder.seeText.setCompoundDrawables(null, null, null, null);
            holder.zanText.setText(zanCountStr);
            holder.zanText.setSelected(consultsRes.isZan());
            holder.timeText.setVisibility(View.GONE);
            holder.zanText.setVisibility(View.VISIBLE);
            holder.seeText.setVisibility(View.VISIBLE);
        }

        // Content is clamped to two lines with an end ellipsis for every type.
        holder.contentText.setText(consultInfo.consultContent);
        holder.contentText.setLines(2);
        holder.contentText.setEllipsize(TextUtils.TruncateAt.END);

        ArrayList<String> photoUrls = consultsRes.getImageUrls();
        // Images are never shown for type 2, even when URLs exist. setImages needs the context as
        // an Activity.
        if (photoUrls == null || photoUrls.size() == 0 || type == 2) {
            holder.imagesLayout.setVisibility(View.GONE);
        } else {
            holder.imagesLayout.setImages((Activity) context, photoUrls, false);
            holder.imagesLayout.setVisibility(View.VISIBLE);
        }

        String handlerId = consultInfo.handlerId;
        // Clearing doc for type 0 routes it to the branch that shows a relative creation time in
        // docNameText instead of a doctor header.
        if (type == 0) doc = null;// type为0时不显示医生头像
        if (doc == null) {
            holder.docHeadImage.setVisibility(View.GONE);
            holder.docNameText.setVisibility(View.VISIBLE);
            holder.docNameText.setText(TimeFormatter.formatTimeAgo(consultInfo.createTime) + "创建");
        } else {
            String docName = doc.docName;
            String docGender = doc.docGender;
            String docHead = doc.docAvatar;
            Spanned docNameTxt = null;
            // Doctor name in blue followed by a gray label. The avatar falls back to a
            // gender-based default image.
            docNameTxt = StringUtil.getColorSpanned(new String[]{"#3d9bff", "#999999"},
                    new String[]{docName, "回答"});
            ImageLoader.load(context, docHead, GenderUtil.getDefaultAvatar(docGender), holder.docHeadImage);
            holder.docNameText.setText(docNameTxt);
            holder.docHeadImage.setVisibility(View.VISIBLE);
            holder.docNameText.setVisibility(View.VISIBLE);
        }

        // 第一个有处理人的位置记为选中
        boolean isHandler = !TextUtils.isEmpty(handlerId);
        // Only the first bound row with a handler is recorded. Later binds leave the value
        // unchanged, even if the list is reordered.
        if (selectedPosition == -1 && isHandler) {// 初始化选中项
            selectedPosition = position;
        }

        // The state area is hidden for every row.
        holder.stateLayout.setVisibility(View.GONE);
    }

    /**
     * Holds the row's child views, looked up once per inflated item so that binding does no
     * repeated lookups.
     */
    class ConsultListViewHolder extends BaseViewHolder {

        private View spaceView;
        private TextView priceText, unreadText;
        private TextView tag1Text, tag2Text, tag3Text, tag4Text;// 标签
        private TextView contentText;
        private ImagesLayout imagesLayout;

        private ImageView docHeadImage;     // 回复
        private TextView docNameText;

        private TextView timeText;
        private TextView zanText, seeText;

        private LinearLayout stateLayout;
        private TextView stateText;

        public ConsultListViewHolder(View itemView) {
            super(itemView);

            spaceView = itemView.findViewById(R.id.space_view);

            priceText = itemView.findViewById(R.id.consult_price_tv);
            unreadText = itemView.findViewById(R.id.consult_unread_tv);

            tag1Text = itemView.findViewById(R.id.tag_1_tv);
            tag2Text = itemView.findViewById(R.id.tag_2_tv);
            tag3Text = itemView.findViewById(R.id.tag_3_tv);
            tag4Text = itemView.findViewById(R.id.tag_4_tv);

            contentText = itemView.findViewById(R.id.consult_text_tv);
            imagesLayout = itemView.findViewById(R.id.consult_imsge_tv);

            docHeadImage = itemView.findViewById(R.id.doc_response_head_iv);
            docNameText = itemView.findViewById(R.id.doc_response_name_iv);

            timeText = itemView.findViewById(R.id.consult_time_tv);
            zanText = itemView.findViewById(R.id.consult_zan_tv);
            seeText = itemView.findViewById(R.id.consult_see_tv);

            stateLayout = itemView.findViewById(R.id.consult_state_ll);
            stateText = itemView.findViewById(R.id.consult_state_text_tv);
        }
    }

    @Override
    public void dispatchItemClick(View v, int position) {
        // Opens the nurse consult details screen with the consult id as its only argument,
        // whatever the type or read state.
        ConsultsRes consultsRes = items.get(position);
        String consultId = consultsRes.getConsultId();// 问题id
        Class clazz = MNurseConsultDetailsActivity.class;
        ActivityNavigator.startActivity(clazz, new String[]{consultId});
    }
}
