/*
 * Shows duty-related departments as a selectable RecyclerView list, one title per row, with a
 * footer row added when loading or noMoreData is set. getItemCount and getItemViewType agree on
 * the footer slot, with 111 for titles and 112 for the footer, and the bind and create methods
 * branch on that type. selectedPosition is the one row drawn in the highlight color. A tap moves
 * the selection, redraws the whole list so the old highlight clears, and then notifies the
 * listener. getSelectedPosition lets the caller read the current choice.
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
import dranodor.net.res.to_duty.GetBookDepRes;

/*
 * 值班相关通讯录 Adapter
 */

public class DutyBookDepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    /**
     * The constructor replaces this list with the caller's list, so the adapter shows the caller's
     * data directly.
     */
    private ArrayList<GetBookDepRes.AddressBookDepObj> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private int selectedPosition = 0;
    private boolean loading = false;
    /**
     * When either this or loading is set, one footer row follows the titles.
     */
    private boolean noMoreData = false;
    /**
     * These belong to this adapter. They point at the footer holder created last.
     */
    private TextView loadingText;
    private View loadingView;

    public DutyBookDepAdapter(ArrayList<GetBookDepRes.AddressBookDepObj> items, Resources resources,
                              Context context) {
        super();
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {

        // With 6 departments and loading true, position 6 returns 112 and the rest return 111.
        // Without either flag, all positions return 111.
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
        if (viewType == 111) {
            // Department rows are inflated with no parent.
            holder = new DutyBookDepViewHolder(View.inflate(context, R.layout.item_duty_book_dep, null));
        } else if (viewType == 112) {
            holder = new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DutyBookDepViewHolder) {
            // Only positions below items.size() are given type 111, so the index stays in range.
            final GetBookDepRes.AddressBookDepObj item = items.get(position);
            DutyBookDepViewHolder viewHolder = (DutyBookDepViewHolder) holder;
            viewHolder.titleText.setText(item.title);
            // The row at selectedPosition is drawn in blue and the others in black.
            // selectedPosition starts at 0, so the first row is highlighted before any tap.
            if (selectedPosition == position) {
                viewHolder.titleText.setTextColor(resources.getColor(R.color.blue0e));
            } else {
                viewHolder.titleText.setTextColor(resources.getColor(R.color.black33));
            }
            viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored first so that the full redraw recolors both the old
                    // and the new row, and the listener is notified after the highlight is
                    // updated.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        } else if (holder instanceof LoadMoreViewHolder) {
            // This updates the adapter's footer views. If neither flag is set, nothing
            // changes.
            if (loading) {
                loadingText.setText("正在加载...");

                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            } else if (noMoreData) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer slot exists only while a flag is set, matching getItemViewType.
        if (loading || noMoreData) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }
    /*----------------------- OnItemClickListener -----------------------*/
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener=listener;
    }
    /*----------------------- 当前选中位置 -----------------------*/
    public int getSelectedPosition(){
        // This returns the last tapped position, or 0 if nothing has been tapped.
        return selectedPosition;
    }
    /*----------------------- 接口 -----------------------*/
    public static interface OnItemClickListener{
        void onItemClick(int position);
    }

    /*----------------------- 值班相关通讯录科室 -----------------------*/
    public static class DutyBookDepViewHolder extends RecyclerView.ViewHolder {



        private final TextView titleText;

        public DutyBookDepViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_des);
        }
    }

    /*----------------------- 显示 正在加载... -----------------------*/
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
            // Each new footer holder replaces the adapter's footer views with its own.
            loadingText = view.findViewById(R.id.tv_bottom);
            loadingView = view.findViewById(R.id.iv_loading);
        }
    }
}
