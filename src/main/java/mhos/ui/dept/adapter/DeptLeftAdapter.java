/*
 * List adapter that shows each DeptRes by its deptName and marks one row as selected with a white
 * background, while the other rows stay light gray. setData selects the first row whenever the new
 * list has items, and setSelectedPosition moves the mark and redraws the rows.
 */
package mhos.ui.dept.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.List;

import mhos.R;
import mhos.net.res.dept.DeptRes;

public class DeptLeftAdapter extends BaseListAdapter<DeptRes> {

    private Context context;

    public DeptLeftAdapter(Context context) {
        this.context = context;
    }


    /**
     * -1 means no row is marked. setData leaves this value unchanged for a null or empty list, so
     * an old index can persist.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
    @Override
    public void setData(List<DeptRes> list) {
        if(list!=null && list.size()>0){
            selectedPosition=0;
        }
        super.setData(list);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DeptLeftHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_left, null);
            holder = new DeptLeftHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeptLeftHolder) convertView.getTag();
        }
        DeptRes res = list.get(position);
        holder.nameView.setText(res.deptName);


        // Both branches set a color because a recycled convertView keeps the background of the row
        // it last showed.
        if (selectedPosition == position) {
            holder.nameView.setBackgroundColor(0xFFFFFFFF);
        } else {
            holder.nameView.setBackgroundColor(0xFFF0F0F0);
        }
        return convertView;
    }


    class DeptLeftHolder {

        TextView nameView;

        DeptLeftHolder(View view) {
            nameView = view.findViewById(R.id.name_tv);
        }
    }
}
