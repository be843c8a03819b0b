/*
 * Lists the drugs of one prescription in a RecyclerView, binding each PreDeClinic.DrugInfo to a
 * row that shows its name and an amount line. It uses the same row and footer split as the sibling
 * adapters: getItemCount adds one position when loading or noMore is set, and getItemViewType
 * gives that last position type 112. onBindViewHolder then fills either a drug row or the footer's
 * text and spinner.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.PreDeClinic;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;

public class DrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this with the caller's list, which the adapter reads directly.
     */
    private ArrayList<PreDeClinic.DrugInfo> drugs = new ArrayList<>();
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean noMore = false;
    Resources resources;

    public DrugAdapter(ArrayList<PreDeClinic.DrugInfo> drugs, Resources resources, Context context) {
        this.drugs = drugs;
        this.context = context;
        this.resources = resources;
    }

    /**
     * 是否需要多放置一个item布局
     */
    @Override
    public int getItemViewType(int position) {
        // With 3 drugs and a flag set, positions 0 to 2 are drug rows (111) and position 3 is the
        // footer (112). With no flag set, all positions are rows.
        if (loading) {
            if (position < drugs.size()) {
                return 111;// item
            } else {
                return 112;// bottom
            }
        } else if (noMore) {
            if (position < drugs.size()) {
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
            // Inflating against viewGroup without attaching keeps the row root's layout_*
            // attributes from the XML; the null-parent inflate of the footer below does not apply
            // them.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_pre_list_drug, viewGroup, false);
            return new DrugViewHolder(convertView);
        } else if (viewType == 112) {
            // item以外的布局直接构造方法new出来即可
            return new DrugLoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof DrugViewHolder) {
            PreDeClinic.DrugInfo drugInfo = drugs.get(position);
            // Each bound drug is serialized to JSON with a new Gson instance and written to the
            // log on every bind.
            LogUtil.printLog("firstDrug " + new com.google.gson.Gson().toJson(drugInfo));

            final DrugViewHolder holder = (DrugViewHolder) viewHolder;
            holder.nameView.setText(""+drugInfo.drugName);
            // An empty or null attachName leaves only amount and unit, so 2 and 盒 give "2盒".
            // Otherwise two spaces and the attachName follow.
            if (TextUtils.isEmpty(drugInfo.attachName) || drugInfo.attachName == null) {
                holder.typeView.setText(drugInfo.amount + drugInfo.drugUnit);
            } else {
                holder.typeView.setText(drugInfo.amount + drugInfo.drugUnit + "  " + drugInfo.attachName);
            }

        } else if (viewHolder instanceof DrugLoadMoreHolder) {
            // These are overwritten on each footer bind, so the fields point at the last footer
            // bound.
            loadMoreText = ((DrugLoadMoreHolder) viewHolder).loadMoreText;
            loadingView = ((DrugLoadMoreHolder) viewHolder).loadingView;
            // If both flags are set, the loading text and spinner are shown.
            if (loading) {
                // Footer views come from the footer holder being bound.
                loadMoreText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                // Clears any animation that a previous loading bind of this holder started before
                // the view is hidden.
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

    public static class DrugLoadMoreHolder extends RecyclerView.ViewHolder {
        private final TextView loadMoreText;
        private final View loadingView;

        public DrugLoadMoreHolder(View injectView) {
            super(injectView);
            loadMoreText = injectView.findViewById(R.id.tv_bottom);
            loadingView = injectView.findViewById(R.id.iv_loading);
        }
    }

    @Override
    public int getItemCount() {
        // Size plus one while a flag is set: 3 drugs give 4 positions, the last being the footer.
        if (loading || noMore) {
            return drugs.size() + 1;
        } else {
            return drugs.size();
        }
    }

    public static class DrugViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView typeView;
        private final TextView docView;
        private final TextView diagnoseView;
        private final TextView timeView;
        private final TextView detailsView;
        private final TextView deleteView;
        private final TextView signView;

        /**
         * Views are looked up once per holder, so each bind reuses them without searching the
         * layout.
         */
        public DrugViewHolder(View itemView) {
            super(itemView);
            // 构造方法中, 其他布局直接findViewById即可。
            nameView = itemView.findViewById(R.id.tv_name);
            typeView = itemView.findViewById(R.id.tv_type);
            docView = itemView.findViewById(R.id.tv_doc);
            diagnoseView = itemView.findViewById(R.id.tv_diagnose);
            timeView = itemView.findViewById(R.id.tv_time);
            detailsView = itemView.findViewById(R.id.tv_details);
            deleteView = itemView.findViewById(R.id.tv_delete);
            signView = itemView.findViewById(R.id.tv_sign);
        }
    }

}
