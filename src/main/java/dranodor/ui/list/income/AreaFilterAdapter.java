/*
 * Shows a checkbox list of areas for filtering, in which the item at position 0 works as a
 * select-all entry. The selection lives in selectedItems, which starts as a copy of every item, so
 * all boxes begin checked. Each click edits the selection and rebinds the whole list, so item 0
 * and the rest stay in step. getSelectedCodes then turns the selection into a comma-separated
 * string of area codes.
 */
package dranodor.ui.list.income;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.LogUtil;

import dranodor.R;
import dranodor.net.res.aiyuhua.GetAreaRes;

public class AreaFilterAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private  ArrayList<GetAreaRes.GetAreaObj> items;
    /**
     * Holds the checked items in the order they were selected; membership is tested with contains
     * and remove, so it relies on the items' equals.
     */
    private  ArrayList<GetAreaRes.GetAreaObj> selectedItems=new ArrayList<>();

    private RecyclerView recyclerView;
    Resources resources;
    private Context context;

    public AreaFilterAdapter(ArrayList<GetAreaRes.GetAreaObj> items, Resources resources, Context context, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.resources = resources;
        this.recyclerView = recyclerView;
        selectedItems.clear();
        selectedItems.addAll(items);
    }

    /**
     * Refills the list given to the constructor in place and resets the selection to every item.
     * It does not notify the adapter, so rows refresh only when a notify call follows.
     */
    public  void setItems(ArrayList<GetAreaRes.GetAreaObj> items){
        this.items.clear();
        this.items.addAll(items);
        selectedItems.clear();
        selectedItems.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 111 is the only type getItemViewType returns, so every row gets a CheckViewHolder.
        if (viewType == 111) {
            return new AreaFilterAdapter.CheckViewHolder(View.inflate(context, R.layout.item_aiyuhua_dep, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof AreaFilterAdapter.CheckViewHolder){
            GetAreaRes.GetAreaObj item = items.get(position);
             if (selectedItems.contains(item)){
                 ( (AreaFilterAdapter.CheckViewHolder)viewHolder).checkBox.setChecked(true);
             }else{
                 LogUtil.log("sdddd");
                 (( AreaFilterAdapter.CheckViewHolder)viewHolder).checkBox.setChecked(false);
             }
             (( AreaFilterAdapter.CheckViewHolder)viewHolder).checkBox.setText(item.areaName);

             (( AreaFilterAdapter.CheckViewHolder)viewHolder).checkBox.setOnClickListener(new View.OnClickListener() {
                 // position and item are captured at bind time. The notify at the end rebinds
                 // every row, so each listener is replaced with current values.
                 @Override
                 public void onClick(View v) {
                     // the first item selects or clears all items
                     if(position==0){
                         if (selectedItems.contains(item)){
                             selectedItems.clear();
                         }else{
                             selectedItems.clear();
                             selectedItems.addAll(items);
                         }
                     }else{
                         // Unchecking any single item also drops item 0, since not every item is
                         // selected anymore.
                         if (selectedItems.contains(item)){
                             selectedItems.remove(item);
                             selectedItems.remove(items.get(0));
                         }else{
                             selectedItems.add(item);
                             // For 5 items, once the 4 non-zero items are all selected the size is
                             // 4, which equals 5 - 1, so item 0 is checked as well.
                             if(selectedItems.size()==items.size()-1){
                                 selectedItems.add(items.get(0));
                             }
                         }
                     }
                     notifyDataSetChanged();
                 }
             });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Walks selectedItems in selection order and skips entries with an empty areaCode. Codes A
     * then B give "A,B", and an empty selection gives an empty string.
     */
    public  String getSelectedCodes(){
        String selectedCodes="";
        for (int i=0;i<selectedItems.size();i++){
            GetAreaRes.GetAreaObj depObjDe= selectedItems.get(i);
            if (!TextUtils.isEmpty(depObjDe.areaCode)){
                    if (TextUtils.isEmpty(selectedCodes)){
                        selectedCodes=depObjDe.areaCode;
                    }else{
                        selectedCodes=selectedCodes+","+depObjDe.areaCode ;
                    }
            }
        }
        return  selectedCodes;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public  static  class  CheckViewHolder extends  RecyclerView.ViewHolder{
        private CheckBox checkBox;

        public CheckViewHolder(View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.cb_relationship);
        }
    }
}
