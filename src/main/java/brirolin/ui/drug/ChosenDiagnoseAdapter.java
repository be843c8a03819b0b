/*
 * Shows the chosen DiagnoseClinic entries as rows, each with a name and a delete icon, and can add
 * one footer row after them. getItemCount and getItemViewType read the same loading and noMore
 * flags, so they agree on whether one extra position exists and that it is the footer.
 * onCreateViewHolder builds a row holder or a footer holder from the view type, and
 * onBindViewHolder fills it in. A tap on a delete icon reaches the listener given to
 * setItemClickListener, with that row's position.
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
import brirolin.net.res.pre_clinic.DiagnoseClinic;
import modulebase.util.CommonUtil;

public class ChosenDiagnoseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's own list object, so later
     * changes the caller makes to it show up once the adapter is notified.
     */
    private ArrayList<DiagnoseClinic> diagnoses = new ArrayList<>();
    private OnItemClickListener clickListener;
    private int selectedIndex = 0;

    private Context context;
    Resources resources;

    public ChosenDiagnoseAdapter(ArrayList<DiagnoseClinic> diagnoses, Resources resources, Context context) {
        this.diagnoses = diagnoses;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Either flag adds a footer at position diagnoses.size(). Both start false, so the adapter
     * starts with data rows only.
     */
    private boolean loading = false;
    private boolean noMore = false;

    @Override
    public int getItemViewType(int position) {
        if (loading) {
            if (position < diagnoses.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < diagnoses.size()) {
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
        // getItemViewType only returns 111 or 112, so the null branch is not reached for the
        // positions this adapter reports.
        if (viewType == 111) {
            return new ChosenDiagnoseViewHolder(View.inflate(context, R.layout.item_pre_diagnose_choosed, null));
        } else if (viewType == 112) {
            return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ChosenDiagnoseViewHolder) {
            DiagnoseClinic clinic = diagnoses.get(position);
            ChosenDiagnoseViewHolder viewHolder = (ChosenDiagnoseViewHolder) holder;

            // Concatenating with an empty string turns a null name into the text null instead of
            // passing null to setText.
            viewHolder.nameView.setText(""+clinic.diagnosisName);
            // The position is captured when the row is bound and passed on unchanged when the icon
            // is tapped. If no listener is set, the tap does nothing.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener!=null){
                        clickListener.onItemClick(position);
                    }
                }
            });

        } else if (holder instanceof LoadMoreViewHolder) {
            // The adapter-level footer fields are overwritten each time a footer is bound, so they
            // always point at the most recently bound footer.
            loadingText = ((LoadMoreViewHolder) holder).loadingText;
            loadingView = ((LoadMoreViewHolder) holder).loadingView;
            // Footer views come from the footer holder being bound.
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
        // The footer counts as one extra item only while loading or noMore is set: 4 diagnoses
        // give a count of 4, or 5 with the footer.
        if (!loading && !noMore) {
            return diagnoses.size();
        } else {
            return diagnoses.size() + 1;
        }
    }

    /**
     * Receives the adapter position of the row whose delete icon was tapped.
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
     * Row holder for one chosen diagnosis, holding the name text and the delete icon that
     * onBindViewHolder connects to the listener.
     */
    public static class ChosenDiagnoseViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView deleteButton;


        public ChosenDiagnoseViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            deleteButton = view.findViewById(R.id.iv_delete);
        }
    }



}
