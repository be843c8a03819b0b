/*
 * Lists duty management rules in a RecyclerView, one name per row, with a footer row added when
 * loading or noMoreData is set. getItemCount decides whether the footer slot exists, and
 * getItemViewType labels item positions 111 and the slot past the end 112. onCreateViewHolder and
 * onBindViewHolder use that label to choose the layout and the binding. Tapping a name reports its
 * position to the OnItemClickListener, and setLoading updates the flag, halts the footer animation
 * when loading ends, and refreshes all rows.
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
import dranodor.net.res.to_duty.GetAllDutyManualRes;

/*
 * 全部值班管理制度 Adapter
 */

public class AllDutyManualAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    /**
     * The constructor assigns the caller's list in place of this empty one, so both refer to the
     * same list.
     */
    private ArrayList<GetAllDutyManualRes.AllDutyManualObj> items=new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private int selectedPosition = 0;
    private boolean loading = false;
    private boolean noMoreData = false;
    /**
     * These belong to this adapter. They point at the footer holder created last.
     */
    private TextView loadingText;
    private View loadingView;
    public AllDutyManualAdapter(ArrayList<GetAllDutyManualRes.AllDutyManualObj> items, Resources resources,
                                Context context) {
        super();
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {

        // For example, with 4 rules and loading true, position 4 is past the last item and returns
        // 112. Without either flag there is no extra position, so the result is 111.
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
            // Row layouts are inflated without a parent.
            holder = new AllDutyManualViewHolder(View.inflate(context, R.layout.item_duty_all_manual, null));
        } else if (viewType == 112) {
            holder = new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof AllDutyManualViewHolder){
            // This is safe from going out of range because type 111 is given only to positions
            // below items.size().
            final GetAllDutyManualRes.AllDutyManualObj item = items.get(position);
            AllDutyManualViewHolder viewHolder = (AllDutyManualViewHolder) holder;
            viewHolder.nameText.setText(item.name);
            // The click forwards the position saved at bind time; the listener resolves which rule
            // it is.
            viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }else if (holder instanceof LoadMoreViewHolder){
            // This changes the adapter's footer views. If neither flag is set, they keep their
            // previous state.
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
        // This mirrors getItemViewType: the footer slot exists only while a flag is set.
        if(loading||noMoreData){
            return items.size() + 1;
        }else{
            return items.size();
        }
    }
    /*----------------------- OnItemClickListener -----------------------*/
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener=listener;
    }
    /*----------------------- 设置 是否正在加载 -----------------------*/
    public void setLoading(boolean loading) {
        this.loading = loading;
        // The null check skips the case where no footer has been built yet.
        if (!this.loading && loadingView != null) {
            loadingView.clearAnimation();
        }
        // Because the row count can change by one, all rows are rebound.
        this.notifyDataSetChanged();
    }
    /*----------------------- 接口 -----------------------*/
    public static interface OnItemClickListener{
        void onItemClick(int position);
    }

    /*----------------------- 全部值班管理制度 -----------------------*/
    public static class AllDutyManualViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;

        public AllDutyManualViewHolder(View view) {
            super(view);
            // The rule name is drawn into the view with id tv_des.
            nameText=view.findViewById(R.id.tv_des);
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
