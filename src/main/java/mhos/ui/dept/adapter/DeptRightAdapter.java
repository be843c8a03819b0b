/*
 * List adapter that shows each DeptsMinorRes by getDeptName and highlights the selected row by its
 * text color. Unlike DeptLeftAdapter, setData clears the selection, so no row is marked until
 * setSelectedPosition is called, which also redraws the rows.
 */
package mhos.ui.dept.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.dept.DeptsMinorRes;

public class DeptRightAdapter extends BaseListAdapter<DeptsMinorRes> {

    private Context context;

    private String type;

    public DeptRightAdapter(Context context, String type) {
        this.context = context;
        this.type = type;

    }

    @Override
    public void setData(List<DeptsMinorRes> list) {
        // The reset comes first so that rows drawn from the new list never show the old index. A
        // null list becomes an empty one before it reaches the base class.
        selectedPosition = -1;
        if (list == null) {
            list = new ArrayList<>();
        }
        super.setData(list);
    }

    /**
     * -1 means no row is selected, since no position can match it in getItemView.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DeptRightHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_right, null);
            holder = new DeptRightHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeptRightHolder) convertView.getTag();
        }
        DeptsMinorRes res = list.get(position);
        holder.nameView.setText(res.getDeptName());


        // The selected row gets bluish text and the others dark gray. Both colors are set because
        // a recycled view carries over its last color.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(0xff80acff);
        } else {
            holder.nameView.setTextColor(0xff333333);
        }

        if ("1".equals(type)) {
            String kspbzt = res.kspbzt;
        }

        if ("2".equals(type)) {
            String todayKspbzt = res.todayKspbzt;
        }
        return convertView;
    }


    class DeptRightHolder {

        TextView nameView;

        DeptRightHolder(View view) {
            nameView = view.findViewById(R.id.name_tv);
        }
    }
}
