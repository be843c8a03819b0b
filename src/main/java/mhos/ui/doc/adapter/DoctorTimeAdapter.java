/*
 * List adapter for YyghYyysVo rows that each carry one booked WsScheme, such as the copies built
 * by YyghYyysVo.getAM and getPM. A row shows the doctor name or a fixed label, a goodat line or
 * yymc, and the schedule's state, fee and getTime text. It also shows divider views chosen by
 * comparing each row with the one above it.
 */
package mhos.ui.doc.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.string.StringSpanUtil;
import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.doc.WsScheme;
import mhos.net.res.doc.YyghYyysVo;

import modulebase.image.ImageLoader;
import modulebase.utils.other.GenderUtil;

public class DoctorTimeAdapter extends BaseListAdapter<YyghYyysVo> {

    private Context context;

    /**
     * Fixed at construction. With 1, the price view is cleared and a bookable slot shows its fee
     * in the state label instead.
     */
    private int timeMode;

    public DoctorTimeAdapter(Context context, int timeMode) {
        this.context = context;
        this.timeMode = timeMode;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DoctorTimeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_docs_time, null);
            holder = new DoctorTimeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DoctorTimeHolder) convertView.getTag();
        }

        YyghYyysVo vo = list.get(position);

        boolean isDoc = vo.isDoc();
        String yszc = vo.yszc == null ? "" : vo.yszc;

        if (isDoc) {
            // Doctor rows join ysxm and yszc with a full-width space into one Spanned through
            // StringSpanUtil; a null yszc is turned into an empty string first.
            Spanned s = StringSpanUtil.buildSpanned(new String[]{vo.ysxm}, new String[]{"　" + yszc});
            holder.nameView.setText(s);
        } else {
            holder.nameView.setText("普通号");
        }

        // Despite its name, yymc here holds goodat, with "暂未填写" used for an empty value.
        // Non-doctor rows show vo.yymc instead.
        String yymc = vo.goodat;
        if(TextUtils.isEmpty(yymc)){
            yymc="暂未填写";
        }

        if (isDoc) {
            holder.goodsView.setText("擅长：" + yymc);
        } else {
            holder.goodsView.setText(vo.yymc);
        }
        // getScheme returns bookScheme, which must be non-null or the next line throws
        // NullPointerException.
        WsScheme schedule = vo.getScheme();
        String schstate = schedule.getSchstate();
        String yu = getStateText(schstate);

        holder.stateView.setText(yu);
        // Only state "0" counts as bookable: it gets a blue label and regfee plus "元" in the price
        // view. Any other state gets a gray label and an empty price.
        if ("0".equals(schstate)) {
            holder.stateView.setTextColor(0xff0893ff);
            holder.priceView.setText(schedule.regfee + "元");
        } else {
            holder.stateView.setTextColor(0xff999999);
            holder.priceView.setText("");
        }
        holder.numberView.setText(schedule.getTime());

        int defaultPhoto = isDoc ? GenderUtil.getDefaultPhoto() : R.mipmap.hos_dept;
        ImageLoader.load(context, vo.yszpwjm, defaultPhoto, holder.photoView);

        // These timeMode overrides must run after the state block so they replace what it set. In
        // mode 1 the price view is blanked, and for state "0" the label shows the fee in orange
        // instead of the state text.
        if (timeMode == 1) {
            holder.priceView.setText("");
        }

        if (timeMode == 1 && "0".equals(schstate)) {
            holder.stateView.setText(schedule.regfee + "元");
            holder.stateView.setTextColor(0xFFE8541E);
        }

        // whether the previous row is not a doctor
        boolean preIsExpert = (position > 0) && !list.get(position - 1).isDoc();
        if (preIsExpert && !isDoc) {
            holder.line1View.setVisibility(View.GONE);
            holder.line2View.setVisibility(View.VISIBLE);
        }
        if (preIsExpert && isDoc) {
            holder.line1View.setVisibility(View.VISIBLE);
            holder.line2View.setVisibility(View.GONE);
        }
        if (!preIsExpert && isDoc) {
            holder.line1View.setVisibility(View.GONE);
            holder.line2View.setVisibility(View.VISIBLE);
        }
        // Applied last so the first row never shows either divider, whatever the earlier rules
        // chose. Traced for [non-doctor, non-doctor, doctor, doctor], the rows show none, line2,
        // line1 and line2.
        if (position == 0) {
            holder.line1View.setVisibility(View.GONE);
            holder.line2View.setVisibility(View.GONE);
        }
        return convertView;
    }

    public String getStateText(String ksstate) {
        // Three full-width spaces are the blank fallback for null or unknown codes, and "0" to "3"
        // map to labels. This mapping differs from DoctorExpertAdapter's, where "2" and "3" get
        // other labels.
        String ksstatemc = "　　　";

        if ("0".equals(ksstate)) {
            ksstatemc = "预约";
        }

        if ("1".equals(ksstate)) {
            ksstatemc = "停诊";
        }

        if ("2".equals(ksstate)) {
            ksstatemc = "已结束";
        }
        if ("3".equals(ksstate)) {
            ksstatemc = "已满";
        }

        return ksstatemc;
    }


    class DoctorTimeHolder {

        View line1View;

        View line2View;

        TextView stateView;

        TextView priceView;

        TextView goodsView;

        TextView numberView;

        TextView nameView;

        ImageView photoView;

        DoctorTimeHolder(View view) {
            line1View = view.findViewById(R.id.line_1_view);

            line2View = view.findViewById(R.id.line_2_view);

            photoView = view.findViewById(R.id.user_iv);

            stateView = view.findViewById(R.id.user_state_tv);

            priceView = view.findViewById(R.id.user_price_tv);

            nameView = view.findViewById(R.id.name_tv);

            goodsView = view.findViewById(R.id.user_goods_tv);

            numberView = view.findViewById(R.id.user_number_tv);
        }
    }
}
