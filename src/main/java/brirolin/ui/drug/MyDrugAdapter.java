/*
 * Lists the drugs of a prescription list entry in a RecyclerView, one PreListClinic.MyDrugObj per
 * row, using the item_pre_list_drug_check layout. As in the sibling adapters, getItemCount and
 * getItemViewType read the loading and noMore flags to decide whether one footer position of type
 * 112 follows the rows. onCreateViewHolder picks the holder by type, and onBindViewHolder fills
 * either the name and amount line or the footer's text and spinner.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.PreListClinic;
import modulebase.util.CommonUtil;

public class MyDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this with the caller's list, which is read directly rather than
     * copied.
     */
    private ArrayList<PreListClinic.MyDrugObj> drugs = new ArrayList<>();
    private int pageIndex = 0;
    private boolean loading = false;
    private boolean noMore = false;
    Resources resources;

    public MyDrugAdapter(ArrayList<PreListClinic.MyDrugObj> drugs, Resources resources, Context context) {
        this.drugs = drugs;
        this.context = context;
        this.resources = resources;
    }

    /**
     * 是否需要多放置一个item布局
     */
    @Override
    public int getItemViewType(int position) {
        // Positions below drugs.size() are rows (111). The single position at drugs.size() exists
        // only while a flag is set and is the footer (112).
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
            // Inflated against viewGroup but not attached, so RecyclerView adds the view itself
            // and the root's XML layout params are kept.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_pre_list_drug_check, viewGroup, false);
            return new MyDrugViewHolder(convertView);
        } else if (viewType == 112) {
            // item以外的布局直接构造方法new出来即可
            return new MyDrugLoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyDrugViewHolder) {
            // The position is a valid list index here, because only positions below drugs.size()
            // get a row holder.
            PreListClinic.MyDrugObj myDrug = drugs.get(position);

            final MyDrugViewHolder holder = (MyDrugViewHolder) viewHolder;
            // The "" prefix makes a String of drugsname; a null name shows as "null".
            holder.nameView.setText(""+myDrug.drugsname);
            // The count with its unit, then the spec after two spaces, as DrugAdapter shows its rows
            // ("1盒  47.5mg*7片"). A null field shows as "null".
            holder.typeView.setText(myDrug.itemnumber + myDrug.unit + "  " + myDrug.spec);

        } else if (viewHolder instanceof MyDrugLoadMoreHolder) {
            // These are overwritten on each footer bind to point at the footer views just bound.
            loadMoreText = ((MyDrugLoadMoreHolder) viewHolder).loadMoreText;
            loadingView = ((MyDrugLoadMoreHolder) viewHolder).loadingView;
            // If both flags are set, the loading text and spinner are shown.
            if (loading) {
                // Footer views come from the footer holder being bound.
                loadMoreText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                // Clears any animation left by an earlier loading bind of this holder before
                // hiding the view.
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

    public static class MyDrugLoadMoreHolder extends RecyclerView.ViewHolder {
        private final TextView loadMoreText;
        private final View loadingView;

        public MyDrugLoadMoreHolder(View injectView) {
            super(injectView);
            loadMoreText = injectView.findViewById(R.id.tv_bottom);
            loadingView = injectView.findViewById(R.id.iv_loading);
        }
    }

    @Override
    public int getItemCount() {
        if (loading || noMore) {
            // 3 drugs with a flag set give 4 positions, the last being the footer.
            return drugs.size() + 1;
        } else {
            return drugs.size();
        }
    }

    public static class MyDrugViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView typeView;
        private final TextView docView;
        private final TextView diagnoseView;
        private final TextView timeView;
        private final TextView detailsView;
        private final TextView deleteView;
        private final TextView signView;

        /**
         * Views are looked up once here, so binds reuse them.
         */
        public MyDrugViewHolder(View itemView) {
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
