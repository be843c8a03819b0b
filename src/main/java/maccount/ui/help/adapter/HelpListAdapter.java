/*
 * List adapter that shows only the title of each HelpRes item. It inflates item_help for new rows
 * and reuses them through a holder kept in the view's tag.
 */
package maccount.ui.help.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import maccount.R;
import maccount.net.res.help.HelpRes;

/**
 * 常见问题adapter
 */

public class HelpListAdapter extends BaseListAdapter<HelpRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HelpViewHolder holder ;
        // A recycled view already carries its holder in its tag, so only new rows inflate the
        // layout and look up the title view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help,null);
            holder = new HelpViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (HelpViewHolder) convertView.getTag();
        }
        final  HelpRes res = list.get(position);
        holder.titleTv.setText(res.title);

        return convertView;
    }

    class HelpViewHolder {

        TextView titleTv ;

        HelpViewHolder(View view){
            titleTv = view.findViewById(R.id.help_name_tv);
        }

    }
}
