/*
 * Shows cash-out records in a RecyclerView, optionally followed by one footer row. getItemCount
 * and getItemViewType both read the isLoadingMore and noMoreData flags, so a footer slot exists at
 * index records.size() whenever either flag is set. onCreateViewHolder maps view type 111 to a
 * record row and 112 to the footer. onBindViewHolder fills record rows from the caller's records
 * list, and fills the footer with either a spinning loading image or an end-of-list message,
 * depending on the same flags.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.NurseCashOutRecordRes;
import modulebase.util.CommonUtil;

import java.util.ArrayList;

public class CashOutRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Resources resources;

    /**
     * Caches the row's text views and its header block so each bind does not repeat findViewById.
     */
    public static class CashOutViewHolder extends RecyclerView.ViewHolder {
        private final TextView accountTypeView;
        private final TextView amountView;
        private final TextView timeView;
        private final TextView stateView;
        private final View titleView;
        public CashOutViewHolder(View itemView) {
            super(itemView);
            accountTypeView = itemView.findViewById(R.id.tv_acount_type);
            amountView = itemView.findViewById(R.id.tv_amount);
            timeView = itemView.findViewById(R.id.tv_time);
            stateView = itemView.findViewById(R.id.tv_state);
            titleView = itemView.findViewById(R.id.ll_title);
        }
    }

    /**
     * Holds the footer's message text and the image that is animated while more records load.
     */
    public static class CashOutLoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView loadingText;
        private View loadingView;
        public CashOutLoadMoreViewHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }


    private ArrayList<NurseCashOutRecordRes.NurseCashOutRecord> records = new ArrayList<>();
    private int pageNo = 0;
    private boolean isLoadingMore = false;
    private boolean noMoreData = false;
    private int loadedCount = 0;
    private Context context;
    /**
     * These belong to this adapter; they hold whichever footer was bound last.
     */
    private View loadingView;
    private TextView loadingText;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes show up
     * after a notify call.
     */
    public CashOutRecordAdapter(ArrayList<NurseCashOutRecordRes.NurseCashOutRecord> records, Resources resources, Context context) {
        this.records = records;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // A footer slot exists only while loading or after the end is reached. For example, with
        // 10 records and either flag set, positions 0 to 9 return 111 and position 10 returns 112.
        if(isLoadingMore){
            if(position < records.size()){
                return 111;
            }else{
                return 112;
            }
        }else if(noMoreData){
            if(position < records.size()){
                return 111;
            }else{
                return 112;
            }
        }else {
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 111:
                return new CashOutViewHolder(View.inflate(context, R.layout.item_cash_out,null));
            case 112:
                return new CashOutLoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom,null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof CashOutViewHolder){
            // Holders are reused, so visibility is set in both branches. Only the row at position
            // 0 shows the header block.
            if(position == 0){
                ((CashOutViewHolder) viewHolder).titleView.setVisibility(View.VISIBLE);
            }else {
                ((CashOutViewHolder) viewHolder).titleView.setVisibility(View.GONE);
            }
            NurseCashOutRecordRes.NurseCashOutRecord record = records.get(position);

            // Status "0" gets its own text color, and any other status, including null, gets the
            // dark one. The color is reset on every bind because holders are reused.
            if(TextUtils.equals("0",record.getStatus())){
                ((CashOutViewHolder)viewHolder).stateView.setTextColor(Color.parseColor("#EEB528"));
            }else {
                ((CashOutViewHolder)viewHolder).stateView.setTextColor(Color.parseColor("#333333"));
            }

            // The displayed label comes from getChangeStatus, while the color above is chosen from
            // getStatus.
            String status = record.getChangeStatus();
            ((CashOutViewHolder)viewHolder).stateView.setText(status);

            ((CashOutViewHolder)viewHolder).accountTypeView.setText("￥"+record.getChangeTaxAmount());

            // The transfer amount is divided by 100 as a double before display, so 1250 shows as
            // ￥12.5 and 1200 as ￥12.0.
            double amount = record.getTransAmount();
            ((CashOutViewHolder)viewHolder).amountView.setText("￥"+amount/100);
            ((CashOutViewHolder)viewHolder).timeView.setText(record.getChangeCreateTime());
        }else if(viewHolder instanceof CashOutLoadMoreViewHolder){
            // Stores this footer's views in fields, replacing whichever footer was bound before.
            loadingText = ((CashOutLoadMoreViewHolder)viewHolder).loadingText;
            loadingView = ((CashOutLoadMoreViewHolder)viewHolder).loadingView;
            // When both flags are set, the loading branch wins. When neither is set, no footer
            // position exists, so this code is not reached.
            if(isLoadingMore){
                loadingText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                CommonUtil.startLoadingAnimation(loadingView);
            }else if(noMoreData){
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer when either flag is set, matching getItemViewType. For
        // example, 10 records with a flag set give 11 items.
        return (isLoadingMore || noMoreData)? records.size() + 1 : records.size();
    }

}
