/*
 * Lists the user's duty records in a RecyclerView, each row with the duty name, the handover
 * content, the creation time and the leader's name. A footer row is appended when loading or
 * noMoreData is set. getItemCount adds the footer slot, and getItemViewType marks item positions
 * 111 and the extra slot 112, which the create and bind methods follow. Tapping a row reports its
 * position to the RecordClickListener. setLoading flips the loading flag, stops the footer
 * animation when loading ends, and redraws the list.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.CommonUtil;
import dranodor.R;
import dranodor.net.res.to_duty.GetMyRecordRes;

/*
 * 值班记录 Adapter
 */

public class MyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    /**
     * The constructor puts the caller's list here in place of this empty one, so both share the
     * same list.
     */
    private ArrayList<GetMyRecordRes.MyRecordObj> items=new ArrayList<>();
    private RecordClickListener itemClickListener;
    private int selectedPosition = 0;
    private boolean loading = false;
    private boolean noMoreData = false;
    /**
     * These belong to this adapter. They point at the footer holder created last.
     */
    private TextView loadingText;
    private View loadingView;
    public MyRecordAdapter(ArrayList<GetMyRecordRes.MyRecordObj> items, Resources resources,
                           Context context) {
        super();
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {

        // With 10 records and loading true, position 10 returns 112 and positions 0 to 9 return
        // 111. With neither flag set, no footer position exists.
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
            // Record rows are inflated without a parent.
            holder = new MyRecordViewHolder(View.inflate(context, R.layout.item_duty_all_records, null));
        } else if (viewType == 112) {
            holder = new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyRecordViewHolder){
            // Type 111 appears only below items.size(), so this index is in range.
            final GetMyRecordRes.MyRecordObj item = items.get(position);
            String createTime = item.createTime;
            String dutyContent = item.dutyContent;
            MyRecordViewHolder viewHolder = (MyRecordViewHolder) holder;
            viewHolder.dutyNameText.setText(item.dutyName);
            // The handover label is shown only with content; an empty or null value clears the
            // view, so a recycled row does not show old text.
            if(!TextUtils.isEmpty(dutyContent)){
                viewHolder.dutyContentText.setText("物品交接："+dutyContent);
            }else{
                viewHolder.dutyContentText.setText("");
            }
            // The same clearing applies to the time, for the same recycling reason.
            if(!TextUtils.isEmpty(createTime)){
                viewHolder.createTimeText.setText(createTime);
            }else{
                viewHolder.createTimeText.setText("");
            }
            // Unlike the fields above, the leader line is always written with its label, whatever
            // the name holds.
            viewHolder.leaderText.setText("听班领导："+item.dutyLeaderName);
            // The whole row layout is clickable and reports the position captured at bind time.
            viewHolder.recordLayout.setOnClickListener(new View.OnClickListener() {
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
        // There is one extra slot for the footer exactly when getItemViewType can return 112.
        if(loading||noMoreData){
            return items.size() + 1;
        }else{
            return items.size();
        }
    }
    /*----------------------- OnItemClickListener -----------------------*/
    public void setOnItemClickListener(RecordClickListener listener){
        itemClickListener=listener;
    }
    /*----------------------- 设置 是否正在加载 -----------------------*/
    public void setLoading(boolean loading) {
        this.loading = loading;
        // The null check skips the case where no footer holder exists yet.
        if (!this.loading && loadingView != null) {
            loadingView.clearAnimation();
        }
        // Flipping the flag can change the count by one, so every row is rebound.
        this.notifyDataSetChanged();
    }
    /*----------------------- 接口 -----------------------*/
    public static interface RecordClickListener{
        void onItemClick(int position);
    }

    /*----------------------- 值班记录 -----------------------*/
    public static class MyRecordViewHolder extends RecyclerView.ViewHolder {

        private final TextView dutyNameText;
        private final TextView dutyContentText;
        private final TextView createTimeText;
        private final TextView leaderText;
        private final RelativeLayout recordLayout;

        public MyRecordViewHolder(View view) {
            super(view);
            // The view ids do not match the field roles: the duty name goes in tv_user and the
            // handover content in tv_name.
            dutyNameText=view.findViewById(R.id.tv_user);
            dutyContentText=view.findViewById(R.id.tv_name);
            createTimeText=view.findViewById(R.id.tv_time);
            leaderText=view.findViewById(R.id.tv_leader);
            recordLayout = view.findViewById(R.id.rv);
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
