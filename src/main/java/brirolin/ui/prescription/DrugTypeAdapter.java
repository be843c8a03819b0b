/*
 * Shows drug categories as a selectable list. Each row shows the category name and a badge
 * counting the drugs in the drugs list that belong to it. Tapping a row reports its position to an
 * OnDrugTypeClickListener, then marks that row selected and rebinds all rows. setDrugs replaces
 * the drug list used for the counts, and each bind recounts and stores the count on the category
 * object.
 */
package brirolin.ui.prescription;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre.GetDrugTypeListRes;
import brirolin.net.res.pre.GetDurgListRes;

public class DrugTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list by reference, so counts written during
     * binding land in the caller's category objects.
     */
    private ArrayList<GetDrugTypeListRes.DrugTypeObj> types = new ArrayList<>();
    private Context context;
    Resources resources;
    /**
     * Index of the highlighted row; it starts at 0, so the first category is highlighted before
     * any tap.
     */
    private int selectedIndex = 0;
    private ArrayList<GetDurgListRes.DrugObj> drugs = new ArrayList<>();

    private OnDrugTypeClickListener listener;

    public DrugTypeAdapter(ArrayList<GetDrugTypeListRes.DrugTypeObj> data, Resources r, Context context) {
        this.types = data;
        this.context = context;
        this.resources = r;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View convertView = null;
        if (viewType == 111) {
            convertView = View.inflate(context, R.layout.item_drug_first, null);
            viewHolder = new DrugTypeAdapter.DrugTypeViewHolder(convertView);
        }
        return viewHolder;
    }

    public void setDrugs(ArrayList<GetDurgListRes.DrugObj> list){
        // A null or empty list is ignored and the counts stay as they were, so the drugs list
        // cannot be emptied through this method.
        if(list!=null && list.size()>0){
            drugs.clear();
            drugs.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof DrugTypeAdapter.DrugTypeViewHolder){
            GetDrugTypeListRes.DrugTypeObj item = types.get(position);
            int amount = 0;
            // Example: for drugs whose parentClassificationId values are A, A and B, category A
            // counts 2 and category B counts 1. Each drug must have a non-null
            // parentClassificationId, or equals throws NullPointerException.
            if(drugs != null && drugs.size()>0){
                for(GetDurgListRes.DrugObj e : drugs){
                    if(e.parentClassificationId.equals(item.id)){
                        amount++;
                    }
                }
            }
            // The count is stored on the category object itself; types.set puts the same object
            // back at the same index.
            item.amout = amount;
            types.set(position, item);
            DrugTypeViewHolder viewHolder = (DrugTypeViewHolder) holder;
            viewHolder.amountText.setText(""+item.amout);
            // A zero count hides the badge instead of showing 0.
            if(item.amout == 0){
                viewHolder.amountText.setVisibility(View.GONE);
            }else{
                viewHolder.amountText.setVisibility(View.VISIBLE);
            }
            // The selected row gets the highlight text color, a white background and the visible
            // selection line. Other rows get the default text color, a different background, and
            // an invisible line that still keeps its space.
            if (selectedIndex == position) {
                viewHolder.titleText.setTextColor(Color.parseColor("#FE4847"));
                viewHolder.titleText.setBackgroundColor(Color.parseColor("#ffffff"));
                viewHolder.selectionLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleText.setTextColor(resources.getColor(R.color.black33));
                viewHolder.titleText.setBackgroundColor(Color.parseColor("#F5F5F5"));
                viewHolder.selectionLine.setVisibility(View.INVISIBLE);
            }
            String  text= item.name;
            // An empty or null name sets empty text, so a reused holder does not keep a previous
            // row's name.
            if (!TextUtils.isEmpty(text)) {
                viewHolder.titleText.setText(text);
            } else {
                viewHolder.titleText.setText("");
            }
            viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before the selection moves and the rows rebind.
                    if(listener != null){
                        listener.onTypeClick(position);
                    }
                    selectedIndex = position;
                    // A full rebind redraws both the previously selected row and the new one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type; onCreateViewHolder handles only 111.
        return 111;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public static class DrugTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private final TextView amountText;
        private final View selectionLine;

        public DrugTypeViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            amountText  = itemView.findViewById(R.id.tv_amount);
            selectionLine =  itemView.findViewById(R.id.view);
        }
    }

    public interface OnDrugTypeClickListener{
        void onTypeClick(int position);
    }

    public void setOnTypeClickListener(OnDrugTypeClickListener listener){
        this.listener = listener;
    }
}
