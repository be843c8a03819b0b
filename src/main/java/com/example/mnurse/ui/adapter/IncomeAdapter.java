/*
 * Lists a nurse's income records, each with service name, patient name, service time and amount,
 * and can show a footer row after them. setLoading drives the footer: it changes the loading flag
 * and calls notifyDataSetChanged, so getItemCount and getItemViewType are asked again and the
 * extra position at items.size() appears or disappears. When the footer is bound, onBindViewHolder
 * copies that holder's views into the adapter's loadMoreView and loadMoreText fields, which
 * setLoading later uses to stop the loading animation.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.NurseIncomeRes;

import java.util.ArrayList;

public class IncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int pageIndex = 0;
    private int pageSize = 0;
    Resources resources;

    private boolean loading = false;
    /**
     * Either flag being true adds one footer position after the last record.
     */
    private boolean endReached = false;
    private ArrayList<NurseIncomeRes.IncomeList> items = new ArrayList<>();
    private Context context;
    /**
     * These belong to this adapter. They are set by the most recently bound
     * LoadMoreViewHolder.
     */
    private View loadMoreView;
    private TextView loadMoreText;

    public IncomeAdapter(ArrayList<NurseIncomeRes.IncomeList> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 20 records and loading set, the count is 21; positions 0 to 19 map to 111
        // and position 20 maps to the footer type 112.
        if (loading) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (endReached) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            return 111;
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any other view type yields null; getItemViewType only produces 111 and 112.
        if (viewType == 111) {
            return new IncomeViewHolder(View.inflate(context, R.layout.item_income_nurse, null));
        } else if (viewType == 112) {
            return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof IncomeViewHolder) {
            // The amount is shown as getStrIncome returns it, prefixed with the currency sign and
            // a space.
            NurseIncomeRes.IncomeList res  = items.get(position);
            ((IncomeViewHolder) viewHolder).tvServiceName.setText(res.getServiceName());
            ((IncomeViewHolder) viewHolder).tvPatientName.setText(res.getPatName());
            ((IncomeViewHolder) viewHolder).tvTime.setText(res.getServiceTime());
            ((IncomeViewHolder) viewHolder).tvIncome.setText("￥ " + res.getStrIncome());
        } else if (viewHolder instanceof IncomeAdapter.LoadMoreViewHolder) {
            // The fields are refreshed before use because the footer holder being bound may differ
            // from the one stored last time.
            LoadMoreViewHolder holder = (LoadMoreViewHolder) viewHolder;
            loadMoreText = holder.loadMoreText;
            loadMoreView = holder.loadMoreView;
            // With neither flag set this branch changes nothing, but getItemCount then has no
            // footer position, so a footer is not bound in that state.
            if (loading) {
                loadMoreText.setText("正在加载...");
                loadMoreView.setVisibility(View.VISIBLE);
                modulebase.util.CommonUtil.showLoading(loadMoreView);
            } else if (endReached) {
                loadMoreView.clearAnimation();
                loadMoreView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer whenever either flag is set.
        if (loading || endReached) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    public static class IncomeViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvServiceName;
        private final TextView tvPatientName;
        private final TextView tvTime;
        private final TextView tvIncome;

        public IncomeViewHolder(View itemView) {
            super(itemView);
            tvServiceName = itemView.findViewById(R.id.tv_service_name);
            tvPatientName = itemView.findViewById(R.id.tv_patient_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvIncome = itemView.findViewById(R.id.tv_income);
        }
    }

    /**
     * Static nested holder that keeps its own footer views; the adapter takes them over when the
     * holder is bound.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView loadMoreText;
        private final View loadMoreView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreText = itemView.findViewById(R.id.tv_bottom);
            loadMoreView = itemView.findViewById(R.id.iv_loading);
        }
    }

    /**
     * When loading stops, the animation on the last bound footer view is cleared before the
     * rebind. loadMoreView is null until a footer has been bound, so the null check lets this run
     * before any footer exists. notifyDataSetChanged then recomputes the count, which removes the
     * footer row when loading ends and endReached is false.
     */
    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
        if (!loading && loadMoreView != null) {
            loadMoreView.clearAnimation();
        }
        notifyDataSetChanged();
    }
}
