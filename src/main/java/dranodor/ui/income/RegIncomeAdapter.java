/*
 * Shows department income rows that each expand into a nested list of doctors, with amounts, each
 * category's share of income, and three header views that sort the list. Tapping a row's content
 * decides which single position is expanded, then rebinds everything. Tapping a header sorts the
 * department list in place, records the matching sortMode and rebinds. Each bind then sorts that
 * department's docList with the same mode and builds a new RegIncomeDocAdapter for the inner
 * RecyclerView, so departments and doctors follow one shared mode. setSortMode changes the doctor
 * order without reordering the departments.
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
import dranodor.ui.activity.manager.ManagerAllIncomeActivity;
import modulebase.util.CommonUtil;

public class RegIncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor replaces this with the caller's list. The header click handlers sort this
     * same object in place.
     */
    private  ArrayList<GetRegIncomeRes.GetRegIncomeDes> items = new ArrayList<>();
    /**
     * Position of the one expanded row. Starting at 0 opens the first row, and -1 means no row is
     * open.
     */
    private  int expandedIndex = 0;
    /**
     * 0 keeps the order as received; 1 sorts by name with a Chinese collator; 2 sorts by regNum,
     * largest first; 3 sorts by incomeAmount, largest first.
     */
    public int sortMode=0;
    private  ManagerAllIncomeActivity activity;
    Resources resources;

    public RegIncomeAdapter(ArrayList<GetRegIncomeRes.GetRegIncomeDes> items, Resources resources, ManagerAllIncomeActivity activity)
    {
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }
    /**
     * Affects only the doctor order applied at the next bind. items is not re-sorted here, so the
     * department order stays as it was.
     */
    public void setSortMode(int mode){
        sortMode=mode;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 111) {
            viewHolder = new RegIncomeHolder(View.inflate(activity, R.layout.item_aiyuhua_reg_income, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof RegIncomeHolder) {
            GetRegIncomeRes.GetRegIncomeDes des = items.get(position);
            RegIncomeHolder holder = (RegIncomeHolder)viewHolder;
            // The title layout is hidden in every row.
            holder.titleLayout.setVisibility(View.GONE);
            holder.deptView.setText("" + des.deptName);
            holder.countView.setText("" + des.regNum);
            holder.moneyView.setText(""+CommonUtil.formatAmount(Double.parseDouble(des.incomeAmount)));
            holder.regView.setText(CommonUtil.formatAmount(Double.parseDouble(des.regAmount)));
            holder.otherView.setText(CommonUtil.formatAmount(Double.parseDouble(des.otherAmount)));
            // checkView shows assayAmount and assayView shows conAmount, the same fields that the
            // check and assay percent lines below divide.
            holder.checkView.setText(CommonUtil.formatAmount(Double.parseDouble(des.assayAmount)));
            holder.drugView.setText(CommonUtil.formatAmount(Double.parseDouble(des.medAmount)));
            holder.assayView.setText(CommonUtil.formatAmount(Double.parseDouble(des.conAmount)));
            // Each share is the category amount divided by incomeAmount, times 100, then
            // formatted. For example, regAmount 30 with incomeAmount 120 gives 25 before
            // formatting.
            holder.regPercentView.setText("挂号  "+CommonUtil.formatAmount(Double.parseDouble(des.regAmount)/Double.parseDouble(des.incomeAmount)*100)+"%");
            holder.otherPercentView.setText("其他  "+CommonUtil.formatAmount(Double.parseDouble(des.otherAmount)/Double.parseDouble(des.incomeAmount)*100)+"%");
            holder.drugPercentView.setText("药品  "+CommonUtil.formatAmount(Double.parseDouble(des.medAmount)/Double.parseDouble(des.incomeAmount)*100)+"%");
            holder.checkPercentView.setText("化验  "+CommonUtil.formatAmount(Double.parseDouble(des.assayAmount)/Double.parseDouble(des.incomeAmount)*100)+"%");
            holder.assayPercentView.setText("耗材  "+CommonUtil.formatAmount(Double.parseDouble(des.conAmount)/Double.parseDouble(des.incomeAmount)*100)+"%");
            // Only the row at expandedIndex shows its doctor list and the up arrow; every other
            // row is collapsed.
            if (position == expandedIndex) {
                holder.arrowImage.setImageResource(R.drawable.icon_arrow_up_small);
                holder.docsLayout.setVisibility(View.VISIBLE);
            }else{
                holder.arrowImage.setImageResource(R.drawable.icon_arrow_down_small);
                holder.docsLayout.setVisibility(View.GONE);
            }
            // Tapping the open row sets expandedIndex to -1 and closes it. Tapping another row
            // moves the expansion there, so at most one row is open. The position used is the one
            // captured at this bind, and the full rebind redraws both the old and the new row.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == expandedIndex) {
                        expandedIndex = -1;
                        notifyDataSetChanged();
                    }else{
                        expandedIndex = position;
                        notifyDataSetChanged();
                    }
                }
            });
            // The doctor list is sorted in place on the item itself, so the new order stays in the
            // data and is sorted again on each bind.
            ArrayList<GetRegIncomeRes.GetRegIncomeDes> docList=des.docList;
            if (sortMode == 1) {
                // 按中文排序的collator
                Collator instance=Collator.getInstance(Locale.CHINA);
                Collections.sort(docList, new Comparator<GetRegIncomeRes.GetRegIncomeDes>(){
                    @Override
                    public int compare(GetRegIncomeRes.GetRegIncomeDes u1, GetRegIncomeRes.GetRegIncomeDes u2) {
                        return instance.compare(u1.docName, u2.docName);
                    }
                });
            } else if (sortMode == 2) {
                docList.sort(new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                    @Override
                    public int compare(GetRegIncomeRes.GetRegIncomeDes u1, GetRegIncomeRes.GetRegIncomeDes u2) {
                        // Returns u2 minus u1 cast to int, which puts larger counts first. With u1
                        // at 5 and u2 at 12 the result is 7, so u2 comes before u1.
                        return (int)(Double.parseDouble(u2.regNum) - Double.parseDouble(u1.regNum));
                    }
                });
            }else if (sortMode == 3) {
                docList.sort(new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                    @Override
                    public int compare(GetRegIncomeRes.GetRegIncomeDes u1, GetRegIncomeRes.GetRegIncomeDes u2) {
                        // The arguments are swapped in Double.compare, which gives descending
                        // income.
                        return Double.compare(Double.parseDouble(u2.incomeAmount), Double.parseDouble(u1.incomeAmount));
                    }
                });
            }
            // A new inner adapter and layout manager are built on every bind, wrapping this
            // department's sorted docList.
            RegIncomeDocAdapter docAdapter = new RegIncomeDocAdapter(docList, resources, activity);
            // Returning false turns off vertical scrolling, so the inner doctor list does not
            // scroll by itself.
            holder.docRecycler.setLayoutManager(new LinearLayoutManager(activity){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.docRecycler.setAdapter(docAdapter);
            // Sorting departments by income also sets sortMode 3, so after the rebind each
            // department's doctors are ordered by income as well.
            holder.moneyTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.sort(new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                        @Override
                        public int compare(GetRegIncomeRes.GetRegIncomeDes u1, GetRegIncomeRes.GetRegIncomeDes u2) {
                            return Double.compare(Double.parseDouble(u2.incomeAmount ), Double.parseDouble(u1.incomeAmount ));
                        }
                    });
                    sortMode=3;
                    notifyDataSetChanged();
                }
            });
            // Sorts departments by regNum, largest first, using the same int-difference
            // comparator, and sets sortMode 2 so the doctors follow the same order.
            holder.regTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.sort(new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                        @Override
                        public int compare(GetRegIncomeRes.GetRegIncomeDes u1, GetRegIncomeRes.GetRegIncomeDes u2) {
                            return (int)(Double.parseDouble(u2.regNum) - Double.parseDouble(u1.regNum));
                        }
                    });
                    sortMode=2;
                    notifyDataSetChanged();
                }
            });
            // Sorts departments by deptName with the Locale.CHINA collator. sortMode 1 then makes
            // each bind order the doctors by docName in the same way.
            holder.deptTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按中文排序的collator
                    Collator instance=Collator.getInstance(Locale.CHINA);
                    Collections.sort(items, new Comparator<GetRegIncomeRes.GetRegIncomeDes>(){
                        @Override
                        public int compare(GetRegIncomeRes.GetRegIncomeDes u1, GetRegIncomeRes.GetRegIncomeDes u2) {
                            return instance.compare(u1.deptName, u2.deptName);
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

    /**
     * Holds the summary views, the percent lines, the three header views, the expand arrow and the
     * inner doctor RecyclerView of one department row.
     */
    public static class RegIncomeHolder extends RecyclerView.ViewHolder{
        private final TextView deptTitleView;
        private final TextView regTitleView;
        private final TextView moneyTitleView;
        private final View titleLayout;
        private final View docsLayout;
        private final View contentLayout;
        private final ImageView arrowImage;
        private TextView deptView;
        private TextView countView;
        private TextView moneyView;
        private TextView checkView;
        private TextView drugView;
        private TextView regView;
        private TextView otherView;
        private TextView assayView;
        private TextView regPercentView;
        private TextView drugPercentView;
        private TextView checkPercentView;
        private TextView otherPercentView;
        private TextView assayPercentView;
        private RecyclerView docRecycler;
        public RegIncomeHolder(View itemView) {
            super(itemView);
            deptView = itemView.findViewById(R.id.tv_dep);
            countView = itemView.findViewById(R.id.tv_count);
            moneyView = itemView.findViewById(R.id.tv_money);
            regPercentView = itemView.findViewById(R.id.tv_reg_percent);
            regView = itemView.findViewById(R.id.tv_reg);
            drugView = itemView.findViewById(R.id.tv_drug);
            drugPercentView = itemView.findViewById(R.id.tv_drug_percent);
            assayView = itemView.findViewById(R.id.tv_ass);
            assayPercentView = itemView.findViewById(R.id.tv_ass_percent);
            checkView = itemView.findViewById(R.id.tv_check);
            checkPercentView = itemView.findViewById(R.id.tv_check_percent);
            otherView = itemView.findViewById(R.id.tv_other);
            otherPercentView = itemView.findViewById(R.id.tv_other_percent);
            docRecycler=itemView.findViewById(R.id.rc_doc);
            titleLayout=itemView.findViewById(R.id.ll_title);
            docsLayout=itemView.findViewById(R.id.ll_docs);
            contentLayout=itemView.findViewById(R.id.ll_content);
            arrowImage=itemView.findViewById(R.id.iv_ss);
            deptTitleView=itemView.findViewById(R.id.tv_dep_title);
            regTitleView=itemView.findViewById(R.id.tv_reg_title);
            moneyTitleView=itemView.findViewById(R.id.tv_money_title);
        }
    }
}
