/*
 * Adapter for a plain list of strings: each row inflates item_option_time once, keeps its TextView
 * in a holder stored as the view tag, and shows the string at its position.
 */
package mplus.ui.option;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mplus.R;

public class OptionTimeAdapter extends BaseListAdapter<String> {


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TimeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_time, null);
            holder = new TimeViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (TimeViewHolder) convertView.getTag();
        String time = list.get(position);
        holder.timeView.setText(time);

        return convertView;
    }

    class TimeViewHolder {
        TextView timeView;

        TimeViewHolder(View view) {
            timeView = view.findViewById(R.id.time_tv);
        }
    }

}
