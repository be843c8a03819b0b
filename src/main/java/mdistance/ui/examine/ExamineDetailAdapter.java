/*
 * List adapter for the result rows of one report, with two ways of filling a row chosen by
 * examMode. getItemView reuses a row view and its holder through the view tag. It binds the
 * JIANYANJGXX at that position with bindItem or bindAssayItem, then styles the last row
 * differently from the rest. examMode is read on every bind, so it should be set before rows are
 * drawn.
 */
package mdistance.ui.examine;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.string.NumberUtils;
import com.list.library.adapter.list.BaseListAdapter;

import mdistance.R;
import mdistance.net.res.examine.JIANYANJGXX;

public class ExamineDetailAdapter extends BaseListAdapter<JIANYANJGXX> {

    // true: item name and examination result; false: assay item with result state
    private boolean examMode;

    public void setExamMode(boolean examMode) {
        this.examMode = examMode;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ExamineDetailHolder holder;
        // A new row is inflated only when no recycled view is given; the holder is stored as the
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.examine_details_item, null);
            holder = new ExamineDetailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExamineDetailHolder) convertView.getTag();
        }
        JIANYANJGXX bean = (JIANYANJGXX) list.get(position);

        if (!examMode) {
            bindAssayItem(holder, bean);
        } else {
            bindItem(holder, bean);
        }
        // Only the last row gets the closing background, no divider and the bottom spacer. With 3
        // items, position 2 is styled this way and positions 0 and 1 get white with a divider.
        // Both branches set all three properties, so a recycled view never keeps the other style.
        if (position == list.size() - 1) {
            holder.itemLayout.setBackgroundResource(R.drawable.examine_item_2_bg);
            holder.lineView.setVisibility(View.GONE);
            holder.lineSpaceView.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundColor(Color.WHITE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.lineSpaceView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void bindItem(ExamineDetailHolder holder, JIANYANJGXX bean) {
        holder.nameTv.setText(bean.itemname);
        holder.amountTv.setText(bean.unit);
        holder.valueTv.setText(bean.medicalexamresult);
        // Reference text comes from getRefrangeDown here, unlike the assay branch, which uses
        // getRefrange.
        holder.referTv.setText("参考值：" + bean.getRefrangeDown());

    }

    private void bindAssayItem(ExamineDetailHolder holder, JIANYANJGXX bean) {
        holder.nameTv.setText(bean.assayitemname);
        holder.amountTv.setText(bean.unit);
        holder.referTv.setText("参考值：" + bean.getRefrange());

        // A resultstate that yields 0, or any value outside 1 to 4, falls to the default branch:
        // gray with no arrow.
        int state=NumberUtils.parseInt(bean.resultstate,0);

        String valueStr=bean.result;
        // Default value color, kept for states 3 and 4, which add only the down arrow.
        int vColor=0xFF239FFF;

        // 1, 2: above range; 3, 4: below range
        switch (state){
            // Example: result "5.6" with state "2" shows "5.6↑" in red; with state "4" it shows
            // "5.6↓" in the default color.
            case 1:
                valueStr+="↑";
                vColor=0xFFFF0000;
                break;
            case 2:
                valueStr+="↑";
                vColor=0xFFFF0000;
                break;
            case 3:
                valueStr+="↓";
                break;
            case 4:
                valueStr+="↓";
                break;
            default:
                vColor=0xFF999999;
                break;
        }
        holder.valueTv.setTextColor(vColor);
        holder.valueTv.setText(valueStr);
    }

    class ExamineDetailHolder {
        private TextView nameTv, valueTv, amountTv, referTv;
        private View lineView, lineSpaceView;
        private LinearLayout itemLayout;

        public ExamineDetailHolder(View view) {
            nameTv = view.findViewById(R.id.examine_name_tv);
            valueTv = view.findViewById(R.id.examine_value_tv);
            amountTv = view.findViewById(R.id.examine_amount_tv);
            referTv = view.findViewById(R.id.examine_value_refer_tv);
            lineView = view.findViewById(R.id.line_view);
            itemLayout = view.findViewById(R.id.item_view_ll);
            lineSpaceView = view.findViewById(R.id.line_space_view);

        }
    }
}
