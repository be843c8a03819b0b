/*
 * Shows appointments in a recycler list and keeps its rows in step with actions taken elsewhere.
 * createItemViewHolder and onBindItem route to createAppointmentHolder and bindItem, which fill an
 * AppointmentViewHolder from the DTO at that position. removeById and markDocRead look an item up
 * with findById, change the shared items list or the item, then call notifyDataSetChanged so every
 * row is bound again.
 */
package mplus.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import java.util.Date;

import modulebase.image.ImageLoader;
import modulebase.utils.other.GenderUtil;

import com.library.baseui.util.date.DateFormatUtil;

import mplus.R;
import mplus.net.res.plus.AppointmentOutpatientDTO;

public class AppointmentOutpatientAdapter extends DataAdapter<AppointmentOutpatientDTO, BaseViewHolder> {

    /**
     * Used only for image loading in bindItem.
     */
    private Context context;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createAppointmentHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        this.bindItem((AppointmentViewHolder) holder, position);
    }

    public AppointmentOutpatientAdapter(Context context) {
        this.context = context;
    }

    /**
     * Removes the first item whose id equals the given id and redraws all rows.
     */
    public void removeById(String id) {
        AppointmentOutpatientDTO removeItem = findById(id);
        items.remove(removeItem);
        notifyDataSetChanged();
    }

    /**
     * 根据id 查找
     */
    private AppointmentOutpatientDTO findById(String id) {
        // Linear scan that stops at the first match and returns null when none matches; id must
        // not be null since equals is called on it.
        AppointmentOutpatientDTO item = null;
        for (int i = 0; i < items.size(); i++) {
            AppointmentOutpatientDTO outpatientDTO = items.get(i);
            if (id.equals(outpatientDTO.id)) {
                item = outpatientDTO;
                break;
            }
        }
        return item;
    }

    protected AppointmentViewHolder createAppointmentHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_item, null);
        return new AppointmentViewHolder(itemView);
    }

    protected void bindItem(AppointmentViewHolder holder, int position) {
        AppointmentOutpatientDTO item = items.get(position);

        Date docReadTime = item.docReadTime;//医生读取预约的时间，
        // An appointment with no docReadTime shows the read flag; markDocRead sets the time so the
        // flag hides on the next bind.
        holder.readFlagView.setVisibility(null == docReadTime ? View.VISIBLE : View.GONE);

        holder.nameView.setText(item.compatName);
        holder.timeView.setText("发起时间:  " + DateFormatUtil.formatDate(item.createTime, DateFormatUtil.DEFAULT_FORMAT));
        // For example, sex 男 and age 35 give the text "男  35岁".
        holder.sexAgeView.setText(item.getSex() + "  " + item.compatAge + "岁");
        ImageLoader.load(context, item.patAvatar, GenderUtil.getDefaultAvatar(), holder.avatarView);

        TextView tagView = holder.tagView;
        // Only AGREED items get the 复诊患者 tag; every other status hides it, so a reused row does
        // not keep an old tag.
        if (item.numStatus.equals("AGREED")) {
            //复诊患者
            tagView.setText("复诊患者");
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);

        }

        TextView stateView = holder.stateView;
        String statusstr = "";//状态 （APPLYING  待处理；同意    ；拒绝）
        // Defaults used when numStatus is none of the three known values: empty text in white.
        int color = Color.WHITE;

        if ("APPLYING".equals(item.numStatus)) {
            statusstr = "待处理";
            color = 0xffffc149;
        }
        if ("AGREED".equals(item.numStatus)) {
            statusstr = "已同意";
            color = 0xff0893ff;
        }
        if ("REFUSED".equals(item.numStatus)) {
            statusstr = "已拒绝";
            color = 0xffe94746;
        }

        stateView.setText(statusstr);
        stateView.setTextColor(color);

    }

    /**
     * 设置医生已读
     */
    public void markDocRead(String id) {
        // Unknown ids change nothing, but the list is still redrawn.
        AppointmentOutpatientDTO item = findById(id);
        if(item!=null){
            item.docReadTime = new Date();
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once when the holder is made, so binding only sets values.
     */
    class AppointmentViewHolder extends BaseViewHolder {

        private ImageView avatarView;//头像
        private TextView readFlagView;//是否已读
        private TextView nameView;//姓名
        private TextView sexAgeView;//性别和年龄
        private TextView tagView;//复诊标签 复诊患者
        private TextView timeView;//时间
        private TextView stateView;//状态

        public AppointmentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.pat_iv);//头像
            readFlagView = itemView.findViewById(R.id.plus_read_tv);//是否已读
            nameView = itemView.findViewById(R.id.pat_name_tv);
            sexAgeView = itemView.findViewById(R.id.plus_sex_and_age);
            tagView = itemView.findViewById(R.id.pat_tag_tv);//复诊标签
            timeView = itemView.findViewById(R.id.plus_time_tv);//发起日期
            stateView = itemView.findViewById(R.id.plus_state_tv);
        }
    }
}
