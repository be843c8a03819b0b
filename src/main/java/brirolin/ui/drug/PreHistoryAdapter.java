/*
 * Shows past prescriptions in a RecyclerView, each PreHistoryClinic as a row with a summary text
 * and a nested list of its drugs. For each row bind, it builds a PreHistoryDrugAdapter over the
 * prescription's drugList. That adapter is installed, with a fresh LinearLayoutManager, on the
 * row's inner RecyclerView. As in the sibling adapters, the loading and noMore flags make
 * getItemCount add one footer position, which getItemViewType types 112. The footer's text and
 * spinner are set when it is bound.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.PreHistoryClinic;
import modulebase.util.CommonUtil;

public class PreHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this with the caller's list, which is read directly.
     */
    private ArrayList<PreHistoryClinic> histories = new ArrayList<>();
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean noMore = false;
    Resources resources;

    public PreHistoryAdapter(ArrayList<PreHistoryClinic> histories, Resources resources, Context context) {
        this.histories = histories;
        this.context = context;
        this.resources = resources;
    }

    /**
     * 是否需要多放置一个item布局
     */
    @Override
    public int getItemViewType(int position) {
        // With 2 histories and a flag set, positions 0 and 1 are rows and 2 is the footer. With no
        // flag set, both positions are rows.
        if (loading) {
            if (position < histories.size()) {
                return 111;// item
            } else {
                return 112;// bottom
            }
        } else if (noMore) {
            if (position < histories.size()) {
                return 111;// item
            } else {
                return 112;// bottom
            }
        }
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 111) {
            // View.inflate with a null parent does not apply the row root's layout_* attributes
            // from the XML.
            return new PreHistoryViewHolder(View.inflate(context, R.layout.item_pre_list_his, null));
        } else if (viewType == 112) {
            // item以外的布局直接构造方法new出来即可
            return new PreHistoryLoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PreHistoryViewHolder) {
            PreHistoryClinic history = histories.get(position);

            final PreHistoryViewHolder holder = (PreHistoryViewHolder) viewHolder;
            // Four lines are joined by \r\n: date, total after ￥, department and doctor separated
            // by a space, and prescription type. A totalcost of 12.5 shows as "合计金额：￥12.5", and
            // null fields show as "null".
            holder.nameView.setText("处方日期：" + history.costdate +
                    "      \r\n合计金额：￥" + history.totalcost +
                    "\r\n开方医生：" + history.deptname+" "+history.docname+
                    "      \r\n处方类型：" + history.projecttype);

            ArrayList<PreHistoryClinic.DrugDe> drugDes = history.drugList;
            // A new inner adapter and layout manager are set on every bind, so a reused holder
            // drops the drugs of its previous prescription. drugList is passed as it is.
            PreHistoryDrugAdapter historyDrugAdapter = new PreHistoryDrugAdapter(drugDes, resources, context);
            holder.drugListView.setLayoutManager(new LinearLayoutManager(context));
            holder.drugListView.setAdapter(historyDrugAdapter);

        } else if (viewHolder instanceof PreHistoryLoadMoreHolder) {
            // These are overwritten on each footer bind, so they point at the last footer bound.
            loadMoreText = ((PreHistoryLoadMoreHolder) viewHolder).loadMoreText;
            loadingView = ((PreHistoryLoadMoreHolder) viewHolder).loadingView;
            // If both flags are set, the loading text and spinner are shown.
            if (loading) {
                // Footer views come from the footer holder being bound.
                loadMoreText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }
    }

    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private TextView loadMoreText;
    private View loadingView;

    public static class PreHistoryLoadMoreHolder extends RecyclerView.ViewHolder {
        private final TextView loadMoreText;
        private final View loadingView;

        public PreHistoryLoadMoreHolder(View injectView) {
            super(injectView);
            loadMoreText = injectView.findViewById(R.id.tv_bottom);
            loadingView = injectView.findViewById(R.id.iv_loading);
        }
    }

    @Override
    public int getItemCount() {
        // One footer position is added while either flag is set: 2 histories give 3.
        if (loading || noMore) {
            return histories.size() + 1;
        } else {
            return histories.size();
        }
    }

    /**
     * Holds the summary text view and the inner RecyclerView that lists the prescription's drugs.
     */
    public static class PreHistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final RecyclerView drugListView;

        public PreHistoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            drugListView = itemView.findViewById(R.id.rc_data);
        }
    }

}
