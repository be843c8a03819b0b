/*
 * Shows one RecyclerView row per department budget entry: the department name, the actual amount,
 * the budget amount and the achievement rate for the income category chosen by incomeType. The
 * activity passes in the list when it builds the adapter and calls setDisplayMode to switch the
 * category. That call rebinds every row, and onBindViewHolder then reads the field group that
 * matches the current incomeType. The list is kept by reference, so changes the caller makes to it
 * appear after the next notify call.
 */
package dranodor.ui.income;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.aiyuhua.GetBudgetMonthRes;
import dranodor.ui.activity.manager.ManagerbudgetActivity;

public class BudgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor replaces this empty list with the caller's list. Rows are read from it by
     * position, so its size is the row count.
     */
    private  ArrayList<GetBudgetMonthRes.GetBudgetMonthObj> items = new ArrayList<>();
    private  int expandedIndex = 0;
    public  int year=0;
    /**
     * Chooses the field group that is shown: 1 uses incomeAmount, inComeRate and totalAmount; 2
     * the yibao fields; 3 the self fields; 4 the vip fields.
     */
    public  int incomeType=1;
    private  ManagerbudgetActivity activity;
    Resources resources;

    public BudgetAdapter(ArrayList<GetBudgetMonthRes.GetBudgetMonthObj> items, Resources resources, ManagerbudgetActivity activity)
    {
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    /**
     * Stores both values and calls notifyDataSetChanged, so every visible row is rebound with the
     * new incomeType. The year value is only stored here.
     */
    public void setDisplayMode(int year,int incomeType){
        this.year=year;
        this.incomeType=incomeType;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType always returns 111, so this branch always runs; any other view type
        // would return null.
        if (viewType == 111) {
            viewHolder = new BudgetHolder(View.inflate(activity, R.layout.item_aiyuhua_budget, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof BudgetHolder) {
            GetBudgetMonthRes.GetBudgetMonthObj obj = items.get(position);
            BudgetHolder holder = (BudgetHolder)viewHolder;
            // Joining with an empty string turns the field into text, and a null value becomes the
            // word null.
            holder.deptView.setText("" + obj.staticDeptName);
            // When incomeType is not 1 to 4, only the department name is set, and the other three
            // views keep whatever a recycled holder showed last.
            if(incomeType==1) {
                holder.actualView.setText(""+obj.incomeAmount);
                holder.percentView.setText("" + obj.inComeRate+"%");
                holder.budgetView.setText("" + obj.totalAmount);
                // The rate string is parsed as a number. "105.2" is above 100 and gets the first
                // color, while "100" is not and gets the second. A null or non-numeric rate throws
                // from parseDouble and stops the bind.
                if(Double.parseDouble(obj.inComeRate)>100){
                    holder.percentView.setTextColor(Color.parseColor("#09A58F"));}else{
                    holder.percentView.setTextColor(Color.parseColor("#E56533"));
                }
            }else if(incomeType==2){
                holder.actualView.setText(""+obj.yibaoIncomeAmount);
                holder.percentView.setText("" + obj.yibaoRate+"%");
                holder.budgetView.setText("" + obj.yibaoAmount);
                if(Double.parseDouble(obj.yibaoRate)>100){
                    holder.percentView.setTextColor(Color.parseColor("#09A58F"));}else{
                    holder.percentView.setTextColor(Color.parseColor("#E56533"));
                }
            }else if(incomeType==3){
                holder.actualView.setText(""+obj.selfIncomeAmount);
                holder.percentView.setText("" + obj.selfRate+"%");
                holder.budgetView.setText("" + obj.selfAmount);
                if(Double.parseDouble(obj.selfRate)>100){
                    holder.percentView.setTextColor(Color.parseColor("#09A58F"));}else{
                    holder.percentView.setTextColor(Color.parseColor("#E56533"));
                }
            }else if(incomeType==4){
                holder.actualView.setText(""+obj.vipIncomeAmount);
                holder.percentView.setText("" + obj.vipRate+"%");
                holder.budgetView.setText("" + obj.vipAmount);
                if(Double.parseDouble(obj.vipRate)>100){
                    holder.percentView.setTextColor(Color.parseColor("#09A58F"));}else{
                    holder.percentView.setTextColor(Color.parseColor("#E56533"));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has this one view type, and it must match the 111 checked in
        // onCreateViewHolder.
        return 111;
    }

    /**
     * Keeps the four text views of a budget row, looked up once when the holder is created.
     */
    public static class BudgetHolder extends RecyclerView.ViewHolder{
        private final TextView actualView;
        private final TextView budgetView;
        private final TextView percentView;
        private final TextView deptView;
        public BudgetHolder(View itemView) {
            super(itemView);
            deptView = itemView.findViewById(R.id.tv_dep);
            budgetView = itemView.findViewById(R.id.tv_budget);
            actualView = itemView.findViewById(R.id.tv_actual);
            percentView = itemView.findViewById(R.id.tv_percent);
        }
    }
}
