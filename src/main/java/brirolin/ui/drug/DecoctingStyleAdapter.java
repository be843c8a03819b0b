/*
 * Shows decocting styles as a single-choice list: each row has a label and a checkbox, and one row
 * at a time can be checked. Tapping a row stores its position in selectedPosition and rebinds
 * every row, so onBindViewHolder checks only that row and unchecks the rest. The caller reads the
 * choice with getSelectedPosition. getItemCount and getItemViewType share the loading and noMore
 * flags to decide whether one footer row follows the styles.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.DecoctingDrugStyleRes;
import modulebase.util.CommonUtil;

public class DecoctingStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor swaps this default for the caller's list, which is used directly rather than
     * copied.
     */
    private ArrayList<DecoctingDrugStyleRes> styles = new ArrayList<>();
    /**
     * -1 means no style is chosen yet. Any value from 0 upward is the adapter position of the
     * checked row.
     */
    private int selectedPosition =-1;

    private Context context;
    Resources resources;

    public DecoctingStyleAdapter(ArrayList<DecoctingDrugStyleRes> styles, Resources resources, Context context) {
        this.styles = styles;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Either flag being true adds one footer position after the styles. Both start false.
     */
    private boolean loading = false;
    private boolean noMore = false;

    @Override
    public int getItemViewType(int position) {
        if (loading) {
            if (position < styles.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < styles.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Only the two view types from getItemViewType reach here, so the null branch does not
            // occur for positions this adapter reports.
            return new DecoctingStyleViewHolder(View.inflate(context, R.layout.item_doc_decocting_style, null));
        } else if (viewType == 112) {
            return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof DecoctingStyleViewHolder) {
            DecoctingDrugStyleRes res = styles.get(position);
            DecoctingStyleViewHolder viewHolder = (DecoctingStyleViewHolder) holder;

            viewHolder.nameView.setText(res.dicValue + "  ");
            // The checkbox is made non-clickable so it cannot toggle itself. Its state is set only
            // from selectedPosition here, and taps are handled by the row's contentView.
            viewHolder.checkBox.setClickable(false);
            // Because holders are reused, every bind must set the checked state explicitly;
            // otherwise a recycled holder would keep the tick from its previous row.
            if (position==selectedPosition){
                viewHolder.checkBox.setChecked(true);
            }else {
                viewHolder.checkBox.setChecked(false);
            }
            // Tapping a row selects it and rebinds every row. With row 1 checked, a tap on row 4
            // sets selectedPosition to 4, so row 4 gets the tick and row 1 loses it. Tapping the
            // checked row again leaves it checked.
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });




        } else if (holder instanceof LoadMoreViewHolder) {
            // The adapter-level footer fields are repointed to this holder's views on each footer
            // bind.
            loadingText = ((LoadMoreViewHolder) holder).loadingText;
            loadingView = ((LoadMoreViewHolder) holder).loadingView;
            if (loading) {
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }


    }

    @Override
    public int getItemCount() {
        // Adds one to the style count only while a footer is shown: 5 styles give 5, or 6 when
        // loading or noMore is set.
        if (!loading && !noMore) {
            return styles.size();
        } else {
            return styles.size() + 1;
        }
    }


    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView loadingText;
        private final View loadingView;
        public LoadMoreViewHolder(View view) {
            super(view);
            loadingText = view.findViewById(R.id.tv_bottom);
            loadingView = view.findViewById(R.id.iv_loading);
        }

    }

    /**
     * Returns -1 until a row has been tapped, and afterwards the position of the last tapped row.
     */
    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadingView;
    private TextView loadingText;

    /**
     * Row holder for one style: the label, the checkbox that shows the selection, and the
     * contentView that receives taps.
     */
    public static class DecoctingStyleViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final CheckBox checkBox;
        private final View contentView;


        public DecoctingStyleViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_doc_name);
            checkBox=view.findViewById(R.id.cb);
            contentView = view.findViewById(R.id.rl_content);
        }
    }


}
