/*
 * Shows a checkbox list of patient types for filtering, in which the item at position 0 works as a
 * select-all entry. The selection lives in selectedItems, which starts as a copy of every item, so
 * all boxes begin checked. Each click edits the selection and rebinds the whole list, so item 0
 * and the rest stay in step. getSelectedCodes joins the keys of the selected types with commas.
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
import dranodor.net.res.aiyuhua.GetPatTypeRes;

public class PatTypeFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private  ArrayList<GetPatTypeRes.GetPatTypeDe> items;
    /**
     * Holds the checked types in the order they were selected; contains and remove rely on the
     * items' equals.
     */
    private  ArrayList<GetPatTypeRes.GetPatTypeDe> selectedItems=new ArrayList<>();

    private RecyclerView recyclerView;
    Resources resources;
    private Context context;

    public PatTypeFilterAdapter(ArrayList<GetPatTypeRes.GetPatTypeDe> items, Resources resources, Context context, RecyclerView recyclerView) {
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
    public  void setItems(ArrayList<GetPatTypeRes.GetPatTypeDe> items){
        this.items.clear();
        this.items.addAll(items);
        selectedItems.clear();
        selectedItems.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 111 is the only type getItemViewType returns, so every row gets a CheckViewHolder.
        if (viewType == 111) {
            return new PatTypeFilterAdapter.CheckViewHolder(View.inflate(context, R.layout.item_aiyuhua_dep, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof PatTypeFilterAdapter.CheckViewHolder){
            GetPatTypeRes.GetPatTypeDe item = items.get(position);
             if (selectedItems.contains(item)){
                 ( (PatTypeFilterAdapter.CheckViewHolder)viewHolder).checkBox.setChecked(true);
             }else{
                 LogUtil.log("sdddd");
                 (( PatTypeFilterAdapter.CheckViewHolder)viewHolder).checkBox.setChecked(false);
             }
             (( PatTypeFilterAdapter.CheckViewHolder)viewHolder).checkBox.setText(item.label);

             (( PatTypeFilterAdapter.CheckViewHolder)viewHolder).checkBox.setOnClickListener(new View.OnClickListener() {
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
                         // Unchecking any single type also drops item 0, since not every item is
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
     * Walks selectedItems in selection order and skips entries with an empty key. Keys 1 then 3
     * give "1,3", and an empty selection gives an empty string.
     */
    public  String getSelectedCodes(){
        String selectedCodes="";
        for (int i=0;i<selectedItems.size();i++){
            GetPatTypeRes.GetPatTypeDe depObjDe= selectedItems.get(i);
            if (!TextUtils.isEmpty(depObjDe.key)){
                    if (TextUtils.isEmpty(selectedCodes)){
                        selectedCodes=depObjDe.key;
                    }else{
                        selectedCodes=selectedCodes+","+depObjDe.key ;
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
