/*
 * Fills each row of a consult list from its ConsultsRes item, using one shared item layout, and
 * opens MDocPhoneConsultDetailsActivity when a row is tapped. The framework calls
 * createItemViewHolder to inflate a ViewHolder caching the row's views. It then calls onBindItem,
 * which forwards the holder to bindData to fill those views from the item at that position. The
 * consultType fixed by the constructor chooses what the date line shows: creation time, or a
 * coloured scheduled-call sentence. It also decides whether a click passes the type to the details
 * screen. A click sets the unread reply count to zero and rebinds that row.
 */
package brirolin.ui.consult2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.util.date.DateFormatUtil;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import brirolin.R;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.activity.MDocPhoneConsultDetailsActivity;

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.util.tool.MoneyUtil;
import modulebase.ui.view.button.CommonButton;

public class PhoneConsultAdapter extends DataAdapter<ConsultsRes, BaseViewHolder> {

    private int selectedPosition = -1;
    private Context context;
    /**
     * Expected to be 0, 1 or 2. It is set only in the constructor and read by bindData and
     * dispatchItemClick.
     */
    private int consultType;//咨询类型

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row shares one layout and holder type.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onBindItem(BaseViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns what inflateViewHolder builds, and
        // that method is declared to return this ViewHolder.
        bindData((ViewHolder) holder, position);
    }

    public PhoneConsultAdapter(Context context, int consultType) {
        this.context = context;
        this.consultType = consultType;
    }


    protected ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null root, so it is not attached to parent here. The list
        // attaches it when it lays the row out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_consult, null);
        return new ViewHolder(view);
    }


    /**
     * Finds the row's views once per inflated view, so each rebind of a recycled row only assigns
     * values.
     */
    class ViewHolder extends BaseViewHolder {

        private TextView content;
        private TextView date;
        private TextView age;
        private TextView sex;
        private TextView name;
        private TextView money;
        private TextView disease;
        private TextView status;
        private CommonButton msgDot;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.contentTv);
            date = itemView.findViewById(R.id.tvDate);
            age = itemView.findViewById(R.id.oldTv);
            sex = itemView.findViewById(R.id.sexTv);
            name = itemView.findViewById(R.id.nameTv);
            money = itemView.findViewById(R.id.moneyTv);
            disease = itemView.findViewById(R.id.diseaseNameTv);
            status = itemView.findViewById(R.id.tv_status);
            msgDot = itemView.findViewById(R.id.msg_dot_cb);
        }
    }

    @SuppressLint("SetTextI18n")
    protected void bindData(ViewHolder holder, int position) {
        // position indexes items directly. consultInfo is used without a null check, so every item
        // needs one.
        ConsultsRes consult = items.get(position);
        ConsultInfo consultInfo = consult.consultInfo;

        String consultStatus = consultInfo.consultStatus;
        // Status codes are compared as strings. A null status matches nothing and hides the label.
        // "-1", "4", "6" and "7" each show their own label.
        if (TextUtils.equals("-1", consultStatus)) {
            holder.status.setText("已取消");
            holder.status.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("4", consultStatus)) {
            holder.status.setText("待评价");
            holder.status.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("6", consultStatus)) {
            holder.status.setText("已结束");
            holder.status.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("7", consultStatus)) {
            holder.status.setText("已退款");
            holder.status.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE here matters because rows are recycled. Otherwise a row could show the
            // label of the item bound before it.
            holder.status.setVisibility(View.GONE);
        }

        holder.content.setText(consultInfo.consultContent);
        holder.name.setText(consultInfo.consulterName);
        holder.sex.setText(GenderUtil.getGenderText(consultInfo.consulterGender));
        holder.age.setText(consultInfo.getConsulterAge() + "岁");
        // If the fee's type carries a fraction, intValue() keeps only the integer part. The value
        // is then boxed to Long for MoneyUtil.formatMoney.
        holder.money.setText(MoneyUtil.formatMoney(Long.valueOf(consultInfo.getPayFee().intValue())));
        // TextUtils.isEmpty rejects both null and empty names. So the disease view appears only
        // for a non-empty name and is collapsed otherwise.
        if (!TextUtils.isEmpty(consultInfo.illnessName) && consultInfo.illnessName.length() != 0) {
            holder.disease.setText(consultInfo.illnessName);
            holder.disease.setVisibility(View.VISIBLE);
        } else {
            holder.disease.setVisibility(View.GONE);
        }
        // Both branches set visibility, so a reused row never keeps the unread dot of a previous
        // item.
        if (consult.isRead()) {
            holder.msgDot.setVisibility(View.GONE);
        } else {
            holder.msgDot.setVisibility(View.VISIBLE);
        }

        // type 1 shows the scheduled start time, types 0 and 2 the creation time
        switch (consultType) {
            // A consultType outside 0, 1 and 2 sets no date text, so the view keeps its earlier
            // content.
            case 0:
            case 2:
                holder.date.setText(DateFormatUtil.format(consultInfo.createTime, DateFormatUtil.DATE_PATTERN));
                break;
            case 1:
                // The colours and text pieces are passed as parallel arrays of three. The middle
                // piece is consultTimeFormat, read from ConsultsRes rather than ConsultInfo, and
                // is drawn in the second colour.
                Spanned spanned = SpanUtil.buildColoredText(new String[]{"#666666", "#E94746", "#666666"},
                        new String[]{"您已安排通话于", consult.consultTimeFormat, "开始"});
                holder.date.setText(spanned);
                break;
        }
    }

    @Override
    public void dispatchItemClick(View v, int position) {
        ConsultsRes consult = items.get(position);
        String consultId =consult.getConsultId();
        // Unread items open the details screen with the consult id plus consultType as a string.
        // Read items send only the id.
        if (!consult.isRead()) {
            String[]params=new String[2];
            params[0]=consultId;
            params[1]=String.valueOf(consultType);
            ActivityNavigator.navigateTo(MDocPhoneConsultDetailsActivity.class,params);
        } else {
            ActivityNavigator.navigateTo(MDocPhoneConsultDetailsActivity.class,new String[]{consultId});
        }
        // Sets the unread reply count to zero locally and rebinds only this row. bindData then
        // draws the dot again from the item's isRead(), and the whole list is not refreshed.
        consult.noReadReplyCount = "0";
        notifyItemChanged(position);


    }
}
