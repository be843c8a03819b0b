/*
 * Lists test reports in a ListView-style adapter. getItemView reuses a recycled row's tagged
 * holder, or inflates hos_item_checks and tags a new one. It then fills the item name, the shared
 * hospital name and the inspection date. setReports sets the list and the hospital name together.
 */
package mdistance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.List;

import mdistance.R;
import mdistance.net.res.examine.TestReportResult;

/***
 *  检查报告
 *
 */
public class TestReportAdapter extends BaseListAdapter<TestReportResult> {

    /**
     * Public and shared by all rows; setReports overwrites it together with the data.
     */
    public String hosName;

    public void setReports(List<TestReportResult> reports,String hosName){
        super.setData(reports);
        this.hosName=hosName;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TestReportHolder holder;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_checks, null);
            holder = new TestReportHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Reused rows keep their holder in the tag, so views are looked up only once per row
            // view.
            holder = (TestReportHolder) convertView.getTag();
        }

        TestReportResult req = list.get(position);

        holder.reportNameTv.setText(req.inspectitemname);
        holder.hosTv.setText(hosName);

        holder.patNameTv.setText(req.name);
        // The patient name is set, but the view stays hidden in this list.
        holder.patNameTv.setVisibility(View.GONE);
        holder.dateTv.setText(req.inspectdate);
        return convertView;
    }

    class TestReportHolder {
        TextView reportNameTv;
        TextView hosTv,patNameTv,dateTv;

        View spaceView;

        TestReportHolder(View view) {
            reportNameTv = view.findViewById(R.id.report_namen_tv);
            hosTv = view.findViewById(R.id.report_hos_tv);
            patNameTv = view.findViewById(R.id.pat_name_tv);
            dateTv = view.findViewById(R.id.report_data_tv);
            spaceView = view.findViewById(R.id.space_view);
        }
    }
}
