/*
 * Lists the chosen AllergicClinic entries by drug name, each with a delete icon, and can append
 * one footer row. The loading and noMore flags drive both getItemCount and getItemViewType, so the
 * extra position and its footer type always match. onCreateViewHolder inflates the row or footer
 * layout for the view type, and onBindViewHolder either fills a drug row or updates the footer's
 * label and spinner. Delete taps go to the listener set through setItemClickListener, which
 * receives the tapped row's position.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.AllergicClinic;
import modulebase.util.CommonUtil;

public class ChosenPreDiagnoseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * After construction this field refers to the caller's list itself, so edits the caller makes
     * to that list appear after the next notify call.
     */
    private ArrayList<AllergicClinic> clinics = new ArrayList<>();
    private OnItemClickListener clickListener;
    private int selectedIndex = 0;

    private Context context;
    Resources resources;

    public ChosenPreDiagnoseAdapter(ArrayList<AllergicClinic> clinics, Resources resources, Context context) {
        this.clinics = clinics;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Both flags start false, which keeps the footer out of the count; either one being true adds
     * exactly one footer position.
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
        // View types other than 111 and 112 produce null, but getItemViewType never returns any
        // other value.
        if (viewType == 111) {
            return new ChosenPreDiagnoseViewHolder(View.inflate(context, R.layout.item_pre_diagnose_choosed, null));
        } else if (viewType == 112) {
            return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ChosenPreDiagnoseViewHolder) {
            AllergicClinic clinic = clinics.get(position);
            ChosenPreDiagnoseViewHolder viewHolder = (ChosenPreDiagnoseViewHolder) holder;


            // Prefixing an empty string makes a null drugName display as the text null rather than
            // pass null to setText.
            viewHolder.nameView.setText("" + clinic.drugName);
            // The listener is rebuilt on every bind and captures this bind's position, which is
            // sent to the listener on tap. Without a listener, the tap is ignored.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });

        } else if (holder instanceof LoadMoreViewHolder) {
            // Each footer bind overwrites the adapter's footer fields with this holder's views.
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
        // The count is the list size, plus one for the footer when loading or noMore is set: 6
        // drugs give 6, or 7 with the footer.
        if (!loading && !noMore) {
            return clinics.size();
        } else {
            return clinics.size() + 1;
        }
    }

    /**
     * Called with the adapter position of the row whose delete icon was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Each footer holder keeps its own views.
     */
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
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadingView;
    private TextView loadingText;

    /**
     * Holds the drug name text and delete icon of one chosen allergy row.
     */
    public static class ChosenPreDiagnoseViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView deleteButton;


        public ChosenPreDiagnoseViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            deleteButton = view.findViewById(R.id.iv_delete);
        }
    }


}
