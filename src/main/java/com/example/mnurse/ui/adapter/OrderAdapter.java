/*
 * Shows a list of parent orders, each row holding its creation time and a nested RecyclerView of
 * sub-orders driven by a new SunOrderAdapter on every bind. A click inside a sub-order row arrives
 * here as a child index and is passed on to the one OnOrderClickListener as the pair (parent
 * position, child index). The orders list is shared with the caller by reference, and
 * getItemViewType and onCreateViewHolder must agree on the single view type 111.
 */
package com.example.mnurse.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.GetOrderListRes;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list itself, not a copy, so it
     * must not be null and caller changes appear once the adapter is notified.
     */
    private ArrayList<GetOrderListRes.OrderList> orders = new ArrayList<>();
    private int selectedPosition = -1; // 默认未选中任何项
    private Context context;
    Resources resources;



    public OrderAdapter(ArrayList<GetOrderListRes.OrderList> orders, Resources resources, Context context) {
        this.orders = orders;
        this.context = context;
        this.resources = resources;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 111 is built; it pairs with getItemViewType, which returns 111 for every
        // position, so the two must change together.
        switch (viewType) {
            case 111:
                return new OrderViewHolder(View.inflate(context, R.layout.item_nurse_order_father,null));
        }

        return null;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolder) {

            // Rows are recycled, so both branches set the divider; with three orders only position
            // 2 shows it and positions 0 and 1 hide it.
            if (position == orders.size() - 1){
                ((OrderViewHolder) holder).divider.setVisibility(View.VISIBLE);
            }else {
                ((OrderViewHolder) holder).divider.setVisibility(View.GONE);
            }

            ((OrderViewHolder)holder).sunList.setLayoutManager(new LinearLayoutManager(context));
            GetOrderListRes.OrderList orderList = orders.get(position);
            String creatTime = orderList.getCreateTimeStr();
            ((OrderViewHolder) holder).createTime.setText(creatTime);

            ArrayList<GetOrderListRes.OrderList.SunOrderList> sunOrders = orderList.getHomeOrderDetailVoList();
            // An order with no sub-order list gets its nested list hidden rather than emptied.
            if (sunOrders != null){
                ((OrderViewHolder) holder).sunList.setVisibility(View.VISIBLE);
                // A fresh child adapter per bind keeps the nested rows in step with whichever
                // order now sits at this position.
                SunOrderAdapter sunOrderAdapter = new SunOrderAdapter(sunOrders, resources, context);
                ((OrderViewHolder) holder).sunList.setAdapter(sunOrderAdapter);
                // The child reports only its own index and this wrapper adds the captured parent
                // position, so tapping the second sub-order of the first order calls
                // listener.onItemClick(0, 1).
                sunOrderAdapter.setListener(new SunOrderAdapter.OnSunOrderClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        if (listener != null) {
                            listener.onItemClick(position,pos);
                        }
                    }

                    @Override
                    public void onStartClick(int pos) {
                        if (listener != null) {
                            listener.onStartClick(position,pos);
                        }

                    }

                    @Override
                    public void onRefuseClick(int pos) {
                        if (listener != null) {
                            listener.onRefuseClick(position,pos);
                        }
                    }
                });

            }else {
                ((OrderViewHolder)holder).sunList.setVisibility(View.GONE);
            }

        }

    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView sunList;
        private TextView createTime;
        private final View divider;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            createTime = itemView.findViewById(R.id.tv_create_time);
            sunList = itemView.findViewById(R.id.rc_sun);
            divider = itemView.findViewById(R.id.view);

        }
    }

    /**
     * The nested handlers read this field when clicked, not when bound, so the listener may be set
     * after binding; null turns the callbacks off.
     */
    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }
    private OnOrderClickListener listener;

    public interface OnOrderClickListener{
        void onItemClick(int position,int pos);
        void onStartClick(int position,int pos);
        void onRefuseClick(int position,int pos);
    }
}
