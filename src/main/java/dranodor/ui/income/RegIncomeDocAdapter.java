/*
 * Lists the doctors of one department inside an expanded RegIncomeAdapter row, showing each
 * doctor's name, regNum and formatted incomeAmount. The parent sorts the list before passing it
 * here and builds a new adapter on every bind. Tapping a row fetches two patient type lists from
 * ManagerAllIncomeActivity and stores them on that doctor's entry as patTypeList and patTypeList2.
 */
package dranodor.ui.income;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.aiyuhua.GetPatTypeRes;
import dranodor.net.res.aiyuhua.GetRegIncomeRes;
import dranodor.ui.activity.manager.ManagerAllIncomeActivity;
import modulebase.util.CommonUtil;

public class RegIncomeDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The same list object that the parent sorts and passes in. Rows read from it by position.
     */
    private  ArrayList<GetRegIncomeRes.GetRegIncomeDes> docs = new ArrayList<>();
    private  int expandedIndex = -1;
    private  ManagerAllIncomeActivity activity;
    Resources resources;

    public RegIncomeDocAdapter(ArrayList<GetRegIncomeRes.GetRegIncomeDes> docs, Resources resources, ManagerAllIncomeActivity activity)
    {
        this.docs = docs;
        this.activity = activity;
        this.resources = resources;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 111) {
            // The view type is always 111, so every row inflates the doctor layout; any other type
            // would return null.
            viewHolder = new RegIncomeDocHolder(View.inflate(activity, R.layout.item_aiyuhua_reg_income_doc_all, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof RegIncomeDocHolder) {
            GetRegIncomeRes.GetRegIncomeDes des = docs.get(position);
            RegIncomeDocHolder holder = (RegIncomeDocHolder)viewHolder;
            // The title layout is hidden in every doctor row.
            holder.titleLayout.setVisibility(View.GONE);
            // deptView shows the doctor's docName in this adapter.
            holder.deptView.setText("" + des.docName);
            holder.countView.setText("" + des.regNum);
            // incomeAmount must be numeric, because parseDouble throws on null or any other text.
            holder.moneyView.setText(""+CommonUtil.formatAmount(Double.parseDouble(des.incomeAmount)));
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both lists are fetched when the row is tapped, not when it is bound, so they
                    // hold whatever the activity returns at that moment.
                    ArrayList<GetPatTypeRes.GetPatTypeDe> pay=activity.getPatTypeList();
                    ArrayList<GetPatTypeRes.GetPatTypeDe> pre=activity.getPatTypeList2();
                    // Reads the entry again using the position captured at bind, then stores the
                    // two returned lists on it.
                    GetRegIncomeRes.GetRegIncomeDes des = docs.get(position);
                    des.patTypeList=pay;
                    des.patTypeList2=pre;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * Keeps the three text views and the two layouts of a doctor row, looked up once per inflated
     * view.
     */
    public static class RegIncomeDocHolder extends RecyclerView.ViewHolder{
        private final View titleLayout;
        private final View contentLayout;
        private TextView deptView;
        private TextView countView;
        private TextView moneyView;
        public RegIncomeDocHolder(View itemView) {
            super(itemView);
            deptView = itemView.findViewById(R.id.tv_dep);
            countView = itemView.findViewById(R.id.tv_count);
            moneyView = itemView.findViewById(R.id.tv_money);
            titleLayout=itemView.findViewById(R.id.ll_title);
            contentLayout=itemView.findViewById(R.id.ll_content);
        }
    }
}
