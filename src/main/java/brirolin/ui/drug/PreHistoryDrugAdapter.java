/*
 * Shows the drug lines of a past prescription as single-text RecyclerView rows, with one footer
 * row for load-more state. Each row joins a line's cost name, price and item count. The footer
 * appears only while loading or noMore is true. The adapter has no listener, so its rows only
 * display data.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.PreHistoryClinic;
import modulebase.util.CommonUtil;

public class PreHistoryDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadingView;
    private TextView footerText;
    private ArrayList<PreHistoryClinic.DrugDe> items = new ArrayList<>();

    private int footerMode = 0;
    private boolean loading = false;
    private boolean noMore = false;
    private Context context;
    Resources resources;
    /**
     * The caller's list itself is kept, not a copy.
     */
    public PreHistoryDrugAdapter(ArrayList<PreHistoryClinic.DrugDe> dataSet , Resources r, Context c) {
        this.items = dataSet;
        this.context = c;
        resources = r;
    }
    @Override
    public int getItemViewType(int position) {
        // Type 111 is a drug line and 112 the footer, which exists only while loading or noMore is
        // set. With 4 lines and loading on, position 4 is the footer.
        if (loading) {
            return position < items.size() ? 111 : 112;
        } else if (noMore) {
            return position < items.size() ? 111 : 112;
        } else {
            return 111;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 111 and 112 come from getItemViewType, so the null return is not reached through
        // it.
        if (viewType==111){
            return new HistoryViewHolder(View.inflate(context, R.layout.item_pre_list_his2, null));
        }else if(viewType==112){
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryViewHolder) {
            // With costname "A", price 12.5 and itemnumber 2, the row reads "A    ￥12.5×2".
            PreHistoryClinic.DrugDe item = items.get(position);
            ((HistoryViewHolder) holder).nameText.setText(item.costname+"    ￥"+item.price+"×"+item.itemnumber);
        } else if (holder instanceof LoadMoreHolder) {
            // The footer views are kept in the adapter fields, replaced on each footer bind.
            footerText = ((LoadMoreHolder) holder).footerText;
            loadingView = ((LoadMoreHolder) holder).loadingView;
            if (loading) {
                footerText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startRotation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                footerText.setText("没有更多了");

            }
        }
    }
    @Override
    public int getItemCount() {
        // One extra slot is counted for the footer whenever either flag is set.
        if (loading||noMore) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }
    public static class HistoryViewHolder extends RecyclerView.ViewHolder{
        private final TextView nameText;
        private final RecyclerView drugRecycler;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.tv_name);
            drugRecycler=itemView.findViewById(R.id.rc_data);
        }
    }
    public static class LoadMoreHolder extends RecyclerView.ViewHolder {
        private final TextView footerText;
        private final View loadingView;
        public LoadMoreHolder(View itemView) {
            super(itemView);
            // Each holder keeps its own footer views.
            footerText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

}
