/*
 * Feeds a RecyclerView with selectable duty content entries, each a check box whose checked state
 * mirrors the entry's mSelected flag, plus a footer row when loading or noMore is set. Item rows
 * use type 111 and the extra row uses 112. Tapping a check box flips mSelected on the list entry
 * and calls notifyItemChanged, so the rebind redraws the box from the model. The selection
 * therefore lives in the list the caller passed in.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.to_duty.GetDutyContentRes;
import modulebase.util.CommonUtil;

public class DutyContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller, so the toggled mSelected values are visible in the caller's list.
     */
    private ArrayList<GetDutyContentRes.GetDutyContentObj> items = new ArrayList<>();
    private int pageNumber = 0;
    private boolean loading = false;
    private boolean noMore = false;

    /**
     * The last footer created by this adapter is the one the bind code updates.
     */
    private TextView loadingText;
    private Context context;
    Resources resources;
    private View loadingView;

    public DutyContentAdapter(ArrayList<GetDutyContentRes.GetDutyContentObj> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        if (loading) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            if (noMore) {
                if (position < items.size()) {
                    return 111;
                } else {
                    return 112;
                }
            } else {
                return 111;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated with a null root; getItemViewType produces only 111 and 112.
        if (viewType == 111) {
            return new DutyContentViewHolder(View.inflate(context, R.layout.item_duty_complain_types, null));
        } else if (viewType == 112) {
            return new LoadMoreHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DutyContentViewHolder) {
            GetDutyContentRes.GetDutyContentObj item = items.get(position);
            ((DutyContentViewHolder)holder).checkBox.setText(item.text);
            // The checked state is set from mSelected on every bind, so a recycled check box does
            // not keep a previous entry's state.
            if (item.mSelected) {
                ((DutyContentViewHolder)holder).checkBox.setChecked(true);
            }else {
                ((DutyContentViewHolder)holder).checkBox.setChecked(false);
            }
            ((DutyContentViewHolder)holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-reads the entry by the captured position and flips its flag;
                    // notifyItemChanged then rebinds the row so the box is set from the model
                    // again.
                    GetDutyContentRes.GetDutyContentObj item = items.get(position);
                    item.mSelected = !item.mSelected;
                    items.set(position,item);
                    notifyItemChanged(position);
                }
            });

        }else if (holder instanceof LoadMoreHolder) {
            // Footer content follows the flags: spinner running while loading, spinner stopped and
            // hidden with the end-of-list text when noMore alone is set.
            if (loading) {
                //正在加载中...
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            }else {
                if (noMore) {
                    //没有更多
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.GONE);
                    loadingText.setText("没有更多了");
                }
            }
        }
    }



    @Override
    public int getItemCount() {
        // Either flag adds one row for the footer.
        if (!loading && !noMore) {
            return items.size();
        }
        return items.size() + 1;
    }

    public static class DutyContentViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;

        public DutyContentViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_box);
        }
    }

    /**
     * Non-static so it can store the footer's views in the adapter's fields.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }
}
