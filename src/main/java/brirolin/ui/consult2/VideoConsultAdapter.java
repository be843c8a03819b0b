/*
 * Fills each row of a consult list from its ConsultsRes item, using one shared item layout, and
 * opens MDocVideoConsultDetailsActivity when a row is tapped. The framework calls
 * createItemViewHolder, which inflates a ViewHolder caching the row's views. It then calls
 * onBindItem, which passes that holder to bindData to fill it from the item at the bound position.
 * The consultType fixed at construction chooses between the creation time and a coloured
 * scheduled-video sentence on the date line. It also decides whether a click sends the type to the
 * details screen. After a click, the item's unread reply count is set to zero and that row is
 * rebound.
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
import brirolin.ui.activity.MDocVideoConsultDetailsActivity;

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.util.tool.MoneyUtil;
import modulebase.ui.view.button.CommonButton;

public class VideoConsultAdapter extends DataAdapter<ConsultsRes, BaseViewHolder> {

    private int selectedPosition = -1;
    private Context context;
    /**
     * Expected to be 0, 1 or 2. It is set once by the constructor and read by bindData and
     * dispatchItemClick.
     */
    private int consultType;//咨询类型

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so each row gets the same layout and holder type.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onBindItem(BaseViewHolder holder, int position) {
        // The cast is valid because createItemViewHolder returns what inflateViewHolder builds,
        // and that method is typed as this ViewHolder.
        bindData((ViewHolder) holder, position);
    }

    public VideoConsultAdapter(Context context, int consultType) {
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
     * Finds the row's views once per inflated view, so rebinding a recycled row only sets values.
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
        // consultInfo is used without a null check, so every item in items must carry one.
        ConsultsRes consult = items.get(position);
        ConsultInfo consultInfo = consult.consultInfo;
        String consultStatus = consultInfo.consultStatus;
        // Status codes are compared as strings, and a null status matches nothing, so the label is
        // hidden. The four matched codes are "-1", "4", "6" and "7".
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
            // Visibility is set on every branch because holders are reused. Without GONE, a row
            // could keep the status label of its previous item.
            holder.status.setVisibility(View.GONE);
        }

        holder.content.setText(consultInfo.consultContent);
        holder.name.setText(consultInfo.consulterName);
        holder.sex.setText(GenderUtil.getGenderText(consultInfo.consulterGender));
        // The age number from getConsulterAge() is shown with a fixed suffix appended.
        holder.age.setText(consultInfo.getConsulterAge() + "岁");
        // If the fee's type carries a fraction, intValue() keeps only the integer part. For
        // example, 30.5 would become 30 before being boxed to Long and formatted.
        holder.money.setText(MoneyUtil.formatMoney(Long.valueOf(consultInfo.getPayFee().intValue())));
        // TextUtils.isEmpty already rejects null and empty names. So the disease view shows only
        // for a non-empty name and collapses otherwise.
        if (!TextUtils.isEmpty(consultInfo.illnessName) && consultInfo.illnessName.length() != 0) {
            holder.disease.setText(consultInfo.illnessName);
            holder.disease.setVisibility(View.VISIBLE);
        } else {
            holder.disease.setVisibility(View.GONE);
        }
        // Both branches set visibility, so a recycled row never keeps another item's unread dot.
        if (consult.isRead()) {
            holder.msgDot.setVisibility(View.GONE);
        } else {
            holder.msgDot.setVisibility(View.VISIBLE);
        }
        // type 1 shows the scheduled start time, types 0 and 2 the creation time
        switch (consultType) {
            // Any consultType other than 0, 1 or 2 sets no date text, so the view keeps what it
            // showed before.
            case 0:
            case 2:
                holder.date.setText(DateFormatUtil.format(consultInfo.createTime, DateFormatUtil.DATE_PATTERN));
                break;
            case 1:
                // The three colours and three text pieces are passed as parallel arrays. The
                // middle piece, consultTimeFormat from ConsultsRes, takes the second colour.
                Spanned spanned = SpanUtil.buildColoredText(new String[]{"#666666", "#E94746", "#666666"},
                        new String[]{"您已安排视频于", consult.consultTimeFormat, "开始"});
                holder.date.setText(spanned);
                break;
        }
    }

    @Override
    public void dispatchItemClick(View v, int position) {
        ConsultsRes consult =items.get(position);
        String consultId = consult.getConsultId();
        // Unread items open the details screen with two arguments, the consult id and consultType
        // as a string. Read items pass only the id.
        if (!consult.isRead()) {
            String[]params=new String[2];
            params[0]= consultId;
            params[1]= String.valueOf(consultType);
            ActivityNavigator.navigateTo(MDocVideoConsultDetailsActivity.class,params);
        } else {
            ActivityNavigator.navigateTo(MDocVideoConsultDetailsActivity.class,new String[]{consultId});
        }
        // Sets the unread reply count to zero locally and rebinds only this position. bindData
        // then draws the dot again from the item's isRead() without reloading the list.
        consult.noReadReplyCount = "0";
        notifyItemChanged(position);
    }
}
