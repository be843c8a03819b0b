/*
 * Shows the chosen herbal drug entries as RecyclerView rows, each with its name, specification, a
 * dose line and an editable amount, and can add one footer row for load-more state. Binding reads
 * each DrugClinic from items. Text typed into the amount field is written straight back into that
 * entry through a TextWatcher kept on the view holder. Taps on the add, reduce, edit and remove
 * controls are only forwarded as list positions to the ChineseDrugChosenListener set by
 * setOnDrugActionListener; this adapter does not change the list for them. The footer appears only
 * while loading or noMore is true.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.DrugClinic;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import com.google.gson.Gson;
import com.retrofits.utils.JsonUtils;

public class ChineseDrugChosenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadingView;
    private TextView footerText;
    private ArrayList<DrugClinic> items = new ArrayList<>();
    private ArrayList<DrugClinic> chosenItems = new ArrayList<>();
    private int footerMode = 0;
    private boolean loading = false;
    private boolean noMore = false;
    private Context context;
    Resources resources;
    private ChineseDrugChosenListener listener;
    /**
     * The caller's list itself is kept, not a copy, so amount edits land in that same list.
     * Changes the caller makes to it are shown after a notify call.
     */
    public ChineseDrugChosenAdapter(ArrayList<DrugClinic> dataSet , Resources r, Context c) {
        this.items = dataSet;
        this.context = c;
        resources = r;
    }
    @Override
    public int getItemViewType(int position) {
        // Type 111 is a drug row and 112 the footer. With 5 items and loading true, positions 0 to
        // 4 give 111 and position 5 gives 112. With both flags false, every position is a row.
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
        // getItemViewType produces only 111 and 112, so the null return is not reached through it.
        // Rows are inflated with no parent view.
        if (viewType==111){
            return new ChineseDrugViewHolder(View.inflate(context, R.layout.item_drug_choosed_chinese, null));
        }else if(viewType==112){
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChineseDrugViewHolder){
            DrugClinic item=items.get(position);
            // Every bind logs the whole item as JSON at error level under the tag "fff".
            Log.e("fff", JsonUtils.toJson(item));
            ChineseDrugViewHolder h= (ChineseDrugViewHolder) holder;
            h.nameText.setText(item.name);
            h.specText.setText(""+item.specification);
            // For freqName "tid", dose "10", doseUnit "g" and usageName "oral", the line reads
            // "tid;10g;oral". A non-empty attchName "x" makes it "tid;10g;oral,x" and the name
            // "name(x)".
            String dose=item.freqName+";"+item.dose+item.doseUnit+";"+item.usageName;
            //处理附注
            if(!TextUtils.isEmpty(item.attchName)){
                dose=dose+","+item.attchName;
                h.nameText.setText(item.name+"("+item.attchName+")");
            }
            h.doseText.setText(dose);
            // The previous watcher is detached first so setting the text here does not write
            // into the row that watcher was bound to.
            if (h.amountWatcher != null) {
                h.amountEdit.removeTextChangedListener(h.amountWatcher);
            }
            // The new watcher is added only after this line, so filling the field from the item
            // does not fire it and write the same value back.
            h.amountEdit.setText(""+item.amout);
            // Each click listener reports the position captured at this bind, while the amount
            // watcher looks up the holder's current position. A tap on deleteText is reported as
            // onReduce, not onRemove.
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
            // Each bind replaces the watcher held by this view holder.
            h.amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Reads the list by the holder's current adapter position.
                    int pos = h.getAdapterPosition();
                    // NO_POSITION is returned while the holder is detached or its position is
                    // pending. An index at or past items.size() has no entry to update.
                    if (pos == RecyclerView.NO_POSITION || pos >= items.size()) {
                        return;
                    }
                    DrugClinic mData=items.get(pos);
                    // The text is stored as typed minus surrounding spaces, so an empty field
                    // stores "" and no number check is made.
                    mData.amout=""+((ChineseDrugViewHolder)holder).amountEdit.getText().toString().trim();
                    // mData was changed in place, so this puts back the same object the list
                    // already holds.
                    items.set(pos,mData);
                    LogUtil.print("mTimeList "+new Gson().toJson(items));

                }
            };
            h.amountEdit.addTextChangedListener(h.amountWatcher);
        }else if (holder instanceof LoadMoreHolder) {
            // The footer views are also kept in adapter fields, replaced each time a footer is
            // bound.
            footerText = ((LoadMoreHolder) holder).footerText;
            loadingView = ((LoadMoreHolder) holder).loadingView;
            if (loading) {
                footerText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startRotation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                footerText.setText("没有更多了");

            }
        }
    }
    @Override
    public int getItemCount() {
        // One extra slot is counted for the footer whenever either flag is set, which matches the
        // positions getItemViewType gives 112.
        if (loading||noMore) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }
    public static class ChineseDrugViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private final TextView specText;
        private final TextView addText;
        private final TextView deleteText;
        private final EditText amountEdit;
        private final TextView doseText;
        private final View deleteIcon;
        private final View editIcon;
        /**
         * The watcher currently attached to amountEdit. It is kept so the next bind can detach it
         * before reusing the row.
         */
        private TextWatcher amountWatcher;
        public ChineseDrugViewHolder(View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.tv_name);
            specText=itemView.findViewById(R.id.tv_spec);
            addText=itemView.findViewById(R.id.tv_add);
            deleteText=itemView.findViewById(R.id.tv_delete);
            amountEdit=itemView.findViewById(R.id.tv_amount);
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
            footerText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }
    /**
     * Positions are indexes into the adapter's list at bind time. deleteIcon fires onRemove,
     * editIcon fires onEdit, addText fires onAdd and deleteText fires onReduce.
     */
    public interface ChineseDrugChosenListener{
        void onRemove(int position);
        void onEdit(int position);
        void onAdd(int position);
        void onReduce(int position);

    }
    public void setOnDrugActionListener(ChineseDrugChosenListener l){
        this.listener=l;
    }

}
