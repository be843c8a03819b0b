/*
 * Shows address-book entries in a RecyclerView, one row per entry with department, phone and
 * extension, plus one footer row when loading or noMoreData is set. getItemCount adds the footer
 * slot, and getItemViewType gives 111 to item positions and 112 to the slot just past the list.
 * onCreateViewHolder and onBindViewHolder branch on that type. Tapping a phone number reports the
 * row position to the registered listener. setLoading flips the loading flag, stops the footer
 * spinner when loading ends, and redraws every row.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.CommonUtil;
import dranodor.R;
import dranodor.net.res.to_duty.GetAddressBookRes;

/*
 * 通讯录 Adapter
 */

public class AddressBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads the
     * caller's list directly, and later changes show only after a notify call such as the one in
     * setLoading.
     */
    private ArrayList<GetAddressBookRes.AddressBookObj> items=new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private int selectedPosition = 0;
    /**
     * When this or noMoreData is true, one footer row follows the items.
     */
    private boolean loading = false;
    private boolean noMoreData = false;
    /**
     * These belong to this adapter and hold the views of whichever footer holder was created
     * most recently.
     */
    private TextView loadingText;
    private View loadingView;
    public AddressBookAdapter(ArrayList<GetAddressBookRes.AddressBookObj> items, Resources resources,
                              Context context) {
        super();
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {

        // With 5 items and loading true, the count is 6 and position 5 fails position < 5, so it
        // gets the footer type 112. With neither flag set there is no footer slot, so every
        // position gets 111.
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
            // The row is inflated against parent without attaching it, so its layout params
            // resolve against the list.
            View view = LayoutInflater.from(context).inflate(R.layout.item_duty_address_book, parent,false);
            holder = new AddressBookViewHolder(view);
        } else if (viewType == 112) {
            holder = new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof AddressBookViewHolder){
            // Only positions below items.size() reach here, because getItemViewType returns 111
            // only there.
            final GetAddressBookRes.AddressBookObj item = items.get(position);
            AddressBookViewHolder viewHolder = (AddressBookViewHolder) holder;
            // The department name and the parent department string share one text view on two
            // lines.
            viewHolder.deptText.setText(item.deptName+'\n'+item.parentDeptStr);
            // A null or empty phone clears the text, so a recycled row does not keep the previous
            // entry's number.
            if(TextUtils.isEmpty(item.phone)){
                viewHolder.phoneText.setText("");
            }else{
                viewHolder.phoneText.setText(""+item.phone);
            }
            // The click reports the position captured at bind time, not the entry; the caller
            // looks up the entry itself.
            viewHolder.phoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            if(TextUtils.isEmpty(item.subPhone)){
                viewHolder.subPhoneText.setText("");
            }else{
                viewHolder.subPhoneText.setText(""+item.subPhone);
            }
            // Odd positions get the tinted background and even ones white, which alternates row
            // shading. Both branches set a color, so a recycled row is always reset.
            if (position %2 == 1){
                viewHolder.contentLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }else{
                viewHolder.contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }else if (holder instanceof LoadMoreViewHolder){
            // This draws through the adapter's footer views, so the footer most recently created is
            // the one that changes. If neither flag is set, the views keep whatever they showed
            // before.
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
        // This adds the footer slot under the same condition getItemViewType uses, so the footer
        // is always the last position.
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
        // The null check covers the case where no footer holder has been created yet.
        if (!this.loading && loadingView != null) {
            loadingView.clearAnimation();
        }
        // A full refresh is used because flipping the flag can change the item count by one.
        this.notifyDataSetChanged();
    }
    /*----------------------- 接口 -----------------------*/
    public static interface OnItemClickListener{
        void onItemClick(int position);
    }

    /*----------------------- 通讯录 -----------------------*/
    public static class AddressBookViewHolder extends RecyclerView.ViewHolder {

        private final TextView deptText;
        private final TextView phoneText;
        private final TextView subPhoneText;
        private final View contentLayout;

        public AddressBookViewHolder(View view) {
            super(view);
            deptText=view.findViewById(R.id.tv_dep);
            phoneText=view.findViewById(R.id.tv_phone);
            subPhoneText=view.findViewById(R.id.tv_phone_in);
            contentLayout = view.findViewById(R.id.ll_content);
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
