/*
 * Shows one row per CheckDetailResult in a recycler list. createItemViewHolder builds a
 * CheckDetailHolder from the item layout, and onBindItem hands it to bindHolder. bindHolder fills
 * the row number, item name, reference range, unit and the result with an arrow taken from the
 * result state, and hides the divider on the first row.
 */
package mdistance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DataAdapter;

import mdistance.R;
import mdistance.net.res.examine.CheckDetailResult;

/***
 *   检查详情adpter
 */
public class CheckDetailAdapter extends DataAdapter<CheckDetailResult, BaseViewHolder> {

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Delegates to a protected factory, so a subclass can change the layout while onBindItem
        // keeps its cast.
        return createCheckDetailHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position) {
        // The cast holds only while createCheckDetailHolder is the source of every holder.
        bindHolder((CheckDetailHolder) holder, position);
    }

    protected CheckDetailHolder createCheckDetailHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params but leaves attaching it to the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_check_verify_detail, parent, false);
        return new CheckDetailHolder(view);
    }

    protected void bindHolder(CheckDetailHolder holder, int position) {
        this.fillDetail(holder, position);
    }

    //填充详情
    private void fillDetail(CheckDetailHolder holder, int position) {
        CheckDetailResult result = items.get(position);

        // Numbers rows from 1, so position 0 shows "1".
        holder.noTv.setText((position + 1) + "");
        holder.projectTv.setText(result.assayitemname);
        holder.consultTv.setText(result.refrange);
        holder.expUnitTv.setText(result.unit);
        String state = result.getResultstate();
        // The state is a code, read as ExamineDetailAdapter reads it: 1 and 2 (above the range) append
        // "↑", 3 and 4 (below it) "↓", any other nothing, e.g. result "4.1" and state "1" give "4.1↑".
        String checkResult = result.result + (state.matches("[12]") ? "↑" : state.matches("[34]") ? "↓" : "");
        // The colour is set on every bind, so a recycled row always shows the same dark grey.
        holder.resultTv.setTextColor(0xFF333333);
        holder.resultTv.setText(checkResult);

        // Only the first row hides its divider line; every later row shows one.
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }


    class CheckDetailHolder extends BaseViewHolder {
        TextView noTv, projectTv, expUnitTv, resultTv, consultTv;
        View lineView;

        public CheckDetailHolder(View itemView) {
            super(itemView);

            noTv = itemView.findViewById(R.id.no_tv);
            projectTv = itemView.findViewById(R.id.project_tv);
            expUnitTv = itemView.findViewById(R.id.expUnit_tv);
            resultTv = itemView.findViewById(R.id.result_tv);
            consultTv = itemView.findViewById(R.id.consult_tv);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }
}
