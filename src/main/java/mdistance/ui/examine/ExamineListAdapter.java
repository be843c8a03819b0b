/*
 * Shows one JIANCHAXXX per row as a title and a time, taken from getProjectName and
 * getProjectTime. Row views are reused through the view tag, which holds an ExamineItemHolder with
 * the two text views, so only new rows are inflated and looked up.
 */
package mdistance.ui.examine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mdistance.R;
import mdistance.net.res.examine.JIANCHAXXX;

public class ExamineListAdapter extends BaseListAdapter<JIANCHAXXX> {

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        ExamineItemHolder holder;
        // Only a null view is inflated; otherwise the holder saved in the tag is reused, so the
        // tag must always hold an ExamineItemHolder.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.examine_item, null);
            holder = new ExamineItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ExamineItemHolder) view.getTag();
        }
        JIANCHAXXX bean = (JIANCHAXXX) list.get(position);
        holder.titleTv.setText(bean.getProjectName());
        holder.timeTv.setText(bean.getProjectTime());

        return view;
    }

    class ExamineItemHolder {
        private TextView titleTv, timeTv;

        public ExamineItemHolder(View view) {
            titleTv = view.findViewById(R.id.examine_title_tv);
            timeTv = view.findViewById(R.id.examine_time_tv);
        }
    }
}
