/*
 * Lists AllergicClinic entries by drug name, where tapping a name reports its position to a
 * listener, and can show a footer while loading. getItemCount and getItemViewType read the same
 * loading and noMore flags to place the footer just after the last drug. The footer's label and
 * spinner are found when the footer is created and kept on the adapter. onBindViewHolder and
 * setLoading work on those kept views rather than on the holder being bound.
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
import brirolin.net.res.pre_clinic.AllergicClinic;
import modulebase.util.CommonUtil;

public class PreDiagnoseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list replaces this default in the constructor and is read directly from then
     * on.
     */
    private ArrayList<AllergicClinic> clinics = new ArrayList<>();
    private OnItemClickListener clickListener;
    private int selectedIndex = 0;

    private Context context;
    Resources resources;

    public PreDiagnoseAdapter(ArrayList<AllergicClinic> clinics, Resources resources, Context context) {
        this.clinics = clinics;
        this.context = context;
        this.resources = resources;
    }

    /**
     * loading changes through setLoading. Either flag adds one footer position after the drugs.
     */
    private boolean loading = false;
    private boolean noMore = false;

    @Override
    public int getItemViewType(int position) {
        if (loading) {
            if (position < clinics.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < clinics.size()) {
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
            return new PreDiagnoseViewHolder(View.inflate(context, R.layout.item_pre_diagnose, null));
        } else if (viewType == 112) {
            // The adapter keeps the views of the footer it created most recently. Since a holder
            // is always created before it is bound, the fields are set by the time
            // onBindViewHolder uses them.
            View view = View.inflate(context, R.layout.item_load_more_bottom, null);
            loadingText = view.findViewById(R.id.tv_bottom);
            loadingView = view.findViewById(R.id.iv_loading);
            return new LoadMoreViewHolder(view);
        } else {
            // getItemViewType yields only 111 and 112, so this null is not reached for positions
            // the adapter reports.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof PreDiagnoseViewHolder) {
            AllergicClinic clinic = clinics.get(position);
            PreDiagnoseViewHolder viewHolder = (PreDiagnoseViewHolder) holder;


            // The empty-string prefix turns a null drugName into the displayed text null.
            viewHolder.nameView.setText("" + clinic.drugName);

            // Tapping the name passes the position captured at bind time to the listener, if one
            // is set.
            viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });

        } else if (holder instanceof LoadMoreViewHolder) {
            // The footer text and spinner are driven from the views last assigned when a footer
            // was created.
            if (loading) {
                // These calls act on the adapter-level views, not on the holder passed in, so they
                // reach the footer created last.
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startAnimation(loadingView);
            } else if (noMore) {
                // For the end-of-list state, the animation is stopped before the spinner is hidden
                // and the end-of-list label is set.
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }


    }

    @Override
    public int getItemCount() {
        // The drug count, plus one while loading or noMore is set: 3 drugs give 3, or 4 with the
        // footer.
        if (!loading && !noMore) {
            return clinics.size();
        } else {
            return clinics.size() + 1;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clearing loading stops the stored spinner's animation, if a footer was ever created. The
     * full refresh then lets getItemCount add or remove the footer position.
     */
    public void setLoading(boolean isLoading) {
        loading = isLoading;
        if (!loading && loadingView != null) {
            loadingView.clearAnimation();
        }
        notifyDataSetChanged();
    }

    /**
     * Each new footer created by this adapter replaces the views below.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds no views of its own, because onCreateViewHolder stores the footer's views on the
         * adapter.
         */
        public LoadMoreViewHolder(View view) {
            super(view);
        }

    }
    /**
     * Held per PreDiagnoseAdapter instance.
     */
    private View loadingView;
    private TextView loadingText;
    /**
     * Holds only the drug name text, which also serves as the row's tap target.
     */
    public static class PreDiagnoseViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public PreDiagnoseViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
        }
    }



}
