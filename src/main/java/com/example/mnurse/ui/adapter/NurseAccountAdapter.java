/*
 * Lists accounts in a RecyclerView, showing each one's name, account and provider on one line,
 * with an optional footer for loading progress or an end-of-list message. The isLoadingMore and
 * noMoreData flags set both the item count and which position becomes the footer (index
 * accounts.size()). onBindViewHolder fills either an account row or that footer. Each account row
 * has two tap targets that report the position to an optional AccountClickListener: the image goes
 * to onTransferClick and the content area to onItemClick.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.NurseAccountListRes;
import modulebase.util.CommonUtil;

import java.util.ArrayList;

/**
 * 护士账户列表适配器
 */
public class NurseAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    /**
     * Caches the name text, the image and the clickable content area of one account row.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView avatarView;
        private final View contentView;
        public AccountViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.iv);
            contentView = itemView.findViewById(R.id.rl_content);
        }
    }
    public static class AccountLoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final View loadingView;
        private final TextView loadingText;
        public AccountLoadMoreViewHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    private ArrayList<NurseAccountListRes.NurseAccountDetail> accounts = new ArrayList<>();
    private int pageNo = 0;
    private boolean isLoadingMore = false;
    private boolean noMoreData = false;
    private int loadedCount = 0;
    private Context context;
    private AccountClickListener itemClickListener;

    /**
     * Keeps the caller's list itself, so the caller's changes show up after a notify call.
     */
    public NurseAccountAdapter(ArrayList<NurseAccountListRes.NurseAccountDetail> accounts, Resources resources, Context context) {
        this.accounts = accounts;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 accounts and either flag set, positions 0 to 4 are account rows and
        // position 5 is the footer.
        if(isLoadingMore){
            if(position < accounts.size()){
                return 111;
            }else{
                return 112;
            }
        }else if(noMoreData){
            if(position < accounts.size()){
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
                return new AccountViewHolder(View.inflate(context, R.layout.item_nurse_account,null));
            case 112:
                return new AccountLoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom,null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof AccountViewHolder){
            NurseAccountListRes.NurseAccountDetail account = accounts.get(position);
            ((AccountViewHolder) viewHolder).nameView.setText(account.getName()+"  "+account.getTransAccount()+"  "+account.getChangeTransProvider());
            ((AccountViewHolder)viewHolder).avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onTransferClick(position);
                    }
                }
            });
            ((AccountViewHolder)viewHolder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }else if(viewHolder instanceof AccountLoadMoreViewHolder){
            // Footer views are read into locals, so the adapter keeps no reference to them after
            // this bind.
            View loadingView = ((AccountLoadMoreViewHolder) viewHolder).loadingView;
            TextView loadingText = ((AccountLoadMoreViewHolder) viewHolder).loadingText;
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
        return (isLoadingMore || noMoreData)? accounts.size() + 1 : accounts.size();
    }

    public void setOnAccountClickListener(AccountClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 点击事件接口
     */
    public interface AccountClickListener {
        /**
         * Called when a row's image is tapped, with that row's bind-time position.
         */
        void onTransferClick(int position);
        /**
         * Called when a row's content area is tapped, with that row's bind-time position.
         */
        void onItemClick(int position);
    }

}
