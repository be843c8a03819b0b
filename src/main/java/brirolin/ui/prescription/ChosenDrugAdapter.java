/*
 * Lists the drugs already chosen for a prescription, each row showing name, specification, a dose
 * summary and quantity, with controls to decrease, increase, edit and remove. Each control only
 * reports the row position to an OnChosenDrugActionListener; nothing in this adapter changes
 * quantities or the list. Item rows use view type 111, and an optional footer row uses 112.
 * getItemCount and getItemViewType add that footer only while loading or noMore is set.
 * onBindViewHolder copies the footer holder's views into adapter fields before updating them.
 */
package brirolin.ui.prescription;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.retrofits.utils.JsonUtils;
import brirolin.R;
import brirolin.net.res.pre.GetDurgListRes;
import modulebase.util.CommonUtil;

/**
 * 已选药品
 */
public class ChosenDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadingView;
    private TextView bottomText;

    /**
     * The constructor replaces this with the caller's list by reference, so the caller's changes
     * show after a notify call.
     */
    private ArrayList<GetDurgListRes.DrugObj> items = new ArrayList<>();
    private Context context;
    Resources resources;
    private int selectedIndex = 0;
    private boolean loading = false, noMore = false;

    private OnChosenDrugActionListener listener;
    private ArrayList<GetDurgListRes.DrugObj> chosenDrugs = new ArrayList<>();

    public ChosenDrugAdapter(ArrayList<GetDurgListRes.DrugObj> data, Resources r, Context context) {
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
            convertView = View.inflate(context, R.layout.item_drug_choosed, null);
            viewHolder = new ChosenDrugAdapter.ChosenDrugViewHolder(convertView);
        } else if (viewType == 112) {
            convertView = View.inflate(context, R.layout.item_load_more_bottom, null);
            viewHolder = new ChosenDrugAdapter.LoadMoreViewHolder(convertView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ChosenDrugAdapter.ChosenDrugViewHolder){
            GetDurgListRes.DrugObj item = items.get(position);
            Log.e("fff", JsonUtils.toJson(item));
            ChosenDrugAdapter.ChosenDrugViewHolder viewHolder = (ChosenDrugAdapter.ChosenDrugViewHolder) holder;
            viewHolder.nameText.setText(item.title);
            // Concatenating with "" renders a null norms as "null" and any non-string value
            // through its toString.
            viewHolder.specText.setText(""+item.norms);
            // Joins frequency, single dose amount with its unit, and usage with semicolons; for
            // example, frequency "tid", amount 2, unit "mg" and usage "oral" give "tid;2mg;oral".
            // Any null part appears as the text "null".
            String doseStr = item.useFrequencyName
                    +";"
                    +item.singleDoseAmout
                    +item.singleDoseName
                    +";"
                    +item.drugUsageName;
            viewHolder.doseText.setText(doseStr);
            viewHolder.amountText.setText(""+item.amout);
            // The minus control reports onDecrease and the plus control reports onIncrease; both
            // pass the position captured when this row was bound.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onDecrease(position);
                    }
                }
            });
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onIncrease(position);
                    }
                }
            });
            viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onEdit(position);
                    }
                }
            });
            // Edit and remove likewise report only the bind-time position; the row stays on screen
            // until the list changes and the adapter is notified.
            viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onRemove(position);
                    }
                }
            });
        }else if(holder instanceof ChosenDrugAdapter.LoadMoreViewHolder){
            // Refreshed on each footer bind, so the fields refer to the footer currently bound.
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
        // Example: 3 items with noMore set give 4 rows, and position 3 returns 112 for the footer.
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
        // Must agree with getItemViewType: the footer row exists exactly when loading or noMore is
        // set.
        return loading || noMore ?items.size()+1:items.size();
    }

    public static class ChosenDrugViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private final TextView specText;
        private final TextView addButton;
        private final TextView deleteButton;
        private final TextView amountText;
        private final View removeIcon;
        private final View editIcon;
        private final TextView doseText;

        public ChosenDrugViewHolder(View itemView) {
            super(itemView);
            nameText  = itemView.findViewById(R.id.tv_name);
            specText = itemView.findViewById(R.id.tv_spec);
            addButton = itemView.findViewById(R.id.tv_add);
            deleteButton = itemView.findViewById(R.id.tv_delete);
            amountText = itemView.findViewById(R.id.tv_amount);
            doseText = itemView.findViewById(R.id.tv_dose);
            removeIcon = itemView.findViewById(R.id.iv_delete);
            editIcon = itemView.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Every callback receives the adapter position captured when the row was bound; the adapter
     * itself updates nothing in response.
     */
    public interface OnChosenDrugActionListener{
        void onRemove(int position);

        void onEdit(int position);

        void onIncrease(int position);

        void onDecrease(int position);
    }

    public void setOnChosenDrugActionListener(OnChosenDrugActionListener listener){
        this.listener = listener;
    }

    /**
     * Holds the footer's text and loading views in its own fields; onBindViewHolder copies them
     * into the adapter.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView bottomText;
        private final View loadingView;
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            bottomText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }
}
