/*
 * Binds ConsultsRes entries to item_video_consult rows for video consultations. Each row shows the
 * consulter's content, name, gender, age, fee, an optional illness tag and an unread dot. The
 * constructor's type decides the date line: the scheduled video time for 1 and the creation date
 * for 0 and 2. Clicking a row opens the video consult details screen, and the type is passed along
 * only when the entry is unread.
 */
package brirolin.ui.adapter.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brirolin.R;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.activity.nurse.video.MNurseVideoConsultDetailsActivity;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.utils.string.StringUtil;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.common.PriceFormatter;
import modulebase.ui.view.button.CommonButton;

/**
 * 功能：视频
 */
public class ConsultVideoAdapter extends DataAdapter<ConsultsRes, BaseViewHolder> {

    private int selectedPosition = -1;
    private Context context;
    /**
     * Row mode. 1 shows the scheduled video time, and 0 and 2 show the creation date. Other values
     * set no date, so a recycled row keeps what it showed before.
     */
    private int type;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onBindItem(BaseViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only creates ConsultVideoViewHolder.
        bindConsultItem((ConsultVideoViewHolder) holder, position);
    }

    public ConsultVideoAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    protected ConsultVideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as ConsultPhoneAdapter. This row binds age only, without the mobile number.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_consult, null);
        ConsultVideoViewHolder holder = new ConsultVideoViewHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    protected void bindConsultItem(ConsultVideoViewHolder holder, int position) {
        ConsultsRes consultsRes = items.get(position);
        ConsultInfo consultInfo = consultsRes.consultInfo;

        holder.contentText.setText(consultInfo.consultContent);
        holder.nameText.setText(consultInfo.consulterName);
        holder.sexText.setText(GenderUtil.getGenderText(consultInfo.consulterGender));
        // Age with its unit, e.g. 30 becomes "30岁", written into the view held as unreadText.
        holder.unreadText.setText(consultInfo.getConsulterAge() + "岁");
        // The fee is taken as int, boxed as Long and formatted by PriceFormatter. A null payFee
        // throws on intValue.
        holder.moneyText.setText(PriceFormatter.format(Long.valueOf(consultInfo.getPayFee().intValue())));

        // A null or empty illness name hides the disease tag; otherwise it shows the name.
        if (TextUtils.isEmpty(consultInfo.illnessName) || consultInfo.illnessName.length() == 0) {
            holder.diseaseText.setVisibility(View.GONE);
        } else {
            holder.diseaseText.setText(consultInfo.illnessName);
            holder.diseaseText.setVisibility(View.VISIBLE);
        }

        // The dot appears only while the entry is not read.
        if (consultsRes.isRead()) {
            holder.dotButton.setVisibility(View.GONE);
        } else {
            holder.dotButton.setVisibility(View.VISIBLE);
        }

        switch (type) {
            case 0:
                holder.dateText.setText(DateFormatUtil.formatDate(consultInfo.createTime, DateFormatUtil.DATE_PATTERN));
                break;
            case 1://即将开始
                // Gray lead-in, red scheduled time from consultTimeFormat and a gray ending, built
                // as one colored span.
                Spanned dateTxt = StringUtil.getColorSpanned(new String[]{"#666666", "#E94746", "#666666"},
                        new String[]{"您已安排视频于", consultsRes.consultTimeFormat, "开始"});
                holder.dateText.setText(dateTxt);
                break;
            case 2:
                holder.dateText.setText(DateFormatUtil.formatDate(consultInfo.createTime, DateFormatUtil.DATE_PATTERN));
                break;
        }
    }

    @Override
    public void dispatchItemClick(View v, int position) {
        ConsultsRes consultsRes = items.get(position);
        String consultId = consultsRes.getConsultId();// 问题id
        Class clazz = null;
        // An unread entry adds the type as a second string, e.g. "1", while a read one sends only
        // the id. Both open the same screen.
        if (!consultsRes.isRead()) {// 有未读的消息
            clazz = MNurseVideoConsultDetailsActivity.class;
            ActivityNavigator.startActivity(clazz, new String[]{consultId,String.valueOf(type)});
        } else {
            clazz = MNurseVideoConsultDetailsActivity.class;
            ActivityNavigator.startActivity(clazz, new String[]{consultId});
        }
    }

    class ConsultVideoViewHolder extends BaseViewHolder {
        /**
         * Field names follow the layout ids; unreadText is bound to oldTv and holds the age line.
         */
        private TextView contentText;//描述
        private TextView dateText;//时间
        private TextView unreadText;//年龄
        private TextView sexText;//性别
        private TextView nameText;//姓名
        private TextView moneyText;//金额
        private TextView diseaseText;//病种


        private CommonButton dotButton;

        public ConsultVideoViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.contentTv);

            dateText = itemView.findViewById(R.id.tvDate);
            unreadText = itemView.findViewById(R.id.oldTv);
            sexText = itemView.findViewById(R.id.sexTv);
            nameText = itemView.findViewById(R.id.nameTv);
            moneyText = itemView.findViewById(R.id.moneyTv);
            diseaseText = itemView.findViewById(R.id.diseaseNameTv);

            dotButton = itemView.findViewById(R.id.msg_dot_cb);

        }
    }


}
