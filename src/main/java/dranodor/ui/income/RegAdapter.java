/*
 * Lists registrations by department, one row each, with the department name, registration count
 * and registration amount. Every row binds three header views that sort the whole list in place,
 * by amount or count (largest first) or by department name. Each sort is followed by a full rebind
 * so the new order appears in all rows. The list is held by reference, so sorting it also changes
 * the caller's list.
 */
package dranodor.ui.income;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import dranodor.R;
import dranodor.net.res.aiyuhua.GetRegRes;

/**
 * 挂号数量
 */

public class RegAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GetRegRes.GetRegDes> items = new ArrayList<>();
    private int selectedPosition = -1;

    private Activity activity;
    Resources resources;

    public RegAdapter(ArrayList<GetRegRes.GetRegDes> items, Resources resources, Activity activity) {
        super();
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns 111 for every position, so this branch always creates the
        // holder; View.inflate is called with no parent.
        if (viewType == 111) {
            viewHolder = new RegAdapter.RegViewHolder(View.inflate(activity, R.layout.item_aiyuhua_reg,null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof RegViewHolder) {
            final GetRegRes.GetRegDes item = items.get(position);
            RegViewHolder holder = (RegViewHolder) viewHolder;

            // The title strip in each row layout is always hidden here.
            holder.titleLayout.setVisibility(View.GONE);
            holder.deptView.setText(item.deptName + "");

            // Count and amount are shown as received; only the comparators parse them as numbers.
            holder.countView.setText(""+item.regNum);
            holder.moneyView.setText(""+item.regAmount);

            holder.moneyTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    items.sort(new Comparator(){
                        @Override
                        public int compare(Object o1, Object o2) {
                            GetRegRes.GetRegDes info1 = (GetRegRes.GetRegDes) o1;
                            GetRegRes.GetRegDes info2 = (GetRegRes.GetRegDes) o2;
                            // Descending by amount: Double.compare(info2, info1) is negative when
                            // info1 has the larger amount, so "300.5" sorts ahead of "120".
                            return Double.compare(Double.parseDouble(info2.regAmount), Double.parseDouble(info1.regAmount));
                        }
                    });
                    notifyDataSetChanged();
                }
            });
            holder.regTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    items.sort(new Comparator(){
                        @Override
                        public int compare(Object o1, Object o2) {
                            GetRegRes.GetRegDes info1 = (GetRegRes.GetRegDes) o1;
                            GetRegRes.GetRegDes info2 = (GetRegRes.GetRegDes) o2;
                            // Descending by count: for regNum "7" against "10", info2 - info1 = 10
                            // - 7 = 3, which is positive, so the row with 10 comes first.
                            return (int) (Double.parseDouble(info2.regNum)-Double.parseDouble(info1.regNum));
                        }
                    });
                    notifyDataSetChanged();
                }
            });
            holder.deptTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A Collator for Locale.CHINA orders department names by locale rules rather
                    // than by raw character codes.
                    Comparator<Object> cmp = Collator.getInstance(Locale.CHINA); //CHINA中国
                    Collections.sort(items, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            GetRegRes.GetRegDes info1 = (GetRegRes.GetRegDes) o1;
                            GetRegRes.GetRegDes info2 = (GetRegRes.GetRegDes) o2;
                            return cmp.compare(info1.deptName, info2.deptName);
                        }
                    });
                    // notifyDataSetChanged rebinds every row, which also attaches these listeners
                    // again with the new positions.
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
    public static class RegViewHolder extends RecyclerView.ViewHolder {
        private TextView deptView;
        private TextView countView;
        private TextView moneyView;

        private final TextView regTitleView;
        private final TextView moneyTitleView;
        private final TextView deptTitleView;

        private final View titleLayout;

        /**
         * Views are found by ID once per holder and reused on every later bind.
         */
        public RegViewHolder(View view) {
            super(view);
            deptView = view.findViewById(R.id.tv_dep);
            countView = view.findViewById(R.id.tv_count);
            moneyView = view.findViewById(R.id.tv_money);

            regTitleView = view.findViewById(R.id.tv_reg_title);
            moneyTitleView = view.findViewById(R.id.tv_money_title);
            deptTitleView = view.findViewById(R.id.tv_dep_title);

            titleLayout = view.findViewById(R.id.ll_title);
        }
    }

}
