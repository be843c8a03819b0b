/*
 * Lists report summaries in a ListView-style adapter. getItemView reuses a recycled row through
 * the holder kept in its tag, or inflates and tags a new row. It then writes the report name, the
 * shared hospital name and the date. setReports supplies the list and the hospital name together.
 */
package mdistance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.List;

import mdistance.R;
import mdistance.net.res.examine.CheckReportResult;

/***
 *  检查报告
 *
 */
public class CheckReportAdapter extends BaseListAdapter<CheckReportResult> {

    /**
     * One hospital name shared by every row, set by setReports along with the data.
     */
    private String hosName;

    public void setReports(List<CheckReportResult> reports,String hosName){
        super.setData(reports);
        this.hosName=hosName;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CheckReportHolder holder;
        if (convertView == null) {
            // With a null root, the inflated row takes no layout params from the parent.
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_checks, null);
            holder = new CheckReportHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so findViewById runs only once per row
            // view.
            holder = (CheckReportHolder) convertView.getTag();
        }

        CheckReportResult req = list.get(position);

        holder.reportNameTv.setText(req.assayname);
        holder.hosTv.setText(hosName);

        holder.patNameTv.setText(req.name);
        // The patient name is written, but the view is kept hidden in this list.
        holder.patNameTv.setVisibility(View.GONE);
        holder.dateTv.setText(req.assaydate);
        return convertView;
    }

    class CheckReportHolder {
        TextView reportNameTv;
        TextView hosTv,patNameTv,dateTv;

        View spaceView;

        CheckReportHolder(View view) {
            reportNameTv = view.findViewById(R.id.report_namen_tv);
            hosTv = view.findViewById(R.id.report_hos_tv);
            patNameTv = view.findViewById(R.id.pat_name_tv);
            dateTv = view.findViewById(R.id.report_data_tv);
            spaceView = view.findViewById(R.id.space_view);
        }
    }
}
