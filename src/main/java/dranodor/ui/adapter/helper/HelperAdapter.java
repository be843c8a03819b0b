/*
 * Binds helper messages into recycled list rows: each bind fills the row's time and text views and
 * hides the time view when a message has no creation time, while addData appends a further page
 * and redraws the list.
 */
package dranodor.ui.adapter.helper;

import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;
import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.SysMessagebox;

/**
 * Messages of the hospital helper, each with its time (when it has one) and text.
 */
public class HelperAdapter extends BaseListAdapter<SysMessagebox> {

    /**
     * Appends a further page of rows.
     */
    public void addData(List<SysMessagebox> data) {
        // A null page adds nothing but still redraws.
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; with a null root the layout's own
            // outer layout params are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_helper, null);
        }
        SysMessagebox msg = list.get(position);
        TextView timeTv = convertView.findViewById(R.id.helper_time_tv);
        timeTv.setVisibility(msg.createTime == null ? View.GONE : View.VISIBLE);
        timeTv.setText(msg.createTime == null ? "" : DateFormatUtil.format(msg.createTime, DateFormatUtil.RECORD_TIME_FORMAT));
        ((TextView) convertView.findViewById(R.id.helper_msg_tv)).setText(msg.messageBody);
        return convertView;
    }
}
