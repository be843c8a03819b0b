/*
 * Lists income details by period for the in-hospital layout. Each row shows its timeDesc, a
 * summary line with only the formatted incomeAmount after its label, and the regAmount,
 * assayAmount, otherAmount, conAmount and medAmount figures. Rows are bound by position from the
 * constructor's list. Every amount goes through Double.parseDouble and then
 * CommonUtil.formatAmount.
 */
package dranodor.ui.income;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.aiyuhua.GetDocDetailsRes;
import modulebase.util.CommonUtil;

public class DocDetailsInHospitalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor replaces this with the caller's list, kept by reference, so the caller's
     * changes appear after a notify call.
     */
    private  ArrayList<GetDocDetailsRes.GetDocDetailsDes> items = new ArrayList<>();
    private  int expandedIndex = -1;
    private  Activity activity;
    Resources resources;

    public DocDetailsInHospitalAdapter(ArrayList<GetDocDetailsRes.GetDocDetailsDes> items, Resources resources, Activity activity)
    {
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 111) {
            // The view type is always 111, so this inflates the in-hospital row layout for every
            // row; any other type would return null.
            viewHolder = new DocDetailsInHospitalHolder(View.inflate(activity, R.layout.item_aiyuhua_doc_de_inhos, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof DocDetailsInHospitalHolder) {
            GetDocDetailsRes.GetDocDetailsDes des = items.get(position);
            DocDetailsInHospitalHolder holder = (DocDetailsInHospitalHolder)viewHolder;
            holder.timeView.setText(des.timeDesc);
            // Unlike the outpatient adapter's summary, regNum is left out of this line.
            // incomeAmount is parsed, so a null or non-numeric value throws.
            holder.descView.setText("实收￥"+CommonUtil.formatAmount(Double.parseDouble(des.incomeAmount)));
            // TextUtils.isEmpty treats null and an empty string alike. Either case shows a plain 0
            // with no currency sign, which avoids parseDouble.
            if(!TextUtils.isEmpty(des.regAmount)) {
                holder.regView.setText("￥" + CommonUtil.formatAmount(Double.parseDouble(des.regAmount)));
            }else {
                holder.regView.setText("0");
            }
            // No empty check is made for these four amounts, so each must hold a numeric string
            // for the bind to finish.
            holder.checkView.setText("￥"+CommonUtil.formatAmount(Double.parseDouble(des.assayAmount)));
            holder.otherView.setText("￥"+CommonUtil.formatAmount(Double.parseDouble(des.otherAmount)));
            holder.conView.setText("￥"+CommonUtil.formatAmount(Double.parseDouble(des.conAmount)));
            holder.drugView.setText("￥"+CommonUtil.formatAmount(Double.parseDouble(des.medAmount)));

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * Holds the seven text views of one in-hospital detail row, looked up once per inflated view.
     */
    public static class DocDetailsInHospitalHolder extends RecyclerView.ViewHolder{
        private final TextView regView;
        private final TextView drugView;
        private final TextView conView;
        private final TextView checkView;
        private final TextView otherView;
        private TextView timeView;
        private TextView descView;
        public DocDetailsInHospitalHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            descView = itemView.findViewById(R.id.tv_des);
            regView = itemView.findViewById(R.id.tv_reg);
            drugView = itemView.findViewById(R.id.tv_drug);
            conView = itemView.findViewById(R.id.tv_con);
            checkView = itemView.findViewById(R.id.tv_check);
            otherView = itemView.findViewById(R.id.tv_other);
        }
    }
}
