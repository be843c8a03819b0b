/*
 * Lists inpatient income by department, one row each, with total income, five category amounts,
 * each category's share of the total, and a nested doctor list that is open for at most one row.
 * Tapping a row toggles expandedPosition and rebinds all rows. Tapping the department or income
 * header sorts the department list in place and sets sortMode. Each bind then sorts that row's
 * docList by the matching key and hands it to a new InhosDocIncomeAdapter. setSortMode lets a
 * caller choose the doctor order from outside, including mode 2 (by regNum), which no header in
 * this class sets.
 */
package dranodor.ui.income;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import dranodor.R;
import dranodor.net.res.aiyuhua.GetRegIncomeRes;
import dranodor.ui.activity.manager.ManagerInhosMoneyActivity;
import modulebase.util.CommonUtil;

/**
 * 住院收入，按科室显示，可展开医生明细
 */

public class InhosIncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GetRegIncomeRes.GetRegIncomeDes> items = new ArrayList<>();
    /**
     * Index of the one row whose doctor list is open; -1 means none, and the starting value 0
     * opens the first row when the list first appears.
     */
    private int expandedPosition=0;
    /**
     * Mode 0 leaves doctor lists in the order received; modes 1, 2 and 3 take effect only when
     * onBindViewHolder sorts each row's docList.
     */
    public int sortMode = 0;//1:目前按照科室名称排序 2:目前按照人次排序 3:目前按照金额排序

    private ManagerInhosMoneyActivity activity;
    Resources resources;

    public InhosIncomeAdapter(ArrayList<GetRegIncomeRes.GetRegIncomeDes> items, Resources resources, ManagerInhosMoneyActivity activity) {
        super();
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    public void setSortMode(int mode)
    {
        sortMode = mode;
        // Rebinding every row is what applies the new mode, because doctor lists are sorted only
        // inside onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 111) {
            viewHolder = new InhosIncomeAdapter.IncomeViewHolder(View.inflate(activity, R.layout.item_aiyuhua_inhos_income,null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof IncomeViewHolder) {
            final GetRegIncomeRes.GetRegIncomeDes item = items.get(position);
            IncomeViewHolder holder = (IncomeViewHolder) viewHolder;

            holder.titleLayout.setVisibility(View.GONE);
            holder.deptView.setText(item.deptName + "");
            // Every amount field is a numeric string read with Double.parseDouble; a value that
            // cannot be parsed throws NumberFormatException during bind.
            holder.countView.setText(CommonUtil.formatNumber(Double.parseDouble(item.incomeAmount)));

            holder.regView.setText(CommonUtil.formatNumber(Double.parseDouble(item.regAmount)));
            holder.otherView.setText(CommonUtil.formatNumber(Double.parseDouble(item.otherAmount)));
            // checkView shows assayAmount and assayView shows conAmount; the percent lines below
            // use the same pairing.
            holder.checkView.setText(CommonUtil.formatNumber(Double.parseDouble(item.assayAmount)));
            holder.drugView.setText(CommonUtil.formatNumber(Double.parseDouble(item.medAmount)));
            holder.assayView.setText(CommonUtil.formatNumber(Double.parseDouble(item.conAmount)));

            // Share = category / income * 100; e.g. regAmount "250" and incomeAmount "1000" give
            // 250 / 1000 * 100 = 25.0, which is formatted and shown after the label, followed by
            // "%".
            holder.regPercentView.setText("挂号  "+CommonUtil.formatNumber(Double.parseDouble(item.regAmount) / Double.parseDouble(item.incomeAmount)*100)+"%");
            holder.otherPercentView.setText("其他  "+CommonUtil.formatNumber(Double.parseDouble(item.otherAmount) / Double.parseDouble(item.incomeAmount)*100)+"%");
            holder.drugPercentView.setText("药品  "+CommonUtil.formatNumber(Double.parseDouble(item.medAmount) / Double.parseDouble(item.incomeAmount)*100)+"%");
            holder.checkPercentView.setText("化验  "+CommonUtil.formatNumber(Double.parseDouble(item.assayAmount) / Double.parseDouble(item.incomeAmount)*100)+"%");
            holder.assayPercentView.setText("耗材  "+CommonUtil.formatNumber(Double.parseDouble(item.conAmount) / Double.parseDouble(item.incomeAmount)*100)+"%");

            // Only the row at expandedPosition shows its doctor list and an up arrow. Every other
            // row is collapsed with a down arrow, and both branches are set because RecyclerView
            // reuses row views.
            if (position == expandedPosition) {
                holder.arrowIcon.setImageResource(R.drawable.icon_arrow_up_small);
                holder.docsLayout.setVisibility(View.VISIBLE);
            } else {
                holder.arrowIcon.setImageResource(R.drawable.icon_arrow_down_small);
                holder.docsLayout.setVisibility(View.GONE);
            }

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the open row closes it (-1), and tapping any other row moves the
                    // expansion there, so at most one row is open; the full refresh redraws both
                    // the old row and the new one.
                    if(position == expandedPosition)
                        expandedPosition=-1;
                    else
                        expandedPosition=position;
                    notifyDataSetChanged();
                }
            });

            // The sort below changes item.docList in place, so the item and the nested adapter
            // share one list and keep the new order afterwards.
            ArrayList<GetRegIncomeRes.GetRegIncomeDes> docList =  item.docList;
            if(sortMode ==1)
            {
                // A Collator for Locale.CHINA orders names by locale rules rather than by raw
                // character codes.
                Comparator<Object> cmp = Collator.getInstance(Locale.CHINA); //CHINA中国
                Collections.sort(docList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        GetRegIncomeRes.GetRegIncomeDes info1 = (GetRegIncomeRes.GetRegIncomeDes) o1;
                        GetRegIncomeRes.GetRegIncomeDes info2 = (GetRegIncomeRes.GetRegIncomeDes) o2;
                        return cmp.compare(info1.docName, info2.docName);
                    }
                });
            }
            else if(sortMode ==2){
                docList.sort(new Comparator(){
                    @Override
                    public int compare(Object o1, Object o2) {
                        GetRegIncomeRes.GetRegIncomeDes info1 = (GetRegIncomeRes.GetRegIncomeDes) o1;
                        GetRegIncomeRes.GetRegIncomeDes info2 = (GetRegIncomeRes.GetRegIncomeDes) o2;
                        // Descending by registration count: for regNum "12" against "5", info2 -
                        // info1 = 5 - 12 = -7, so the row with 12 comes first.
                        return (int) (Double.parseDouble(info2.regNum)-Double.parseDouble(info1.regNum));
                    }
                });
            }
            else if(sortMode ==3)
            {
                docList.sort(new Comparator(){
                    @Override
                    public int compare(Object o1, Object o2) {
                        GetRegIncomeRes.GetRegIncomeDes info1 = (GetRegIncomeRes.GetRegIncomeDes) o1;
                        GetRegIncomeRes.GetRegIncomeDes info2 = (GetRegIncomeRes.GetRegIncomeDes) o2;
                        // Descending by income: Double.compare(info2, info1) is negative when
                        // info1 is larger, which puts the larger income first.
                        return Double.compare(Double.parseDouble(info2.incomeAmount), Double.parseDouble(info1.incomeAmount));
                    }
                });
            }

            InhosDocIncomeAdapter docAdapter;
            // A new nested adapter and layout manager are created on every bind, so the doctor
            // list always matches the docList order set just above.
            docAdapter = new InhosDocIncomeAdapter(docList, resources, activity);
            holder.docRecycler.setLayoutManager(new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.docRecycler.setAdapter(docAdapter);

            holder.moneyTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reorders the department rows by income, largest first, and sets sortMode 3
                    // so each doctor list follows the same order when the rows rebind.
                    // expandedPosition is left as it is, so the open row is whichever department
                    // moves to that index.
                    items.sort(new Comparator(){
                        @Override
                        public int compare(Object o1, Object o2) {
                            GetRegIncomeRes.GetRegIncomeDes info1 = (GetRegIncomeRes.GetRegIncomeDes) o1;
                            GetRegIncomeRes.GetRegIncomeDes info2 = (GetRegIncomeRes.GetRegIncomeDes) o2;
                            return Double.compare(Double.parseDouble(info2.incomeAmount), Double.parseDouble(info1.incomeAmount));
                        }
                    });
                    sortMode=3;
                    notifyDataSetChanged();
                }
            });
            holder.deptTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Comparator<Object> cmp = Collator.getInstance(Locale.CHINA); //CHINA中国
                    // Sorts the department rows by deptName with the Locale.CHINA collator, and
                    // sortMode 1 makes each doctor list sort by docName on the rebind.
                    Collections.sort(items, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            GetRegIncomeRes.GetRegIncomeDes info1 = (GetRegIncomeRes.GetRegIncomeDes) o1;
                            GetRegIncomeRes.GetRegIncomeDes info2 = (GetRegIncomeRes.GetRegIncomeDes) o2;
                            return cmp.compare(info1.deptName, info2.deptName);
                        }
                    });
                    sortMode=1;
                    notifyDataSetChanged();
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
    public static class IncomeViewHolder extends RecyclerView.ViewHolder {
        private TextView deptView;
        private TextView countView;
        private TextView moneyView;

        private TextView regPercentView;

        private TextView regView;
        private TextView drugView;
        private TextView drugPercentView;
        private TextView assayView;
        private TextView assayPercentView;
        private TextView checkView;
        private TextView checkPercentView;
        private TextView otherView;

        private TextView otherPercentView;

        private final TextView moneyTitleView;
        private final TextView deptTitleView;
        private RecyclerView docRecycler;

        private final View titleLayout;
        private final View docsLayout;
        private final View contentLayout;
        private final ImageView arrowIcon;

        /**
         * Every row view is looked up by ID once per holder, so binds do no further lookups;
         * docRecycler holds the nested doctor list.
         */
        public IncomeViewHolder(View view) {
            super(view);
            deptView = view.findViewById(R.id.tv_dep);
            countView = view.findViewById(R.id.tv_count);
            moneyView = view.findViewById(R.id.tv_money);
            regPercentView = view.findViewById(R.id.tv_reg_percent);
            regView = view.findViewById(R.id.tv_reg);
            drugView = view.findViewById(R.id.tv_drug);
            drugPercentView = view.findViewById(R.id.tv_drug_percent);
            assayView = view.findViewById(R.id.tv_ass);
            assayPercentView = view.findViewById(R.id.tv_ass_percent);
            checkView = view.findViewById(R.id.tv_check);
            checkPercentView = view.findViewById(R.id.tv_check_percent);
            otherView = view.findViewById(R.id.tv_other);
            otherPercentView = view.findViewById(R.id.tv_other_percent);

            moneyTitleView = view.findViewById(R.id.tv_money_title);
            deptTitleView = view.findViewById(R.id.tv_dep_title);
            docRecycler = view.findViewById(R.id.rc_doc);

            titleLayout = view.findViewById(R.id.ll_title);
            docsLayout = view.findViewById(R.id.ll_docs);
            contentLayout = view.findViewById(R.id.ll_content);
            arrowIcon  =  view.findViewById(R.id.iv_ss);
        }
    }

}
