/*
 * Binds each sub-order of one parent order into a card showing visit time, patient details,
 * service, address, tool note and status. The status value picks the status color, which of the
 * start and refuse buttons show, and the start button's label. Taps on the card, the start button
 * and the refuse button go by row position to one OnSunOrderClickListener; OrderAdapter builds
 * this adapter for each parent row and adds the parent position.
 */
package com.example.mnurse.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.GetOrderListRes;

import java.util.ArrayList;

public class SunOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GetOrderListRes.OrderList.SunOrderList> sunOrders = new ArrayList<>();
    private int selectedPosition = -1; // 默认未选中任何项
    private Context context;
    Resources resources;



    /**
     * The list is kept by reference and must not be null, as getItemCount and onBindViewHolder
     * read it directly.
     */
    public SunOrderAdapter(ArrayList<GetOrderListRes.OrderList.SunOrderList> sunOrders, Resources resources,Context context) {
        this.sunOrders = sunOrders;
        this.context = context;
        this.resources = resources;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 111 is built, matching what getItemViewType returns for every row.
        switch (viewType) {
            case 111:
                return new SunOrderViewHolder(View.inflate(context, R.layout.item_nurse_order_list,null));
        }

        return null;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SunOrderViewHolder) {
            GetOrderListRes.OrderList.SunOrderList sunOrderList = sunOrders.get(position);
            String doorDateStr = sunOrderList.getDoorDateStr();
            String patientIdNumber = sunOrderList.getPatientIdNumber();
            sunOrderList.getActualPayable();
            String isMedicalTool = sunOrderList.getIsMedicalTool();
            sunOrderList.getActualPayableChange();
            sunOrderList.getAmount();
            String serviceName = sunOrderList.getServiceName();



            // TextUtils.isEmpty is true for both null and "", so either one shows the placeholder
            // "待选择" (to be selected) instead of a blank time.
            if (TextUtils.isEmpty(doorDateStr)){
                ((SunOrderViewHolder) holder).time.setText("待选择");
            }else {
                ((SunOrderViewHolder) holder).time.setText(doorDateStr);
            }



            ((SunOrderViewHolder) holder).idCard.setText(patientIdNumber);
            ((SunOrderViewHolder) holder).serviceName.setText(serviceName);

            // Only the exact string "0" gives the "patient has the tool" text; null or any other
            // value gives the "has no tool" text, so with serviceName "X" the first reads
            // "患者有X工具".
            if (TextUtils.equals("0",isMedicalTool)){
                ((SunOrderViewHolder) holder).tools.setText("患者"+"有"+serviceName+"工具");
            }else {
                ((SunOrderViewHolder) holder).tools.setText("患者"+"没有"+serviceName+"工具");
            }


            ((SunOrderViewHolder) holder).address.setText(sunOrderList.getServiceAddress());
            ((SunOrderViewHolder) holder).user.setText(sunOrderList.getPatientName()+" "+sunOrderList.getPatientSex()+" "+sunOrderList.getAge()+"岁 "+sunOrderList.getDicValue());
            ((SunOrderViewHolder) holder).disease.setText(sunOrderList.getDiseaseName());
            ((SunOrderViewHolder) holder).remark.setText(sunOrderList.getDescription());


            // Appending "" turns whatever getStatus returns into its string form, so a status of
            // 10 compares equal to "10" below. Each branch sets the color, both button
            // visibilities and, when shown, the start label, because holders are recycled and a
            // row last bound with "13" would otherwise keep its refuse button. Only "13" shows
            // refuse, and any value outside "2", "10", "11" and "13" lands in the last branch,
            // which hides both buttons and uses the fallback color.
            String status = sunOrderList.getStatus() + "";

            // 按订单状态设置状态颜色和操作按钮
            if (TextUtils.equals(status,"2")){
                ((SunOrderViewHolder) holder).type.setTextColor(android.graphics.Color.parseColor("#D68839"));
                ((SunOrderViewHolder) holder).start.setVisibility(View.VISIBLE);
                ((SunOrderViewHolder) holder).start.setText("马上出发");
                ((SunOrderViewHolder) holder).refuse.setVisibility(View.GONE);
            }else if (TextUtils.equals(status,"10")){
                ((SunOrderViewHolder) holder).type.setTextColor(android.graphics.Color.parseColor("#D68839"));
                ((SunOrderViewHolder) holder).start.setVisibility(View.VISIBLE);
                ((SunOrderViewHolder) holder).start.setText("结束服务");
                ((SunOrderViewHolder) holder).refuse.setVisibility(View.GONE);
            }else if (TextUtils.equals(status,"11")){
                ((SunOrderViewHolder) holder).type.setTextColor(android.graphics.Color.parseColor("#D68839"));
                ((SunOrderViewHolder) holder).start.setVisibility(View.VISIBLE);
                ((SunOrderViewHolder) holder).start.setText("开始服务");
                ((SunOrderViewHolder) holder).refuse.setVisibility(View.GONE);
            }else if (TextUtils.equals(status,"13")){
                ((SunOrderViewHolder) holder).type.setTextColor(android.graphics.Color.parseColor("#D68839"));
                ((SunOrderViewHolder) holder).start.setVisibility(View.VISIBLE);
                ((SunOrderViewHolder) holder).start.setText("接受派单");
                ((SunOrderViewHolder) holder).refuse.setVisibility(View.VISIBLE);
            }else {
                ((SunOrderViewHolder) holder).type.setTextColor(android.graphics.Color.parseColor("#888888"));
                ((SunOrderViewHolder) holder).start.setVisibility(View.GONE);
                ((SunOrderViewHolder) holder).refuse.setVisibility(View.GONE);
            }
            ((SunOrderViewHolder) holder).type.setText(sunOrderList.getStatusText());
            ((SunOrderViewHolder) holder).content.setOnClickListener(new View.OnClickListener() {
                // The listeners are replaced on each bind, and the position reported is the one
                // captured then, so it matches the list only while the adapter is notified of
                // changes.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            ((SunOrderViewHolder) holder).start.setOnClickListener(new View.OnClickListener() {
                // The same onStartClick is sent whichever of the four labels the button shows, so
                // the receiver has to read the item's status at that position to know which action
                // was meant.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStartClick(position);
                    }
                }
            });

            ((SunOrderViewHolder) holder).refuse.setOnClickListener(new View.OnClickListener() {
                // Reachable only while refuse is visible, which the status branches allow just for
                // status "13".
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRefuseClick(position);
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return sunOrders.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * The view lookups happen once per inflated card, so each bind reuses them instead of
     * searching the view tree again.
     */
    public static class SunOrderViewHolder extends RecyclerView.ViewHolder {

        private final TextView address;
        private final TextView type;
        private final TextView serviceName;
        private final TextView time;
        private final TextView user;
        private final TextView tools;
        private final TextView disease;
        private final TextView remark;
        private final View content;
        private final TextView refuse;

        private final TextView start;
        private final TextView idCard;
        private final View bottom;

        public SunOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.tv_address);
            type = itemView.findViewById(R.id.tv_type);
            serviceName = itemView.findViewById(R.id.tv_service_name);
            time = itemView.findViewById(R.id.tv_time);
            user = itemView.findViewById(R.id.tv_user);
            tools = itemView.findViewById(R.id.tv_tools);
            disease = itemView.findViewById(R.id.tv_disease);
            refuse = itemView.findViewById(R.id.tv_refuse);
            remark = itemView.findViewById(R.id.tv_remark);
            content = itemView.findViewById(R.id.ll_content);

            start = itemView.findViewById(R.id.tv_start);
            idCard = itemView.findViewById(R.id.tv_patient_idcard);
            bottom = itemView.findViewById(R.id.view_bottom);

        }
    }

    /**
     * The click handlers read this field when clicked, so it may be set before or after binding,
     * and null silences all three callbacks.
     */
    public void setListener(OnSunOrderClickListener listener) {
        this.listener = listener;
    }
    private OnSunOrderClickListener listener;

    /**
     * Positions are indexes into this adapter's sub-order list, not into the parent order list.
     */
    public interface OnSunOrderClickListener{
        void onItemClick(int position);
        void onStartClick(int position);
        void onRefuseClick(int position);
    }
}
