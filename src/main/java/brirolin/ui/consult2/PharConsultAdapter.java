/*
 * Fills each row of a consult list from its ConsultsRes item, using the shared consult item
 * layout, and opens MDocConsultPharDetailsActivity when a row is tapped. The framework calls
 * createItemViewHolder to inflate a ViewHolder that caches the row's views. It then calls
 * onBindItem, which passes that holder to bindData to fill it from the item at the bound position.
 * The consultType given to the constructor stays fixed. In this adapter it only decides whether
 * the date line is filled and whether a click passes the type on. A click sets the item's unread
 * reply count to zero and rebinds that row.
 */
package brirolin.ui.consult2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import brirolin.R;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.ui.activity.phar.MDocConsultPharDetailsActivity;

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.util.tool.MoneyUtil;
import modulebase.ui.view.button.CommonButton;

public class PharConsultAdapter extends DataAdapter<ConsultsRes, BaseViewHolder> {

    private int selectedPosition = -1;
    private Context context;
    /**
     * Set once by the constructor. bindData fills the date only for 0, 1 and 2, and
     * dispatchItemClick forwards it for unread items.
     */
    private int consultType;//咨询类型

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same layout and holder type.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onBindItem(BaseViewHolder holder, int position) {
        // The cast relies on createItemViewHolder returning what inflateViewHolder builds, and
        // that method is typed as this ViewHolder.
        bindData((ViewHolder) holder, position);
    }

    public PharConsultAdapter(Context context, int consultType) {
        this.context = context;
        this.consultType = consultType;
    }


    protected ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null root, so it is not attached to parent here. The list
        // attaches it when the row is laid out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_consult, null);
        return new ViewHolder(view);
    }


    /**
     * Looks up the row's views once per inflated view, so recycled rows are rebound without
     * searching the layout again.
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
            status = itemView.findViewById(R.id.tv_status);
            content = itemView.findViewById(R.id.contentTv);
            date = itemView.findViewById(R.id.tvDate);
            age = itemView.findViewById(R.id.oldTv);
            sex = itemView.findViewById(R.id.sexTv);
            name = itemView.findViewById(R.id.nameTv);
            money = itemView.findViewById(R.id.moneyTv);
            disease = itemView.findViewById(R.id.diseaseNameTv);
            msgDot = itemView.findViewById(R.id.msg_dot_cb);
        }
    }

    @SuppressLint("SetTextI18n")
    protected void bindData(ViewHolder holder, int position) {
        // position indexes items directly. consultInfo is dereferenced without a check, so every
        // item must carry one.
        ConsultsRes consult = items.get(position);
        ConsultInfo consultInfo = consult.consultInfo;
        holder.content.setText(consultInfo.consultContent);
        holder.name.setText(consultInfo.consulterName);
        holder.sex.setText(GenderUtil.getGenderText(consultInfo.consulterGender));
        holder.age.setText(consultInfo.getConsulterAge() + "岁");
        // If the fee's type holds a fraction, intValue() drops it. For example, 12.9 would become
        // 12 before it is boxed to Long and formatted.
        holder.money.setText(MoneyUtil.formatMoney(Long.valueOf(consultInfo.getPayFee().intValue())));
        // TextUtils.isEmpty already covers null and empty names. The disease view is shown only
        // for a non-empty name and is collapsed otherwise.
        if (!TextUtils.isEmpty(consultInfo.illnessName) && consultInfo.illnessName.length() != 0) {
            holder.disease.setText(consultInfo.illnessName);
            holder.disease.setVisibility(View.VISIBLE);
        } else {
            holder.disease.setVisibility(View.GONE);
        }
        // Both branches set visibility, so a recycled row does not keep the unread dot of an
        // earlier item.
        if (consult.isRead()) {
            holder.msgDot.setVisibility(View.GONE);
        } else {
            holder.msgDot.setVisibility(View.VISIBLE);
        }
        String consultStatus = consultInfo.consultStatus;
        // Codes are compared as strings, and a null status matches none of them. Four codes get a
        // label here: "-1", "4", "6" and "7".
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
            // Visibility is reset on every branch because holders are reused. Without it, a row
            // could keep the label of its previous item.
            holder.status.setVisibility(View.GONE);
        }

        // All three known types show the creation time in DATE_PATTERN. Any other type sets no
        // date text, so the view keeps its earlier text.
        switch (consultType) {
            case 0:
                holder.date.setText(DateFormatUtil.format(consultInfo.createTime, DateFormatUtil.DATE_PATTERN));
                break;
            case 1:
                holder.date.setText(DateFormatUtil.format(consultInfo.createTime, DateFormatUtil.DATE_PATTERN));
                break;
            case 2:
                holder.date.setText(DateFormatUtil.format(consultInfo.createTime, DateFormatUtil.DATE_PATTERN));
                break;
        }
    }

    @Override
    public void dispatchItemClick(View v, int position) {
        ConsultsRes consult = items.get(position);
        String consultId =consult.getConsultId();
        // Unread items pass two arguments to the details screen: the consult id and consultType as
        // a string. Read items pass only the id.
        if (!consult.isRead()) {
            String[]params=new String[2];
            params[0]=consultId;
            params[1]=String.valueOf(consultType);
            ActivityNavigator.navigateTo(MDocConsultPharDetailsActivity.class,params);
        } else {
            ActivityNavigator.navigateTo(MDocConsultPharDetailsActivity.class,new String[]{consultId});
        }
        // Sets the unread reply count to zero locally, then rebinds only this row, so bindData
        // draws its dot again from the item's isRead() without reloading the list.
        consult.noReadReplyCount = "0";
        notifyItemChanged(position);


    }
}
