/*
 * Lists diagnosis options, each row a clickable name that reports its position to an
 * OnDiagnoseClickListener. While loading or noMore is set, a footer row (view type 112) follows
 * the items, and item rows use type 111. setLoading toggles the loading flag, stops the footer
 * animation when loading ends, and rebinds everything, so the footer appears, changes or vanishes.
 * onBindViewHolder keeps the adapter's footer fields pointing at the bound footer holder, so
 * setLoading can reach its animating view.
 */
package brirolin.ui.prescription;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre.GetDiagnoseRes;
import modulebase.util.CommonUtil;

public class DiagnoseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadingView;
    private TextView bottomText;

    /**
     * The constructor replaces this with the caller's list by reference, so the caller's additions
     * show after setLoading or another notify call.
     */
    private ArrayList<GetDiagnoseRes.GetDiagnoseObj> items = new ArrayList<>();
    private Context context;
    Resources resources;
    private int position = 0;
    private boolean loading = false, noMore = false;

    private DiagnoseAdapter.OnDiagnoseClickListener listener;

    public DiagnoseAdapter(ArrayList<GetDiagnoseRes.GetDiagnoseObj> data, Resources r, Context context) {
        this.items = data;
        this.context = context;
        this.resources = r;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View convertView = null;
        // A type other than 111 or 112 leaves the returned holder null.
        if (viewType == 111) {
            convertView = View.inflate(context, R.layout.item_pre_diagnose, null);
            viewHolder = new DiagnoseAdapter.DiagnoseViewHolder(convertView);
        } else if (viewType == 112) {
            convertView = View.inflate(context, R.layout.item_load_more_bottom, null);
            viewHolder = new DiagnoseAdapter.LoadMoreViewHolder(convertView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof DiagnoseAdapter.DiagnoseViewHolder){
            GetDiagnoseRes.GetDiagnoseObj item = items.get(position);
            DiagnoseViewHolder viewHolder = (DiagnoseViewHolder) holder;
            // Concatenating with "" shows a null dicName as "null".
            viewHolder.nameText.setText("" + item.dicName);
            // Only the name text takes the click, not the whole row; the listener gets the
            // position captured at bind time.
            viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
        }else if(holder instanceof DiagnoseAdapter.LoadMoreViewHolder){
            // Saved so that setLoading can clear the animation on this view after loading ends.
            bottomText = ((LoadMoreViewHolder) holder).bottomText;
            loadingView = ((LoadMoreViewHolder) holder).loadingView;
            // When both flags are set, the loading state wins.
            if(loading){
                bottomText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            }else if(noMore){
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                bottomText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 items with loading set give 11 rows, and position 10 returns 112.
        if (loading) {
            return position < items.size() ? 111 : 112;
        } else if (noMore) {
            return position <items.size() ? 111 : 112;
        } else {
            return 111;
        }
    }

    @Override
    public int getItemCount() {
        // Must stay in step with getItemViewType: there is one extra footer row exactly when
        // loading or noMore is set.
        return loading || noMore ?items.size()+1:items.size();
    }

    public static class DiagnoseViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;

        public DiagnoseViewHolder(View itemView) {
            super(itemView);
            nameText  = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnDiagnoseClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(DiagnoseAdapter.OnDiagnoseClickListener listener){
        this.listener = listener;
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView bottomText;
        private final View loadingView;
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            bottomText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    /**
     * Because loading wins over noMore, turning loading off with noMore set rebinds the footer as
     * the "no more" row; with neither flag set the footer row disappears.
     */
    public void setLoading(boolean val){
        loading = val;
        if(!loading){
            // loadingView is null until a footer has been bound, which only happens while a flag
            // adds the footer row.
            if(loadingView!=null){
                loadingView.clearAnimation();
            }
        }
        // A full rebind is needed because the row count changes by one whenever the footer appears
        // or vanishes.
        notifyDataSetChanged();
    }
}
