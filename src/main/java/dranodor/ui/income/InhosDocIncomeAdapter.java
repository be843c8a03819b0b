/*
 * Shows one row per doctor with the doctor name and formatted income, and a tap on a row opens
 * ManagerDocIncomeActivityInhos for that doctor through ActivityNavigator. The rows come from the
 * list passed in, which InhosIncomeAdapter supplies as a department's docList, so any sorting done
 * there shows up here. The patient type lists and the date range are read from the owning
 * ManagerInhosMoneyActivity when the row is tapped, not when it is bound.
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
import dranodor.ui.activity.manager.ManagerDocIncomeActivityInhos;
import dranodor.ui.activity.manager.ManagerInhosMoneyActivity;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;

/**
 * 住院收入医生明细
 */

public class InhosDocIncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor argument, so the rows follow whatever order the caller last left
     * that list in.
     */
    private ArrayList<GetRegIncomeRes.GetRegIncomeDes> items = new ArrayList<>();
    private int selectedPosition = -1;

    private ManagerInhosMoneyActivity activity;
    Resources resources;

    public InhosDocIncomeAdapter(ArrayList<GetRegIncomeRes.GetRegIncomeDes> items, Resources resources, ManagerInhosMoneyActivity activity) {
        super();
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns 111 for every position, so this branch always runs; any other
        // type would give a null holder.
        if (viewType == 111) {
            viewHolder = new InhosDocIncomeAdapter.DocIncomeViewHolder(View.inflate(activity, R.layout.item_aiyuhua_inhos_income_doc,null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof DocIncomeViewHolder) {
            final GetRegIncomeRes.GetRegIncomeDes item = items.get(position);
            DocIncomeViewHolder holder = (DocIncomeViewHolder) viewHolder;

            holder.titleLayout.setVisibility(View.GONE);
            holder.deptView.setText(item.docName + "");
            // incomeAmount is a numeric string that is parsed before formatting, e.g. "1200.5"
            // becomes 1200.5 and then goes through CommonUtil.formatNumber.
            holder.countView.setText(CommonUtil.formatNumber(Double.parseDouble(item.incomeAmount)));
            // The third column is cleared on every bind, so a recycled view never keeps text from
            // an earlier row.
            holder.moneyView.setText("");
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<GetPatTypeRes.GetPatTypeDe> list = activity.getPatTypeList();
                    ArrayList<GetPatTypeRes.GetPatTypeDe> list2 = activity.getPatTypeList2();

                    // The two patient type lists are attached to the item itself before it is
                    // passed on, so the next screen gets them with the doctor record; "111" and
                    // the start and end dates are passed as further arguments.
                    GetRegIncomeRes.GetRegIncomeDes des = items.get(position);
                    des.patTypeList = list;
                    des.patTypeList2 = list2;

                    ActivityNavigator.startActivity(ManagerDocIncomeActivityInhos.class, des, "111", activity.getStartDate(), activity.getEndDate());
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

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class DocIncomeViewHolder extends RecyclerView.ViewHolder {
        private TextView deptView;
        private TextView countView;
        private TextView moneyView;

        private final View titleLayout;
        private final View contentLayout;

        public DocIncomeViewHolder(View view) {
            super(view);
            deptView = view.findViewById(R.id.tv_dep);
            countView = view.findViewById(R.id.tv_count);
            moneyView = view.findViewById(R.id.tv_money);

            titleLayout = view.findViewById(R.id.ll_title);
            contentLayout = view.findViewById(R.id.ll_content);
        }
    }

}
