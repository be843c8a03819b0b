/*
 * Lists DiagnoseClinic entries by diagnosis name, where tapping a name reports its position to a
 * listener, and shows a loading footer while setLoading(true) is in effect. getItemCount and
 * getItemViewType read the same loading and noMore flags, so the footer takes exactly the one
 * position after the last diagnosis. setLoading changes the flag and refreshes the whole list,
 * which adds or removes the footer. When the footer is bound, its label and spinner are updated to
 * show loading or end-of-list.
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
import brirolin.net.res.pre_clinic.DiagnoseClinic;
import modulebase.util.CommonUtil;

public class DiagnoseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor; the adapter reads that same list object,
     * so the caller must notify the adapter after changing it.
     */
    private ArrayList<DiagnoseClinic> diagnoses = new ArrayList<>();
    private OnItemClickListener clickListener;
    private int selectedIndex = 0;

    private Context context;
    Resources resources;

    public DiagnoseAdapter(ArrayList<DiagnoseClinic> diagnoses, Resources resources, Context context) {
        this.diagnoses = diagnoses;
        this.context = context;
        this.resources = resources;
    }

    /**
     * loading is changed through setLoading. While either flag is true, the footer follows the
     * last diagnosis.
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
        // getItemViewType produces only 111 and 112, so the null return is not reached through
        // this adapter's own positions.
        if (viewType == 111) {
            return new DiagnoseViewHolder(View.inflate(context, R.layout.item_pre_diagnose, null));
        } else if (viewType == 112) {
            return new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof DiagnoseViewHolder) {
            DiagnoseClinic clinic = diagnoses.get(position);
            DiagnoseViewHolder viewHolder = (DiagnoseViewHolder) holder;


            // The empty-string prefix makes a null diagnosisName show as the text null.
            viewHolder.nameView.setText(""+clinic.diagnosisName);

            // The name text itself receives the tap, and the captured bind-time position is passed
            // to the listener. With no listener set, the tap does nothing.
            viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });

        } else if (holder instanceof LoadMoreViewHolder) {
            // Binding a footer stores its views in the adapter fields so that setLoading can later
            // stop the spinner.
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
        // Returns the diagnosis count, plus one for the footer while loading or noMore is set.
        if (!loading && !noMore) {
            return diagnoses.size();
        } else {
            return diagnoses.size() + 1;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Turning loading off stops the animation on the last bound footer's spinner, if a footer has
     * been bound. The full refresh then re-evaluates getItemCount: with 4 diagnoses and noMore
     * false, setLoading(true) makes the count 5, and setLoading(false) makes it 4 again.
     */
    public void setLoading(boolean isLoading) {
        loading = isLoading;
        if (!loading && loadingView != null) {
            loadingView.clearAnimation();
        }
        notifyDataSetChanged();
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
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadingView;
    private TextView loadingText;

    /**
     * Holds only the diagnosis name text, which doubles as the tap target.
     */
    public static class DiagnoseViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public DiagnoseViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
        }
    }



}
