/*
 * Shows one expandable row per department with the registration count, the income amounts by
 * category and each category's share of total income, and nests a DocIncomeAdapter that lists that
 * department's doctors. Only one row can be expanded at a time, and expandedPosition records which
 * one. Tapping a row's content toggles it, and every change is followed by a full redraw. Tapping
 * one of three header views sorts the department list in place and stores the choice in sortMode.
 * On the next bind, each department's doctor list is sorted the same way before it is given to the
 * nested adapter.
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

import modulebase.util.CommonUtil;
import dranodor.R;
import dranodor.net.res.aiyuhua.GetRegIncomeRes;
import dranodor.ui.activity.manager.ManagerRegIncomeActivity;

public class RegIncomeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is held by reference, so the header sorts below reorder the caller's own
     * list.
     */
    private ArrayList<GetRegIncomeRes.GetRegIncomeDes> items=new ArrayList<>();
    private ManagerRegIncomeActivity activity;
    /**
     * Starting at 0 makes the first row open on first display; -1 means no row is expanded.
     */
    private int expandedPosition = 0;
    Resources resources ;
    /**
     * Holds 0 for the current order, 1 for name order, 2 for descending registration count or 3
     * for descending income. The header clicks set it, and binding applies it to each department's
     * doctor list.
     */
    public int sortMode=0;

    public RegIncomeAdapter2(ArrayList<GetRegIncomeRes.GetRegIncomeDes> dataList, Resources resl, ManagerRegIncomeActivity context) {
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
        if (viewType==111) {
            return new RegIncomeViewHolder(View.inflate(activity, R.layout.item_aiyuhua_reg_income, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RegIncomeViewHolder){
            GetRegIncomeRes.GetRegIncomeDes incomeDes = items.get(position);
            RegIncomeViewHolder regIncomeViewHolder =  (RegIncomeViewHolder) holder;

            regIncomeViewHolder.titleLayout.setVisibility(View.GONE);
            regIncomeViewHolder.deptNameView.setText(""+incomeDes.deptName);
            regIncomeViewHolder.countView.setText(""+incomeDes.regNum);
            // Every amount field is a numeric string parsed with Double.parseDouble on each bind;
            // text that does not parse throws.
            regIncomeViewHolder.moneyView.setText(""+CommonUtil.formatDecimal(Double.parseDouble(incomeDes.incomeAmount)));
            regIncomeViewHolder.regView.setText(CommonUtil.formatDecimal(Double.parseDouble(incomeDes.regAmount)));
            regIncomeViewHolder.otherView.setText(CommonUtil.formatDecimal(Double.parseDouble(incomeDes.otherAmount)));
            regIncomeViewHolder.checkView.setText(CommonUtil.formatDecimal(Double.parseDouble(incomeDes.assayAmount)));
            regIncomeViewHolder.drugView.setText(CommonUtil.formatDecimal(Double.parseDouble(incomeDes.medAmount)));
            regIncomeViewHolder.assayView.setText(CommonUtil.formatDecimal(Double.parseDouble(incomeDes.conAmount)));

            // Each share is the category amount divided by total income, times 100, and then
            // formatted. For example, regAmount "30" and incomeAmount "200" give 30 / 200 * 100 =
            // 15 before formatDecimal, shown after the fixed label prefix.
            regIncomeViewHolder.regPercentView.setText("挂号  "+CommonUtil.formatDecimal(Double.parseDouble(incomeDes.regAmount) / Double.parseDouble(incomeDes.incomeAmount) * 100)+"%");
            regIncomeViewHolder.otherPercentView.setText("其他  "+CommonUtil.formatDecimal(Double.parseDouble(incomeDes.otherAmount) / Double.parseDouble(incomeDes.incomeAmount) * 100)+"%");
            regIncomeViewHolder.drugPercentView.setText("药品  "+CommonUtil.formatDecimal(Double.parseDouble(incomeDes.medAmount) / Double.parseDouble(incomeDes.incomeAmount) * 100)+"%");
            regIncomeViewHolder.checkPercentView.setText("化验  "+CommonUtil.formatDecimal(Double.parseDouble(incomeDes.assayAmount) / Double.parseDouble(incomeDes.incomeAmount) * 100)+"%");
            regIncomeViewHolder.assayPercentView.setText("耗材  "+CommonUtil.formatDecimal(Double.parseDouble(incomeDes.conAmount) / Double.parseDouble(incomeDes.incomeAmount) * 100)+"%");

            // Only the row whose index equals expandedPosition shows the up arrow and the doctor
            // section; every other row is reset to collapsed, which matters because holders are
            // recycled.
            if (position == expandedPosition) {
                // 如果当前位置是已展开的位置，则显示医生列表
                regIncomeViewHolder.arrowIcon.setImageResource(R.drawable.icon_arrow_up_small);
                regIncomeViewHolder.docsLayout.setVisibility(View.VISIBLE);
            } else {
                // 否则隐藏医生列表
                regIncomeViewHolder.arrowIcon.setImageResource(R.drawable.icon_arrow_down_small);
                regIncomeViewHolder.docsLayout.setVisibility(View.GONE);
            }


            regIncomeViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is compared here. Tapping the open row
                    // stores -1 and closes it. Tapping another row moves the single stored index,
                    // which closes the row that was open before.
                    if (position == expandedPosition) {
                        // 如果当前位置是已展开的位置，则折叠它
                        expandedPosition = -1;
                    } else {
                        // 如果当前位置不是已展开的位置，则展开它
                        expandedPosition = position;
                    }
                    // A full redraw is needed because the row that was open before must also
                    // rebind to collapse, not just the tapped row.
                    notifyDataSetChanged();
                }
            });

            // docList is sorted in place, so the order stays in the item and is seen by the nested
            // adapter, which shares this list.
            ArrayList<GetRegIncomeRes.GetRegIncomeDes> regList=incomeDes.docList;

            if(sortMode==1){
                // Collator for Locale.CHINA orders names by Chinese collation rules instead of raw
                // character codes. It is typed Comparator<Object> because Collator implements that
                // interface.
                Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
                Collections.sort(regList, new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                    @Override
                    public int compare(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                        return comparator.compare(o1.docName, o2.docName);
                    }
                });
            }
            else if(sortMode==2){
                regList.sort(new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                    @Override
                    public int compare(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                        // The arguments are reversed to sort in descending order. For example,
                        // counts "5" and "12" sort as 12 then 5, because they are compared as
                        // parsed doubles rather than as strings.
                        return Double.compare(Double.parseDouble(o2.regNum), Double.parseDouble(o1.regNum));
                    }
                });
            }
            else if(sortMode==3){
                regList.sort(new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                    @Override
                    public int compare(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                        return Double.compare(Double.parseDouble(o2.incomeAmount), Double.parseDouble(o1.incomeAmount));
                    }
                });
            }

            // A new nested adapter is built on every bind over the department's own doctor list.
            DocIncomeAdapter docAdapter=new DocIncomeAdapter(regList,resources,activity);
            // Vertical scrolling is turned off so the nested list does not scroll on its own, and
            // the outer list handles scrolling.
            regIncomeViewHolder.docRecycler.setLayoutManager(new LinearLayoutManager(activity){

                @Override
                public boolean canScrollVertically() {
                    // 禁用滚动属性，使其不再滚动
                    return false;
                }
            });
            // The current mode is passed down so the nested adapter holds the same mode as this
            // one.
            docAdapter.setSortMode(sortMode);
            regIncomeViewHolder.docRecycler.setAdapter(docAdapter);

            regIncomeViewHolder.moneyTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sorts all departments by income, highest first, then sets mode 3 so the
                    // doctor lists follow on the rebind. expandedPosition keeps its index, so
                    // after the reorder the expansion stays at the same row position.
                    items.sort(new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                        @Override
                        public int compare(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                            return Double.compare(Double.parseDouble(o2.incomeAmount), Double.parseDouble(o1.incomeAmount));
                        }
                    });
                    sortMode=3;
                    notifyDataSetChanged();
                }
            });
            regIncomeViewHolder.regTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the income header, but ordered by registration count,
                    // highest first, with mode 2.
                    items.sort(new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                        @Override
                        public int compare(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                            return Double.compare(Double.parseDouble(o2.regNum), Double.parseDouble(o1.regNum));
                        }
                    });
                    sortMode=2;
                    notifyDataSetChanged();
                }
            });
            regIncomeViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sorts departments by name in ascending Chinese collation order and sets mode
                    // 1, which the doctor lists then follow by doctor name.
                    Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
                    Collections.sort(items, new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                        @Override
                        public int compare(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                            return comparator.compare(o1.deptName, o2.deptName);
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
     * Caches every view the bind step fills, including the three header views that trigger sorting
     * and the nested doctor list.
     */
    public static class RegIncomeViewHolder extends RecyclerView.ViewHolder{
        private TextView deptNameView,countView,moneyView;
        private TextView regView,drugView,assayView,checkView,otherView;
        private TextView regPercentView,drugPercentView,assayPercentView,checkPercentView,otherPercentView;
        private RecyclerView docRecycler;
        private final TextView regTitleView,moneyTitleView,titleView;
        private final View titleLayout;
        private final View docsLayout;
        private final View contentLayout;
        private final ImageView arrowIcon;
        public RegIncomeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_dep_title);

            deptNameView = itemView.findViewById(R.id.tv_dep);
            countView = itemView.findViewById(R.id.tv_count);
            moneyView = itemView.findViewById(R.id.tv_money);

            regPercentView =  itemView.findViewById(R.id.tv_reg_percent);
            regView =  itemView.findViewById(R.id.tv_reg);

            drugView =  itemView.findViewById(R.id.tv_drug);
            drugPercentView =  itemView.findViewById(R.id.tv_drug_percent);

            assayView =  itemView.findViewById(R.id.tv_ass);
            assayPercentView =  itemView.findViewById(R.id.tv_ass_percent);

            checkView = itemView.findViewById(R.id.tv_check);
            checkPercentView =  itemView.findViewById(R.id.tv_check_percent);

            otherView =  itemView.findViewById(R.id.tv_other);
            otherPercentView =  itemView.findViewById(R.id.tv_other_percent);

            docRecycler = itemView.findViewById(R.id.rc_doc);

            titleLayout = itemView.findViewById(R.id.ll_title);
            docsLayout = itemView.findViewById(R.id.ll_docs);
            contentLayout = itemView.findViewById(R.id.ll_content);
            arrowIcon =  itemView.findViewById(R.id.iv_ss);
            regTitleView = itemView.findViewById(R.id.tv_reg_title);
            moneyTitleView = itemView.findViewById(R.id.tv_money_title);
        }
    }
}
