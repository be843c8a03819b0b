/*
 * List adapter for YyghYyysVo rows that renders doctor and non-doctor entries differently, chosen
 * by isDoc. Each row shows a name, a second line, a line prefixed with 擅长：, a status label and
 * color from schstate through getStateText and getStateColor, and a photo through ImageLoader. It
 * also shows one of two divider views, picked by comparing the row with the one above it.
 */
package mhos.ui.doc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.doc.YyghYyysVo;

import modulebase.image.ImageLoader;
import modulebase.utils.other.GenderUtil;

public class DoctorExpertAdapter extends BaseListAdapter<YyghYyysVo> {

    private Context context;

    public DoctorExpertAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DoctorExpertHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_docs_expert, null);
            holder = new DoctorExpertHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DoctorExpertHolder) convertView.getTag();
        }
        YyghYyysVo vo = list.get(position);

        holder.nameView.setText(vo.ysxm);
        // Doctor rows use yszc and goodat, with "未填写" standing in for an empty goodat. Non-doctor
        // rows replace both with yymc and ksmc.
        String yszc = TextUtils.isEmpty(vo.yszc) ? "" : vo.yszc;
        String goodAt = TextUtils.isEmpty(vo.goodat) ? "未填写" : vo.goodat;
        boolean isDoc = vo.isDoc();
        if (!isDoc) {
            yszc = vo.yymc;
            goodAt = vo.ksmc;
        }

        holder.workView.setText(yszc);
        holder.goodsView.setText("擅长：" + goodAt);

        // The state comes from the record's own schstate field, not from a WsScheme.
        holder.otherView.setText(getStateText(vo.schstate));
        holder.otherView.setTextColor(getStateColor(vo.schstate));

        // Non-doctor rows pass the hos_dept image to ImageLoader as the default, and doctor rows
        // pass GenderUtil.getDefaultPhoto().
        int defaultPhoto = isDoc ? GenderUtil.getDefaultPhoto() : R.mipmap.hos_dept;

        ImageLoader.load(context, vo.yszpwjm, defaultPhoto, holder.photoView);




        // Divider choice traced for rows [non-doctor, non-doctor, doctor, doctor]: row 0 shows
        // line1, row 1 shows line2, row 2 shows line1 because the row above is not a doctor, and
        // row 3 shows line2.
        if (!isDoc && position == 0) {
            holder.line1View.setVisibility(View.VISIBLE);
            holder.line2View.setVisibility(View.GONE);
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
        return convertView;
    }


    class DoctorExpertHolder {

        View line1View;

        View line2View;

        TextView workView;

        TextView goodsView;

        TextView otherView;

        TextView nameView;

        ImageView photoView;


        DoctorExpertHolder(View view) {
            line1View = view.findViewById(R.id.line_1_view);

            line2View = view.findViewById(R.id.line_2_view);

            photoView = view.findViewById(R.id.user_iv);

            otherView = view.findViewById(R.id.user_other_tv);

            nameView = view.findViewById(R.id.name_tv);

            workView = view.findViewById(R.id.user_work_tv);

            goodsView = view.findViewById(R.id.user_goods_tv);
        }
    }

    /**
     * 获取状态颜色
     *
     * @param ksstate 接诊状态，0、无 1、停诊 2：已满 3：即将 4：预约
     */
    public int getStateColor(String ksstate) {

        // Only "2" gets gray (0xff999999); every other value, null included, gets blue
        // (0xff0893ff).
        boolean full = "2".equals(ksstate);
        if (full) {
            return 0xff999999;
        }

        if (!full){
            return 0xff0893ff;
        }else{
            return 0xffff0000;
        }
    }

    /**
     * 获取状态文字
     *
     * @param ksstate 接诊状态，0、无 1、停诊 2：已满 3：即将 4：预约
     */
    public String getStateText(String ksstate) {
        // Codes "0" to "4" map to their labels. Null or any other value returns an empty string,
        // and calling equals on the literal side means null never throws.
        String ksstatemc = "";

        if ("0".equals(ksstate)) {
            ksstatemc = "无";
        }

        if ("1".equals(ksstate)) {
            ksstatemc = "停诊";
        }

        if ("2".equals(ksstate)) {
            ksstatemc = "已满";
        }

        if ("3".equals(ksstate)) {
            ksstatemc = "即将";
        }
        if ("4".equals(ksstate)) {
            ksstatemc = "预约";
        }

        return ksstatemc;
    }

}
