/*
 * Fills each row of a consult list from its ConsultsRes item, using one shared item layout, and
 * opens MDocFarConsultDetailsActivity when a row is tapped. The framework first calls
 * createItemViewHolder, which inflates a ViewHolder that caches the row's views. It then calls
 * onBindItem, which hands the holder to bindData to fill those views from the item at that
 * position. The consultType given to the constructor is fixed for the adapter's life and decides
 * both what the date line shows and whether a click passes it on. A click sets the item's unread
 * reply count to zero and rebinds that one row, so its unread dot is drawn again from the updated
 * item.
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
import brirolin.ui.activity.far.MDocFarConsultDetailsActivity;

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.util.tool.MoneyUtil;
import modulebase.ui.view.button.CommonButton;

public class FarConsultAdapter extends DataAdapter<ConsultsRes, BaseViewHolder> {

    private int selectedPosition = -1;
    private Context context;
    /**
     * Expected to be 0, 1 or 2. It is set once in the constructor and read by bindData and
     * dispatchItemClick.
     */
    private int consultType;//咨询类型

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and holder type.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onBindItem(BaseViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns what inflateViewHolder builds, and
        // that method is typed to return this adapter's ViewHolder.
        bindData((ViewHolder) holder, position);
    }

    public FarConsultAdapter(Context context, int consultType) {
        this.context = context;
        this.consultType = consultType;
    }


    protected ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null root, so it is not attached to parent here. The list
        // attaches it when it lays out the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_consult, null);
        return new ViewHolder(view);
    }


    /**
     * Looks up the row's views once per inflated view, so rebinding a recycled row only sets
     * values and does not search the layout again.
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
        // Position comes from the list framework and indexes items directly. consultInfo is
        // dereferenced without a check, so every item must carry one.
        ConsultsRes consult = items.get(position);
        ConsultInfo consultInfo = consult.consultInfo;
        String consultStatus = consultInfo.consultStatus;
        // Status codes are compared as strings, and TextUtils.equals accepts a null status, which
        // falls through to hiding the label. Only "-1", "4" and "6" get a label here. Any other
        // code, "7" included, hides it.
        if (TextUtils.equals("-1", consultStatus)) {
            holder.status.setText("已取消");
            holder.status.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("4", consultStatus)) {
            holder.status.setText("待评价");
            holder.status.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("6", consultStatus)) {
            holder.status.setText("已结束");
            holder.status.setVisibility(View.VISIBLE);
        } else {
            // Every branch sets visibility because holders are recycled. Without GONE here, a row
            // could keep the label of the item it showed before.
            holder.status.setVisibility(View.GONE);
        }
        holder.content.setText(consultInfo.consultContent);
        holder.name.setText(consultInfo.consulterName);
        holder.sex.setText(GenderUtil.getGenderText(consultInfo.consulterGender));
        holder.age.setText(consultInfo.getConsulterAge() + "岁");
        // If the fee's type carries a fraction, intValue() keeps only the integer part. The result
        // is then boxed to Long for MoneyUtil.formatMoney.
        holder.money.setText(MoneyUtil.formatMoney(Long.valueOf(consultInfo.getPayFee().intValue())));
        // TextUtils.isEmpty already rejects null and empty names. The disease view is shown only
        // for a non-empty name and is collapsed otherwise.
        if (!TextUtils.isEmpty(consultInfo.illnessName) && consultInfo.illnessName.length() != 0) {
            holder.disease.setText(consultInfo.illnessName);
            holder.disease.setVisibility(View.VISIBLE);
        } else {
            holder.disease.setVisibility(View.GONE);
        }
        // Both branches set visibility, so a recycled row never keeps the unread dot of another
        // item.
        if (consult.isRead()) {
            holder.msgDot.setVisibility(View.GONE);
        } else {
            holder.msgDot.setVisibility(View.VISIBLE);
        }
        // type 1 shows the scheduled start time, types 0 and 2 the creation time
        switch (consultType) {
            // A consultType other than 0, 1 or 2 sets no date text, so the view keeps whatever it
            // showed before.
            case 0:
            case 2:
                holder.date.setText(DateFormatUtil.format(consultInfo.createTime, DateFormatUtil.DATE_PATTERN));
                break;
            case 1:
                // The three colours and three text pieces are passed as parallel arrays. The
                // middle piece is consultTimeFormat, which comes from ConsultsRes rather than
                // ConsultInfo.
                Spanned spanned = SpanUtil.buildColoredText(new String[]{"#666666", "#E94746", "#666666"},
                        new String[]{"您已安排会诊于", consult.consultTimeFormat, "开始"});
                holder.date.setText(spanned);
                break;
        }
    }


    @Override
    public void dispatchItemClick(View v, int position) {
        ConsultsRes consult = items.get(position);
        String consultId =consult.getConsultId();
        // Unread items open the details screen with two arguments: the consult id and consultType
        // as a string. Read items pass only the id.
        if (!consult.isRead()) {
            String[]params=new String[2];
            params[0]=consultId;
            params[1]=String.valueOf(consultType);
            ActivityNavigator.navigateTo(MDocFarConsultDetailsActivity.class,params);
        } else {
            ActivityNavigator.navigateTo(MDocFarConsultDetailsActivity.class,new String[]{consultId});
        }
        // Sets the unread reply count to zero locally and rebinds only this row. bindData then
        // draws the dot again from the item's isRead(), and the list is not reloaded.
        consult.noReadReplyCount = "0";
        notifyItemChanged(position);


    }
}
