/*
 * Lists the diagnoses already chosen, each row showing the diagnosis name with a delete icon that
 * reports its position to an OnChosenDiagnoseClickListener. getItemCount and getItemViewType agree
 * on a layout where the loading or noMore flag adds one footer row after the items. Item rows use
 * type 111 and the footer uses 112, and onCreateViewHolder inflates by that type. The footer's
 * views are stored in adapter fields by the LoadMoreViewHolder constructor, and onBindViewHolder
 * updates them from the flags.
 */
package brirolin.ui.prescription;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre.GetDiagnoseRes;
import modulebase.util.CommonUtil;

public class ChosenDiagnoseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer views of this adapter; they hold whichever LoadMoreViewHolder was created last.
     */
    private View loadingView;
    private TextView bottomText;

    /**
     * The constructor replaces this initial list with the caller's list by reference, so changes
     * the caller makes to it show after a notify call.
     */
    private ArrayList<GetDiagnoseRes.GetDiagnoseObj> items = new ArrayList<>();
    private Context context;
    Resources resources;
    private int position = 0;
    private boolean loading = false, noMore = false;

    private ChosenDiagnoseAdapter.OnChosenDiagnoseClickListener listener;

    public ChosenDiagnoseAdapter(ArrayList<GetDiagnoseRes.GetDiagnoseObj> data, Resources r, Context context) {
        this.items = data;
        this.context = context;
        this.resources = r;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View convertView = null;
        // Types come only from getItemViewType; a value other than 111 or 112 would leave the
        // returned holder null.
        if (viewType == 111) {
            convertView = View.inflate(context, R.layout.item_pre_diagnose_choosed, null);
            viewHolder = new ChosenDiagnoseAdapter.ChosenDiagnoseViewHolder(convertView);
        } else if (viewType == 112) {
            convertView = View.inflate(context, R.layout.item_load_more_bottom, null);
            viewHolder = new ChosenDiagnoseAdapter.LoadMoreViewHolder(convertView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ChosenDiagnoseAdapter.ChosenDiagnoseViewHolder){
            GetDiagnoseRes.GetDiagnoseObj item = items.get(position);
            ChosenDiagnoseAdapter.ChosenDiagnoseViewHolder viewHolder = (ChosenDiagnoseAdapter.ChosenDiagnoseViewHolder) holder;
            // Concatenating with "" turns a null dicName into the text "null" instead of passing
            // null to setText.
            viewHolder.nameText.setText("" + item.dicName);
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // Reports the position captured when this row was bound, not one looked up
                        // at click time.
                        listener.onItemClick(position);
                    }
                }
            });
        }else if(holder instanceof ChosenDiagnoseAdapter.LoadMoreViewHolder){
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
        // Example: 4 items with loading set give 5 rows; positions 0 to 3 return 111 and position
        // 4 returns 112.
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
        // Must stay in step with getItemViewType: there is one extra row exactly when loading or
        // noMore is set.
        return loading || noMore ?items.size()+1:items.size();
    }

    public static class ChosenDiagnoseViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final ImageView deleteIcon;

        public ChosenDiagnoseViewHolder(View itemView) {
            super(itemView);
            nameText  = itemView.findViewById(R.id.tv_name);
            deleteIcon  = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnChosenDiagnoseClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ChosenDiagnoseAdapter.OnChosenDiagnoseClickListener listener){
        this.listener = listener;
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            // These assignments write the outer adapter's fields, which is why this holder is an
            // inner, non-static class.
            bottomText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }
}
