/*
 * Shows one row per doctor with the doctor's name, registration count and formatted income, and
 * opens a detail screen when a row is tapped. The list comes from the caller and is kept by
 * reference, so any reordering the caller does, such as RegIncomeAdapter2 sorting a department's
 * docList, shows here on the next bind. A tap attaches the host activity's two patient-type lists
 * to the tapped item and passes it, together with the activity's start and end dates, to
 * ActivityNavigator.
 */
package dranodor.ui.income;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import dranodor.R;
import dranodor.net.res.aiyuhua.GetPatTypeRes;
import dranodor.net.res.aiyuhua.GetRegIncomeRes;
import dranodor.ui.activity.manager.ManagerDocIncomeActivity;
import dranodor.ui.activity.manager.ManagerRegIncomeActivity;

public class DocIncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list is replaced in the constructor by the caller's list; the same list object is
     * kept, not copied.
     */
    private ArrayList<GetRegIncomeRes.GetRegIncomeDes> items=new ArrayList<>();
    private ManagerRegIncomeActivity activity;
    private int expandedPosition = -1;
    Resources resources ;
    public int sortMode=0;

    public DocIncomeAdapter(ArrayList<GetRegIncomeRes.GetRegIncomeDes> dataList, Resources resl, ManagerRegIncomeActivity context) {
        items = dataList;
        this.activity = context;
        resources = resl;
    }

    public void setSortMode(int mode) {
        sortMode = mode;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns 111 for every position, so this branch is the one that inflates
        // each row.
        if (viewType==111) {
            return new DocIncomeViewHolder(View.inflate(activity, R.layout.item_aiyuhua_reg_income_doc, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof DocIncomeViewHolder){
            GetRegIncomeRes.GetRegIncomeDes incomeDes = items.get(position);
            DocIncomeViewHolder regIncomeViewHolder =  (DocIncomeViewHolder) holder;

            // The row layout has its own title section; doctor rows hide it and show only the
            // content section.
            regIncomeViewHolder.titleLayout.setVisibility(View.GONE);
            regIncomeViewHolder.docNameView.setText(""+incomeDes.docName);
            regIncomeViewHolder.countView.setText(""+incomeDes.regNum);
            // incomeAmount is a numeric string; a value that does not parse throws
            // NumberFormatException during binding.
            regIncomeViewHolder.moneyView.setText(""+CommonUtil.formatDecimal(Double.parseDouble(incomeDes.incomeAmount)));

            regIncomeViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<GetPatTypeRes.GetPatTypeDe> patTypeList = activity.getPatTypeList();
                    ArrayList<GetPatTypeRes.GetPatTypeDe> patTypeList2 = activity.getPatTypeList2();
                    // The item is fetched again by its bound position and changed in place, so the
                    // attached patient-type lists stay on the object in the shared list after the
                    // screen opens.
                    GetRegIncomeRes.GetRegIncomeDes incomeDes = items.get(position);
                    incomeDes.patTypeList=patTypeList;
                    incomeDes.patTypeList2=patTypeList2;
                    // The item, an empty string and the activity's date range are passed in this
                    // order to the detail screen.
                    ActivityNavigator.startActivity(ManagerDocIncomeActivity.class,incomeDes,"",activity.getStartDate(),activity.getEndDate());
                }
            });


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

    public static class DocIncomeViewHolder extends RecyclerView.ViewHolder{
        private TextView docNameView,countView,moneyView;

        private final View titleLayout;
        private final View contentLayout;
        public DocIncomeViewHolder(View itemView) {
            super(itemView);
            docNameView = itemView.findViewById(R.id.tv_dep);
            countView = itemView.findViewById(R.id.tv_count);
            moneyView = itemView.findViewById(R.id.tv_money);
            titleLayout = itemView.findViewById(R.id.ll_title);
            contentLayout = itemView.findViewById(R.id.ll_content);
        }
    }
}
