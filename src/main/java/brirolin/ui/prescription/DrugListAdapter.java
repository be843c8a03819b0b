/*
 * Lists drugs that can be added to a prescription, showing picture, title, price, maker and
 * specification. For drugs already chosen, the row shows a quantity with plus and delete controls
 * in place of the add button. setChosenDrugs supplies the chosen drugs; binding matches rows to
 * them by id and swaps the chosen object into the items list, so the row shows its quantity. Row
 * clicks, add, plus and delete each report the position to an OnDrugActionListener. A footer row
 * of type 112 follows the items while loading or noMore is set, and setLoading switches it and
 * stops its animation.
 */
package brirolin.ui.prescription;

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
import brirolin.net.res.pre.GetDurgListRes;
import modulebase.util.CommonUtil;
import modulebase.image.ImageLoader;

public class DrugListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer views of this adapter, taken from the footer holder it binds.
     */
    private View loadingView;
    private TextView bottomText;

    /**
     * The constructor replaces this with the caller's list by reference, so the items.set in
     * onBindViewHolder also writes into the caller's list.
     */
    private ArrayList<GetDurgListRes.DrugObj> items = new ArrayList<>();
    private Context context;
    Resources resources;
    private int selectedIndex = 0;
    private boolean loading = false, noMore = false;

    private OnDrugActionListener listener;
    /**
     * A private list: setChosenDrugs copies entries into it instead of keeping the caller's list.
     */
    private ArrayList<GetDurgListRes.DrugObj> chosenDrugs = new ArrayList<>();

    public DrugListAdapter(ArrayList<GetDurgListRes.DrugObj> data, Resources r, Context context) {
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
            convertView = View.inflate(context, R.layout.item_drug_list_details, null);
            viewHolder = new DrugListAdapter.DrugListViewHolder(convertView);
        } else if (viewType == 112) {
            convertView = View.inflate(context, R.layout.item_load_more_bottom, null);
            viewHolder = new DrugListAdapter.LoadMoreViewHolder(convertView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof DrugListAdapter.DrugListViewHolder){
            GetDurgListRes.DrugObj item = items.get(position);
            boolean exists = false;
            // A linear search runs on each bind: with n chosen drugs, each row bind does up to n
            // id comparisons. Every chosen drug must have a non-null id, or equals throws
            // NullPointerException.
            if(chosenDrugs != null && chosenDrugs.size()>0){
                for(GetDurgListRes.DrugObj e : chosenDrugs){
                    if(e.id.equals(item.id)){
                        exists = true;
                        // Swapping in the chosen object lets amountText show the chosen quantity.
                        // The swapped object stays in items even after that drug leaves the chosen
                        // list.
                        item = e;
                        items.set(position, item);
                        break;
                    }
                }
            }
            // Both branches set both views because holders are reused across rows; without this, a
            // reused row could keep the other row's state.
            if(exists){
                DrugListViewHolder viewHolder = (DrugListViewHolder) holder;
                viewHolder.addLayout.setVisibility(View.VISIBLE);
                viewHolder.addButton.setVisibility(View.GONE);
                viewHolder.amountText.setText(""+item.amout);
            }else{
                DrugListViewHolder viewHolder = (DrugListViewHolder) holder;
                viewHolder.addLayout.setVisibility(View.GONE);
                viewHolder.addButton.setVisibility(View.VISIBLE);
            }
            DrugListViewHolder viewHolder = (DrugListViewHolder) holder;
            viewHolder.titleText.setText(item.title);
            // strSellPrice is shown as given after the currency sign, with no formatting here.
            viewHolder.priceText.setText("￥ "+item.strSellPrice);
            viewHolder.factoryText.setText("厂家："+item.shortProduceName);
            viewHolder.specText.setText(""+item.norms);
            ImageLoader.loadNoCheck(context,item.iconUrl,R.drawable.icon_drug_empty,viewHolder.picView);
            // The whole content area takes the item click; like the other actions, it passes the
            // position captured when this row was bound.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });

            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onAdd(position);
                    }
                }
            });
            viewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onPlus(position);
                    }
                }
            });
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onDelete(position);
                    }
                }
            });
        }else if(holder instanceof DrugListAdapter.LoadMoreViewHolder){
            // Refreshed on each footer bind, so setLoading clears the animation on the footer
            // currently bound.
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

    /**
     * A null list is ignored; an empty list clears the chosen drugs.
     */
    public void setChosenDrugs(ArrayList<GetDurgListRes.DrugObj> list){
        // Because entries are copied, later changes to the caller's list show only after another
        // call here.
        if(list!=null){
            chosenDrugs.clear();
            chosenDrugs.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 8 items with loading set give 9 rows, and position 8 returns 112.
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
        // Must stay in step with getItemViewType: there is one extra footer row exactly when
        // loading or noMore is set.
        return loading || noMore ?items.size()+1:items.size();
    }

    public static class DrugListViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private final TextView priceText;
        private final TextView specText;
        private final TextView factoryText;
        private final TextView addButton;
        private final TextView plusButton;
        private final TextView deleteButton;
        private final TextView amountText;
        private final ImageView picView;
        private final View addLayout;
        private final RelativeLayout contentLayout;

        public DrugListViewHolder(View itemView) {
            super(itemView);
            titleText  = itemView.findViewById(R.id.tv_title);
            priceText = itemView.findViewById(R.id.tv_price);
            specText = itemView.findViewById(R.id.tv_spec);
            factoryText = itemView.findViewById(R.id.tv_factory);
            addButton = itemView.findViewById(R.id.tv_add);
            plusButton = itemView.findViewById(R.id.tv_plus);
            deleteButton = itemView.findViewById(R.id.tv_delete);
            amountText = itemView.findViewById(R.id.tv_amount);
            addLayout =  itemView.findViewById(R.id.ll_add);
            contentLayout = itemView.findViewById(R.id.rl_content);
            picView = itemView.findViewById(R.id.iv_pic);
        }
    }

    /**
     * Callbacks only report a position; this adapter changes no quantity or chosen state itself.
     */
    public interface OnDrugActionListener{
        void onItemClick(int position);

        void onAdd(int position);

        void onPlus(int position);

        void onDelete(int position);
    }

    public void setOnDrugActionListener(OnDrugActionListener listener){
        this.listener = listener;
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView bottomText;
        private final View loadingView;
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            bottomText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    /**
     * Clears the footer's loading animation when loading stops, then rebinds so the footer is added
     * or removed.
     */
    public void setLoading(boolean val){
        loading = val;
        if(!loading){
            // loadingView is null until a footer has been bound, which only happens while a flag
            // adds the footer row.
            if(loadingView!=null){
                loadingView.clearAnimation();
            }
        }
        notifyDataSetChanged();
    }
}
