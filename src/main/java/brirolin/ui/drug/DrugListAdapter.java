/*
 * Lists drugs that can be picked, each row showing an image, name, price, maker and specification,
 * plus one footer row for load-more state. setChosenList supplies the entries already chosen.
 * During binding, a row whose name matches a chosen entry is swapped for that entry in items, and
 * it shows an amount with plus and remove controls instead of the add button. Taps are only
 * forwarded as list positions to the DrugListListener. setLoading turns the footer on or off and
 * stops its spinner.
 */
package brirolin.ui.drug;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre_clinic.DrugClinic;
import modulebase.util.CommonUtil;
import modulebase.image.ImageLoader;

public class DrugListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Per adapter; the footer binding uses the views of the footer holder being bound.
     */
    private View loadingView;
    private TextView footerText;
    /**
     * Binding can overwrite entries here with chosen ones, so this list is changed by the adapter,
     * not only read.
     */
    private ArrayList<DrugClinic> items = new ArrayList<>();
    /**
     * The adapter's own list, filled by setChosenList, matched against items by name on every
     * bind.
     */
    private ArrayList<DrugClinic> chosenItems = new ArrayList<>();
    private int footerMode = 0;
    private boolean loading = false;
    private boolean noMore = false;
    private Context context;
    Resources resources;
    private DrugListListener listener;
    public DrugListAdapter(ArrayList<DrugClinic> dataSet , Resources r, Context c) {
        this.items = dataSet;
        this.context = c;
        resources = r;
    }
    @Override
    public int getItemViewType(int position) {
        if (loading) {
            // Type 111 is a drug row and 112 the footer. With 20 items and loading true, position
            // 20 is the footer.
            return position < items.size() ? 111 : 112;
        } else if (noMore) {
            return position < items.size() ? 111 : 112;
        } else {
            return 111;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==111){
            // getItemViewType produces only 111 and 112, so the null return is not reached through
            // it.
            return new DrugDetailViewHolder(View.inflate(context, R.layout.item_drug_list_details_clinic, null));
        }else if(viewType==112){
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DrugDetailViewHolder){
            DrugClinic item=items.get(position);
            // use the chosen entry with the same name, if any, so its amount is shown
            boolean isAdd=false;
            // The first chosen entry whose name equals the row's name wins. A row with no match
            // keeps its own item and shows the add button.
            if(chosenItems!=null&&chosenItems.size()>0){
                for(DrugClinic d:chosenItems){
                    if(d.name.equals(item.name)){
                        item=d;
                        isAdd=true;
                        // Writing the chosen object into items makes both lists hold the same
                        // entry from then on. Later binds and listener positions then see the
                        // chosen amount. For example, chosen "A" with amout 3 replaces items[2]
                        // named "A", and the row shows 3.
                        items.set(position,item);
                        break;
                    }
                }
            }
            // Both branches set both views because rows are recycled. A row last bound as chosen
            // would otherwise keep its amount layout when reused for an unchosen drug.
            if(isAdd){
                ((DrugDetailViewHolder)holder).addLayout.setVisibility(View.VISIBLE);
                ((DrugDetailViewHolder)holder).addText.setVisibility(View.GONE);
                ((DrugDetailViewHolder)holder).amountText.setText(""+item.amout);
            }else{
                ((DrugDetailViewHolder)holder).addLayout.setVisibility(View.GONE);
                ((DrugDetailViewHolder)holder).addText.setVisibility(View.VISIBLE);
            }

            ((DrugDetailViewHolder)holder).titleText.setText(item.name);
            // item.price must be a numeric string. parseDouble throws on null or on text it cannot
            // parse, which ends the bind.
            String price=CommonUtil.formatPrice(Double.parseDouble(item.price));
            ((DrugDetailViewHolder)holder).priceText.setText("￥ "+price);
            ((DrugDetailViewHolder)holder).factoryText.setText("厂家："+item.originPlace);
            ((DrugDetailViewHolder)holder).specText.setText(""+item.specification);
            //加载图片
            ImageLoader.loadNoCheck(context,item.iconUrl,R.drawable.icon_drug_empty,((DrugDetailViewHolder)holder).picImage);
            ((DrugDetailViewHolder)holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
            ((DrugDetailViewHolder)holder).addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onAdd(position);
                    }
                }
            });
            ((DrugDetailViewHolder)holder).plusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onIncrease(position);
                    }
                }
            });
            ((DrugDetailViewHolder)holder).deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onRemove(position);
                    }
                }
            });
        }else if (holder instanceof LoadMoreHolder) {
            // The views of the footer just bound are kept so setLoading can stop its animation
            // later.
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
    /**
     * The entries are copied into this adapter's own list, so later changes to data do not apply
     * until the next call. The full refresh rebinds every row so the name matching runs again.
     */
    public void setChosenList(ArrayList<DrugClinic> data){
        // A null list is ignored; an empty list clears the chosen entries, and rows already
        // replaced in items stay replaced.
        if(data!=null){
            chosenItems.clear();
            chosenItems.addAll(data);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        // The footer takes one extra slot while either flag is set. With 20 items and loading on,
        // the count is 21.
        if (loading||noMore) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }
    public static class DrugDetailViewHolder extends RecyclerView.ViewHolder{
        private TextView titleText;
        private final TextView priceText;
        private final TextView specText;
        private final TextView factoryText;
        private final TextView addText;
        private final TextView plusText;
        private final TextView deleteText;
        private final TextView amountText;
        private final View addLayout;
        private final RelativeLayout contentLayout;
        private final ImageView picImage;
        public DrugDetailViewHolder(View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.tv_title);
            priceText=itemView.findViewById(R.id.tv_price);
            specText=itemView.findViewById(R.id.tv_spec);
            factoryText=itemView.findViewById(R.id.tv_factory);
            addText=itemView.findViewById(R.id.tv_add);
            plusText=itemView.findViewById(R.id.tv_plus);
            deleteText=itemView.findViewById(R.id.tv_delete);
            amountText=itemView.findViewById(R.id.tv_amount);
            addLayout=itemView.findViewById(R.id.ll_add);
            contentLayout=itemView.findViewById(R.id.rl_content);
            picImage=itemView.findViewById(R.id.iv_pic);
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
     * contentLayout fires onItemClick, addText fires onAdd, plusText fires onIncrease and
     * deleteText fires onRemove, each with the position captured at bind time.
     */
    public interface DrugListListener{
        void onItemClick(int position);
        void onAdd(int position);
        void onIncrease(int position);
        void onRemove(int position);

    }
    public void setOnDrugActionListener(DrugListListener l){
        this.listener=l;
    }
    /**
     * Turning loading off stops the spinner on the last bound footer. The full refresh then
     * changes the count by one, which adds or drops the footer unless noMore keeps it.
     */
    public void setLoading(boolean isLoading) {
        loading = isLoading;
        // loadingView stays null until a footer has been bound, so the check skips the call before
        // then.
        if (!loading && loadingView != null) {
            loadingView.clearAnimation();
        }
        notifyDataSetChanged();
    }
}
