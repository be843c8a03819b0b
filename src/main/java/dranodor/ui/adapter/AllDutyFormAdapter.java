/*
 * Lists monthly duty forms in a RecyclerView, one month label per row, with a footer row appended
 * when loading or noMoreData is set. getItemCount adds the footer slot, and getItemViewType marks
 * item positions 111 and the extra slot 112, which onCreateViewHolder and onBindViewHolder use to
 * pick the layout and the binding. Tapping a month label passes the row position to the
 * TotalFormClickListener. setLoading changes the loading flag, stops the footer animation when
 * loading ends, and redraws every row.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.CommonUtil;
import dranodor.R;
import dranodor.net.res.to_duty.GetAllDutyFormRes;

/*
 * 全部值班表 Adapter
 */

public class AllDutyFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    /**
     * The constructor swaps in the caller's list, so items and the caller share one list.
     */
    private ArrayList<GetAllDutyFormRes.AllDutyFormObj> items=new ArrayList<>();
    private TotalFormClickListener itemClickListener;
    private int selectedPosition = 0;
    private boolean loading = false;
    private boolean noMoreData = false;
    /**
     * These belong to this adapter. They point at the views of the footer holder created last.
     */
    private TextView loadingText;
    private View loadingView;
    public AllDutyFormAdapter(ArrayList<GetAllDutyFormRes.AllDutyFormObj> items, Resources resources,
                              Context context) {
        super();
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {

        // For example, with 3 forms and loading true, positions 0 to 2 return 111 and position 3
        // returns 112. With both flags false, every position returns 111.
        if (loading) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMoreData) {
            if (position < items.size()) {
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
        RecyclerView.ViewHolder holder = null;
        if (viewType==111) {
            // Rows are inflated with no parent view.
            holder = new AllDutyFormViewHolder(View.inflate(context, R.layout.item_duty_all_form, null));
        } else if (viewType == 112) {
            holder = new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof AllDutyFormViewHolder){
            // Only positions below items.size() get type 111, so this get stays within the list.
            final GetAllDutyFormRes.AllDutyFormObj item = items.get(position);
            AllDutyFormViewHolder viewHolder = (AllDutyFormViewHolder) holder;
            viewHolder.monthText.setText(item.month);
            // The listener receives the position captured when this row was bound; the caller maps
            // it back to the form.
            viewHolder.monthText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }else if (holder instanceof LoadMoreViewHolder){
            // This updates the adapter's footer views. If neither flag is set, nothing
            // changes.
            if(loading){
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            }else if(noMoreData) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // This is one more than the list size exactly when getItemViewType can return 112.
        if(loading||noMoreData){
            return items.size() + 1;
        }else{
            return items.size();
        }
    }
    /*----------------------- OnItemClickListener -----------------------*/
    public void setOnItemClickListener(TotalFormClickListener listener){
        itemClickListener=listener;
    }
    /*----------------------- 设置 是否正在加载 -----------------------*/
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Stopping the animation needs a footer to exist, hence the null check before the first
        // footer is created.
        if (!this.loading && loadingView != null) {
            loadingView.clearAnimation();
        }
        // The count can change by one here, so every row is rebound.
        this.notifyDataSetChanged();
    }
    /*----------------------- 接口 -----------------------*/
    public interface TotalFormClickListener{
        void onItemClick(int position);
    }

    /*----------------------- 全部值班表 -----------------------*/
    public static class AllDutyFormViewHolder extends RecyclerView.ViewHolder {

        private final TextView monthText;

        public AllDutyFormViewHolder(View view) {
            super(view);
            // The form's month is shown in the view with id tv_des.
            monthText=view.findViewById(R.id.tv_des);
        }
    }
    /*----------------------- 显示 正在加载... -----------------------*/
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
            // Each new footer holder overwrites the adapter's footer views.
            loadingText = view.findViewById(R.id.tv_bottom);
            loadingView = view.findViewById(R.id.iv_loading);
        }
    }
}
