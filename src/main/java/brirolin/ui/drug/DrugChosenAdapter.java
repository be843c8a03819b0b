/*
 * Shows chosen drug entries as RecyclerView rows with name, specification, a dose line and a
 * read-only amount, plus one footer row for load-more state. Binding reads each DrugClinic from
 * items. Taps on the add, reduce, edit and remove controls go only to the DrugChosenListener as
 * list positions, so any change to the list and the refresh after it are left to that listener.
 * The footer appears only while loading or noMore is true.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.DrugClinic;
import modulebase.util.CommonUtil;
import com.retrofits.utils.JsonUtils;

public class DrugChosenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<DrugClinic> items = new ArrayList<>();
    private ArrayList<DrugClinic> chosenItems = new ArrayList<>();
    private int footerMode = 0;
    private boolean loading = false;
    private boolean noMore = false;
    private Context context;
    Resources resources;
    private DrugChosenListener listener;
    /**
     * The caller's list itself is kept, so changes made to it by the listener show on the next
     * notify call.
     */
    public DrugChosenAdapter(ArrayList<DrugClinic> dataSet , Resources r, Context c) {
        this.items = dataSet;
        this.context = c;
        resources = r;
    }
    @Override
    public int getItemViewType(int position) {
        // Type 111 is a drug row and 112 the footer. With 3 items and noMore true, positions 0 to
        // 2 are rows and position 3 is the footer. With both flags false, every position is a row.
        if (loading) {
            return position < items.size() ? 111 : 112;
        } else if (noMore) {
            return position < items.size() ? 111 : 112;
        } else {
            return 111;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 111 and 112 are produced by getItemViewType, so the null return is not reached
        // through it.
        if (viewType==111){
            return new DrugViewHolder(View.inflate(context, R.layout.item_drug_choosed, null));
        }else if(viewType==112){
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DrugViewHolder){
            DrugClinic item=items.get(position);
            Log.e("fff", JsonUtils.toJson(item));
            DrugViewHolder h= (DrugViewHolder) holder;
            h.nameText.setText(item.name);
            h.specText.setText(""+item.specification);
            // For freqName "bid", dose "5", doseUnit "mg" and usageName "oral", the line reads
            // "bid;5mg;oral". A non-empty attchName is added after a comma, but unlike the herbal
            // list the name is left without it.
            String dose=item.freqName+";"+item.dose+item.doseUnit+";"+item.usageName;
            //处理附注
            if(!TextUtils.isEmpty(item.attchName)){
                dose=dose+","+item.attchName;
            }
            h.doseText.setText(dose);
            // The amount is display-only here. It changes only when the item changes and the row
            // is bound again.
            h.amountText.setText(""+item.amout);
            // The click listeners report the position captured at this bind. A tap on deleteText
            // is reported as onReduce, not onRemove.
            h.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onReduce(position);
                    }
                }
            });
            h.addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onAdd(position);
                    }
                }
            });
            h.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onEdit(position);
                    }
                }
            });
            h.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onRemove(position);
                    }
                }
            });
        }else if (holder instanceof LoadMoreHolder) {
            // The footer is filled from the bound holder's own views. With neither flag set, the
            // views keep whatever they last showed.
            LoadMoreHolder f = (LoadMoreHolder) holder;
            if (loading) {
                f.footerText.setText("正在加载...");
                f.loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startRotation(f.loadingView);
            } else if (noMore) {
                f.loadingView.clearAnimation();
                f.loadingView.setVisibility(View.GONE);
                f.footerText.setText("没有更多了");

            }
        }
    }
    @Override
    public int getItemCount() {
        // One extra slot for the footer whenever either flag is set, matching the position
        // getItemViewType gives 112.
        if (loading||noMore) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }
    public static class DrugViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private final TextView specText;
        private final TextView addText;
        private final TextView deleteText;
        private final TextView amountText;
        private final TextView doseText;
        private final View deleteIcon;
        private final View editIcon;
        public DrugViewHolder(View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.tv_name);
            specText=itemView.findViewById(R.id.tv_spec);
            addText=itemView.findViewById(R.id.tv_add);
            deleteText=itemView.findViewById(R.id.tv_delete);
            amountText=itemView.findViewById(R.id.tv_amount);
            doseText=itemView.findViewById(R.id.tv_dose);
            deleteIcon=itemView.findViewById(R.id.iv_delete);
            editIcon=itemView.findViewById(R.id.iv_edit);
        }
    }

    public static class LoadMoreHolder extends RecyclerView.ViewHolder {
        private final TextView footerText;
        private final View loadingView;
        public LoadMoreHolder(View itemView) {
            super(itemView);
            // Each holder keeps its own footer views.
            footerText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }
    /**
     * deleteIcon fires onRemove, editIcon fires onEdit, addText fires onAdd and deleteText fires
     * onReduce, each with the row's list index.
     */
    public interface DrugChosenListener{
        void onRemove(int position);
        void onEdit(int position);
        void onAdd(int position);
        void onReduce(int position);

    }
    public void setOnDrugActionListener(DrugChosenListener l){
        this.listener=l;
    }
}
