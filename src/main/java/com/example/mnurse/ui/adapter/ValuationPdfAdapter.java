/*
 * Lists named entries from ValuationPdfListRes in a RecyclerView, with an optional footer for
 * loading progress or an end-of-list message. The isLoadingMore and noMoreData flags feed both
 * getItemCount and getItemViewType, placing the footer at index items.size() when either is set.
 * Tapping an entry's name forwards its position to an optional ValuationItemClickListener.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.ValuationPdfListRes;
import modulebase.util.CommonUtil;

import java.util.ArrayList;

public class ValuationPdfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    /**
     * Caches the single name text view of an entry row.
     */
    public static class ValuationViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        public ValuationViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
    public static class ValuationLoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView loadingText;
        private View loadingView;
        public ValuationLoadMoreViewHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    private ArrayList<ValuationPdfListRes.ValuationPdfList> items = new ArrayList<>();
    private int pageNo = 0;
    private boolean isLoadingMore = false;
    private boolean noMoreData = false;
    private int loadedCount = 0;
    /**
     * Optional. Taps do nothing while it is null.
     */
    private ValuationItemClickListener itemClickListener;
    /**
     * These belong to this adapter; they hold whichever footer was bound last.
     */
    private View loadingView;
    private TextView loadingText;

    /**
     * Keeps the caller's list itself, so the caller's changes show up after a notify call.
     */
    public ValuationPdfAdapter(ArrayList<ValuationPdfListRes.ValuationPdfList> items,Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 8 entries and either flag set, positions 0 to 7 are entry rows and
        // position 8 is the footer.
        if(isLoadingMore){
            if(position < items.size()){
                return 111;
            }else{
                return 112;
            }
        }else if(noMoreData){
            if(position < items.size()){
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
                return new ValuationViewHolder(View.inflate(context, R.layout.item_varify_file,null));
            case 112:
                return new ValuationLoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom,null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof ValuationViewHolder){
            ValuationPdfListRes.ValuationPdfList item = items.get(position);
            ((ValuationViewHolder)viewHolder).nameView.setText(item.getName());

            ((ValuationViewHolder)viewHolder).nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });

        }else if(viewHolder instanceof ValuationLoadMoreViewHolder){
            // Stores this footer's views in fields, replacing whichever footer was bound before.
            loadingText = ((ValuationLoadMoreViewHolder)viewHolder).loadingText;
            loadingView = ((ValuationLoadMoreViewHolder)viewHolder).loadingView;
            // The loading message wins over the end message when both flags are set.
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
        // Adds one slot for the footer when either flag is set, matching getItemViewType.
        return (isLoadingMore || noMoreData)? items.size() + 1 : items.size();
    }


    public void setOnItemClickListener(ValuationItemClickListener listener) {
        this.itemClickListener = listener;
    }



    /**
     * 点击事件接口
     */
    public interface ValuationItemClickListener {
        /**
         * Receives the position of the tapped name, which indexes the adapter's items list.
         */
        void onItemClick(int position);
    }

}
