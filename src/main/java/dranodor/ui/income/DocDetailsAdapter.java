/*
 * Lists income details by period in a RecyclerView. Each row shows its timeDesc, a summary line
 * with regNum and the formatted incomeAmount, and the regAmount, assayAmount, otherAmount,
 * conAmount and medAmount figures. Rows are bound by position from the list given to the
 * constructor. Each amount is parsed with Double.parseDouble and then passed through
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

public class DocDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor replaces this with the caller's list, kept by reference, so the caller's
     * edits appear after a notify call.
     */
    private  ArrayList<GetDocDetailsRes.GetDocDetailsDes> items = new ArrayList<>();
    private  int expandedIndex = -1;
    private  Activity activity;
    Resources resources;

    public DocDetailsAdapter(ArrayList<GetDocDetailsRes.GetDocDetailsDes> items, Resources resources, Activity activity)
    {
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType always returns 111, so a holder is always created here; any other type
        // would give null.
        if (viewType == 111) {
            viewHolder = new DocDetailsHolder(View.inflate(activity, R.layout.item_aiyuhua_doc_de, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof DocDetailsHolder) {
            GetDocDetailsRes.GetDocDetailsDes des = items.get(position);
            DocDetailsHolder holder = (DocDetailsHolder)viewHolder;
            holder.timeView.setText(des.timeDesc);
            // Shows regNum as it is, while incomeAmount is parsed first. A null or non-numeric
            // incomeAmount throws and stops the bind.
            holder.descView.setText("共 "+des.regNum+" 人    ￥"+CommonUtil.formatAmount(Double.parseDouble(des.incomeAmount)));
            // TextUtils.isEmpty is true for both null and an empty string. A missing regAmount
            // therefore shows a plain 0 with no currency sign and never reaches parseDouble.
            if(!TextUtils.isEmpty(des.regAmount)) {
                holder.regView.setText("￥" + CommonUtil.formatAmount(Double.parseDouble(des.regAmount)));
            }else {
                holder.regView.setText("0");
            }
            // These four amounts are parsed without an empty check, so each one must hold a
            // numeric string.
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
     * Holds the seven text views of one detail row, looked up once from the inflated layout.
     */
    public static class DocDetailsHolder extends RecyclerView.ViewHolder{
        private final TextView regView;
        private final TextView drugView;
        private final TextView conView;
        private final TextView checkView;
        private final TextView otherView;
        private TextView timeView;
        private TextView descView;
        public DocDetailsHolder(View itemView) {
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
