/*
 * Shows a checkbox list of departments for filtering, in which the item at position 0 works as a
 * select-all entry. The selection lives in selectedItems, which starts as a copy of every item, so
 * all boxes begin checked. Each click edits the selection and rebinds the whole list, so item 0
 * and the rest stay in step. getSelectedCodes expands the selected departments into a
 * comma-separated string of the codes listed in their operatingDatas.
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
import dranodor.net.res.aiyuhua.GetDepRes;

public class DepFilterAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private  ArrayList<GetDepRes.DepObjDe> items;
    /**
     * Holds the checked departments in the order they were selected; contains and remove rely on
     * the items' equals.
     */
    private  ArrayList<GetDepRes.DepObjDe> selectedItems=new ArrayList<>();

    private RecyclerView recyclerView;
    Resources resources;
    private Context context;

    public DepFilterAdapter(ArrayList<GetDepRes.DepObjDe> items, Resources resources, Context context, RecyclerView recyclerView) {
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
    public  void setItems(ArrayList<GetDepRes.DepObjDe> items){
        this.items.clear();
        this.items.addAll(items);
        selectedItems.clear();
        selectedItems.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 111 is the only type getItemViewType returns, so every row gets a CheckViewHolder.
        if (viewType == 111) {
            return new CheckViewHolder(View.inflate(context, R.layout.item_aiyuhua_dep, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof CheckViewHolder){
            GetDepRes.DepObjDe item = items.get(position);
             if (selectedItems.contains(item)){
                 ((CheckViewHolder)viewHolder).checkBox.setChecked(true);
             }else{
                 LogUtil.log("sdddd");
                 ((CheckViewHolder)viewHolder).checkBox.setChecked(false);
             }
             ((CheckViewHolder)viewHolder).checkBox.setText(item.deptName);

             ((CheckViewHolder)viewHolder).checkBox.setOnClickListener(new View.OnClickListener() {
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
                         // Unchecking any single department also drops item 0, since not every
                         // item is selected anymore.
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
     * Departments are visited in selection order, and one with an empty deptCode contributes
     * nothing; an empty selection gives an empty string.
     */
    public  String getSelectedCodes(){
        String selectedCodes="";
        for (int i=0;i<selectedItems.size();i++){
            GetDepRes.DepObjDe depObjDe= selectedItems.get(i);
            if (!TextUtils.isEmpty(depObjDe.deptCode)){
                // A selected department contributes the deptCode of each of its operatingDatas
                // entries rather than its own code. Two departments with entries 11, 12 and 21
                // give "11,12,21".
                ArrayList<GetDepRes.DepObj> operatingDatas=depObjDe.operatingDatas;
                for (int j=0;j<operatingDatas.size();j++){
                    GetDepRes.DepObj  depObj=operatingDatas.get(j);
                    if (TextUtils.isEmpty(selectedCodes)){
                        selectedCodes=depObj.deptCode;
                    }else{
                        selectedCodes=selectedCodes+","+depObj.deptCode ;
                    }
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
