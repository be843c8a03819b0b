/*
 * Shows an income breakdown list. Each row is one entry of docs with a name, a visit count, a
 * total income and five parts, each part also shown as a percentage of the total. One row at a
 * time can be expanded, tracked by selectedPosition, and a tap on a row's content toggles it.
 * Tapping a column title sorts the whole docs list by name collation, visit count or income,
 * records the choice in sortType and refreshes. Each later bind then sorts that row's nested
 * docList by the matching key.
 */
package dranodor.ui.income;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import dranodor.R;
import dranodor.net.res.aiyuhua.GetRegIncomeRes;
import dranodor.ui.activity.manager.ManagerRegIncomeActivityDoc;
import modulebase.util.CommonUtil;

/**
 * 收入分析
 */
public class RegIncomeAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the list passed to the constructor, so the title-click sorts reorder the
     * caller's list in place.
     */
    private ArrayList<GetRegIncomeRes.GetRegIncomeDes> docs = new ArrayList<>();

    private ManagerRegIncomeActivityDoc activity;

    Resources resources;

    public RegIncomeAdapter3(ArrayList<GetRegIncomeRes.GetRegIncomeDes> docs, Resources resources, ManagerRegIncomeActivityDoc activity) {
        this.docs = docs;
        this.activity = activity;
        this.resources = resources;
    }
    /**
     * Starts at 0, so the first row is expanded on first display; -1 means every row is collapsed.
     */
    private int selectedPosition = 0;
    //排序类型：1分科 2人次 3收入
    public int sortType = 0;


    /**
     * Only the order of each row's nested docList follows this, on its next bind; docs itself
     * keeps its current order.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 111 for every position, so this branch is the one taken.
        if (viewType == 111) {
            return new RegIncomeHolder(View.inflate(activity, R.layout.item_aiyuhua_reg_income, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof RegIncomeHolder)) {
            return;
        }
        GetRegIncomeRes.GetRegIncomeDes des = docs.get(position);
        RegIncomeHolder regIncomeHolder = (RegIncomeHolder) holder;
        regIncomeHolder.titleLayout.setVisibility(View.GONE);
        regIncomeHolder.deptTitleView.setText("医生");
        regIncomeHolder.regTitleView.setText("接诊人次");
        // A docName containing "普通" is shown alone; any other name gets its deptName appended
        // after "--".
        if (des.docName.contains("普通")) {
            regIncomeHolder.deptText.setText("" + des.docName);
        } else {
            regIncomeHolder.deptText.setText(des.docName + "--" + des.deptName);
        }
        regIncomeHolder.countText.setText("" + des.regNum);
        // Every amount is a numeric string parsed with Double.parseDouble, so a value that does
        // not parse throws during the bind.
        regIncomeHolder.moneyText.setText("" + CommonUtil.formatNumber(Double.parseDouble(des.incomeAmount)));
        regIncomeHolder.regText.setText(CommonUtil.formatNumber(Double.parseDouble(des.regAmount)));
        regIncomeHolder.otherText.setText(CommonUtil.formatNumber(Double.parseDouble(des.otherAmount)));
        // checkText shows assayAmount and assayText shows conAmount, matching the "化验" and "耗材"
        // percentage labels set below.
        regIncomeHolder.checkText.setText(CommonUtil.formatNumber(Double.parseDouble(des.assayAmount)));
        regIncomeHolder.drugText.setText(CommonUtil.formatNumber(Double.parseDouble(des.medAmount)));
        regIncomeHolder.assayText.setText(CommonUtil.formatNumber(Double.parseDouble(des.conAmount)));

        // Each share is the part over the total times 100: regAmount 30 and incomeAmount 200 give
        // 15 before formatNumber.
        regIncomeHolder.regPercentText.setText("挂号  " + CommonUtil.formatNumber(Double.parseDouble(des.regAmount) / Double.parseDouble(des.incomeAmount) * 100) + "%");
        regIncomeHolder.otherPercentText.setText("其他  " + CommonUtil.formatNumber(Double.parseDouble(des.otherAmount) / Double.parseDouble(des.incomeAmount) * 100) + "%");
        regIncomeHolder.drugPercentText.setText("药品  " + CommonUtil.formatNumber(Double.parseDouble(des.medAmount) / Double.parseDouble(des.incomeAmount) * 100) + "%");
        regIncomeHolder.checkPercentText.setText("化验  " + CommonUtil.formatNumber(Double.parseDouble(des.assayAmount) / Double.parseDouble(des.incomeAmount) * 100) + "%");
        regIncomeHolder.assayPercentText.setText("耗材  " + CommonUtil.formatNumber(Double.parseDouble(des.conAmount) / Double.parseDouble(des.incomeAmount) * 100) + "%");

        if (position == selectedPosition) { //当点击展开的时候。
            regIncomeHolder.arrowIcon.setImageResource(R.drawable.icon_arrow_up_small);
            regIncomeHolder.docsLayout.setVisibility(View.VISIBLE);
        } else { //当点击合上的时候。
            regIncomeHolder.arrowIcon.setImageResource(R.drawable.icon_arrow_down_small);
            regIncomeHolder.docsLayout.setVisibility(View.GONE);
        }

        //点击展开、合上
        regIncomeHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == selectedPosition) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                notifyDataSetChanged();
            }
        });

        // The nested list is sorted in place during each bind according to sortType. With sortType
        // 0 it keeps whatever order it already has.
        final ArrayList<GetRegIncomeRes.GetRegIncomeDes> docList = des.docList;
        if (sortType == 1) {
            // A collator for Locale.CHINA orders names by that locale's rules rather than by raw
            // char codes.
            final Collator collator = Collator.getInstance(Locale.CHINA);
            Collections.sort(docList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByName((GetRegIncomeRes.GetRegIncomeDes) o1, (GetRegIncomeRes.GetRegIncomeDes) o2);
                }

                public int compareByName(GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes1, GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes2) {
                    return collator.compare(GetRegIncomeDes1.docName, GetRegIncomeDes2.docName);
                }
            });
        } else if (sortType == 2) {

            docList.sort(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByRegNum((GetRegIncomeRes.GetRegIncomeDes) o1, (GetRegIncomeRes.GetRegIncomeDes) o2);
                }

                public int compareByRegNum(GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes1, GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes2) {
                    // This sorts in descending order of visit count. The difference of the two
                    // parsed counts is cast to int: o1 at 7 and o2 at 12 give 5, so 12 sorts
                    // first. A difference under 1 truncates to 0 and counts as equal.
                    return (int) (Double.parseDouble(GetRegIncomeDes2.regNum) - Double.parseDouble(GetRegIncomeDes1.regNum));
                }
            });
        } else if (sortType == 3) {
            docList.sort(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByIncome((GetRegIncomeRes.GetRegIncomeDes) o1, (GetRegIncomeRes.GetRegIncomeDes) o2);
                }

                public int compareByIncome(GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes1, GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes2) {
                    // The arguments to Double.compare are swapped, so the highest income comes
                    // first.
                    return Double.compare(Double.parseDouble(GetRegIncomeDes2.incomeAmount), Double.parseDouble(GetRegIncomeDes1.incomeAmount));
                }
            });
        }

        regIncomeHolder.moneyTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorts the top-level docs list, then sets sortType 3 so that the rebind also
                // sorts every row's nested list by income.
                docs.sort(new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByIncome((GetRegIncomeRes.GetRegIncomeDes) o1, (GetRegIncomeRes.GetRegIncomeDes) o2);
                    }

                    public int compareByIncome(GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes1, GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes2) {
                        return Double.compare(Double.parseDouble(GetRegIncomeDes2.incomeAmount), Double.parseDouble(GetRegIncomeDes1.incomeAmount));
                    }
                });
                sortType = 3;
                notifyDataSetChanged();
            }
        });

        regIncomeHolder.regTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Top-level rows are reordered by visit count the same way, and sortType 2 carries
                // that order into the nested lists on rebind.
                docs.sort(new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByRegNum((GetRegIncomeRes.GetRegIncomeDes) o1, (GetRegIncomeRes.GetRegIncomeDes) o2);
                    }

                    public int compareByRegNum(GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes1, GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes2) {
                        return (int) (Double.parseDouble(GetRegIncomeDes2.regNum) - Double.parseDouble(GetRegIncomeDes1.regNum));
                    }
                });
                sortType = 2;
                notifyDataSetChanged();
            }
        });

        regIncomeHolder.deptTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Collator collator = Collator.getInstance(Locale.CHINA);
                // Top-level rows are ordered by deptName, while sortType 1 makes the nested lists
                // order by docName.
                Collections.sort(docs, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByDept((GetRegIncomeRes.GetRegIncomeDes) o1, (GetRegIncomeRes.GetRegIncomeDes) o2);
                    }

                    public int compareByDept(GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes1, GetRegIncomeRes.GetRegIncomeDes GetRegIncomeDes2) {
                        return collator.compare(GetRegIncomeDes1.deptName, GetRegIncomeDes2.deptName);
                    }
                });
                sortType = 1;
                notifyDataSetChanged();
            }
        });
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
     * Holds one row's views, looked up once when the view is inflated and reused on every rebind
     * of that view.
     */
    public static class RegIncomeHolder extends RecyclerView.ViewHolder {
        private final View titleLayout;
        private final View docsLayout;
        private final View contentLayout;
        private final ImageView arrowIcon;
        private final TextView deptTitleView;
        private final TextView moneyTitleView;
        private final TextView regTitleView;

        private RecyclerView docRecycler;

        private TextView deptText;
        private TextView countText;
        private TextView moneyText;
        private TextView regPercentText;
        private TextView regText;
        private TextView drugText;

        private TextView drugPercentText;
        private TextView assayText;
        private TextView assayPercentText;
        private TextView checkText;
        private TextView checkPercentText;
        private TextView otherText;
        private TextView otherPercentText;

        public RegIncomeHolder(View itemView) {
            super(itemView);
            deptTitleView = itemView.findViewById(R.id.tv_dep_title);
            deptText = itemView.findViewById(R.id.tv_dep);
            countText = itemView.findViewById(R.id.tv_count);
            moneyText = itemView.findViewById(R.id.tv_money);
            regPercentText = itemView.findViewById(R.id.tv_reg_percent);
            regText = itemView.findViewById(R.id.tv_reg);
            drugText = itemView.findViewById(R.id.tv_drug);
            drugPercentText = itemView.findViewById(R.id.tv_drug_percent);
            assayText = itemView.findViewById(R.id.tv_ass);
            assayPercentText = itemView.findViewById(R.id.tv_ass_percent);
            checkText = itemView.findViewById(R.id.tv_check);
            checkPercentText = itemView.findViewById(R.id.tv_check_percent);
            otherText = itemView.findViewById(R.id.tv_other);
            otherPercentText = itemView.findViewById(R.id.tv_other_percent);

            docRecycler = itemView.findViewById(R.id.rc_doc);

            titleLayout = itemView.findViewById(R.id.ll_title);
            docsLayout = itemView.findViewById(R.id.ll_docs);
            contentLayout = itemView.findViewById(R.id.ll_content);
            arrowIcon = itemView.findViewById(R.id.iv_ss);
            regTitleView = ((TextView) itemView.findViewById(R.id.tv_reg_title));
            moneyTitleView = ((TextView) itemView.findViewById(R.id.tv_money_title));


        }
    }


}
