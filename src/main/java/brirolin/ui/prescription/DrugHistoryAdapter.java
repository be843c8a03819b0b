/*
 * Lists the drugs of one prescription as rows of name and usage, with an optional footer row for
 * the loading or end-of-list state. getItemViewType and getItemCount both read the loading and
 * noMore flags: with either one set, every drug gets a row and a footer follows at position
 * drugs.size(). With both clear, at most two drug rows are shown and there is no footer.
 * onBindViewHolder styles the second row as the end of the list, and a tap on a row is passed to
 * the DrugClickListener with that row's position.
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
import brirolin.net.res.pre.GetDurgListRes;
import modulebase.util.CommonUtil;

/**
 * 处方历史中的药品列表
 */
public class DrugHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the list object passed to the constructor, so changes the caller makes to that list
     * appear on the next rebind.
     */
    private ArrayList<GetDurgListRes.DrugObj> drugs = new ArrayList<>();
    private int position = 0;
    private boolean loading = false;
    private boolean noMore = false;
    private Context context;
    Resources resources;

    private DrugClickListener listener;

    public DrugHistoryAdapter(ArrayList<GetDurgListRes.DrugObj> drugs, Resources resources, Context context) {
        this.drugs = drugs;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(final int position) {
        // View type 111 is a drug row and 112 is the footer; a footer exists only at index
        // drugs.size(), the extra slot that getItemCount adds while loading or noMore is set.
        if (loading) {
            if (position < drugs.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < drugs.size()) {
                return 111;
            } else {
                return 112;
            }

        } else {
            // Without a footer, every position is a drug row.
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 111) {
            return new DrugViewHolder(View.inflate(context, R.layout.item_pre_drug_his_list, null));
        } else if (viewType == 112) {
            return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        } else {
            // getItemViewType returns only 111 or 112, so this branch is not reached.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof DrugViewHolder) {
            GetDurgListRes.DrugObj obj = drugs.get(position);
            // Row 1 is the last visible row when getItemCount caps the list at two, so its divider
            // is hidden and endLayout appears only if drugs were left out; for example, with 5
            // drugs rows 0 and 1 are shown, and row 1 shows endLayout because 5 > 2.
            if (position == 1) {
                ((DrugViewHolder) viewHolder).divider.setVisibility(View.GONE);
                if (drugs.size() > 2) {
                    ((DrugViewHolder) viewHolder).endLayout.setVisibility(View.VISIBLE);
                } else {
                    ((DrugViewHolder) viewHolder).endLayout.setVisibility(View.GONE);
                }
            } else {
                // Other rows keep their divider unless the list holds a single drug; for example,
                // with 3 drugs row 0 shows its divider and hides endLayout.
                if (drugs.size() == 1) {
                    ((DrugViewHolder) viewHolder).divider.setVisibility(View.GONE);
                } else {
                    ((DrugViewHolder) viewHolder).divider.setVisibility(View.VISIBLE);
                }
                ((DrugViewHolder) viewHolder).endLayout.setVisibility(View.GONE);
            }
            ((DrugViewHolder)viewHolder).nameText.setText(obj.drugName + "");
            // Joins dose amount and unit, frequency and usage with full-width semicolons, and ends
            // with an ASCII semicolon.
            String usage = obj.singleDoseAmount + obj.singleDoseName + "；" + obj.useFrequencyName + "；" + obj.useageName + ";";
            ((DrugViewHolder) viewHolder).usageText.setText(usage);
            ((DrugViewHolder) viewHolder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position this holder was bound with, not one looked up at
                        // tap time.
                        listener.onItemClick(position);
                    }
                }
            });
        } else if (viewHolder instanceof LoadMoreViewHolder) {
            loadingText = ((LoadMoreViewHolder) viewHolder).loadingText;
            loadingView = ((LoadMoreViewHolder) viewHolder).loadingView;
            // While loading, the footer shows the loading text and a running spinner; with only
            // noMore set, it stops the animation, hides the spinner and shows the end text.
            if (loading) {
                // Footer views come from the footer holder being bound.
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // With either flag set, all drugs plus one footer are counted; otherwise the count is
        // capped at two, so 1 drug gives 1 and 4 drugs give 2.
        if (loading || noMore) {
            return drugs.size() + 1;
        } else {
            if (drugs.size() >= 2) {
                return 2;
            } else {
                return drugs.size();
            }
        }
    }

    public void setListener(DrugClickListener listener) {
        this.listener = listener;
    }

    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private TextView loadingText;
    private View loadingView;

    /**
     * Footer holder over item_load_more_bottom, holding a status text and a spinner view.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView loadingText;
        private final View loadingView;

        public LoadMoreViewHolder(View v) {
            super(v);
            loadingText = v.findViewById(R.id.tv_bottom);
            loadingView = v.findViewById(R.id.iv_loading);
        }
    }

    /**
     * Drug row holder; divider and endLayout are switched per row in onBindViewHolder.
     */
    public static class DrugViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView usageText;
        private final View divider;
        private final View contentLayout;
        private final View endLayout;

        public DrugViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
            usageText = v.findViewById(R.id.tv_usage);
            divider = v.findViewById(R.id.view_bo);
            contentLayout = v.findViewById(R.id.rl_content);
            endLayout = v.findViewById(R.id.rl_end);
        }
    }

    /**
     * Receives the adapter position of the tapped drug row.
     */
    public interface DrugClickListener {
        void onItemClick(int position);
    }
}
