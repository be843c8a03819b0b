/*
 * Lists one brand's device specifications, each row showing the specification name and a bind
 * label chosen from the record's bindFlag. A row offers two taps, on the name and on the label,
 * reported through separate OnSpecificationClickListener methods with the row index and the
 * record. DeviceBrandAdapter creates one of these per brand row and passes bind taps upward.
 */
package com.elvitec.pat.mhealthcare.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;

import java.util.ArrayList;

public class DeviceSpecificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Replaced by the constructor argument without copying, so the caller's list is shared, and a
     * null argument makes getItemCount throw NullPointerException.
     */
    private ArrayList<MyDeviceRes.MyDeviceDetails3> specifications = new ArrayList<>();
    private OnSpecificationClickListener listener;
    private int selectedIndex = -1;
    public boolean selectable = false;
    private Context context;
    Resources resources;

    public DeviceSpecificationAdapter(ArrayList<MyDeviceRes.MyDeviceDetails3> specifications, Resources resources, Context context) {
        this.specifications = specifications;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_device_third, parent,
                    false);
            return new DeviceSpecificationViewHolder(inflate);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DeviceSpecificationViewHolder){
            MyDeviceRes.MyDeviceDetails3 deviceDetails = specifications.get(position);
            String specificationName = deviceDetails.getSpecificationName();


            // A null or empty name clears the text, so a recycled row does not keep an old name.
            if(TextUtils.isEmpty(specificationName)){
                ((DeviceSpecificationViewHolder) holder).nameText.setText("");
            }else {
                ((DeviceSpecificationViewHolder) holder).nameText.setText(specificationName);
            }
            // bindFlag false shows 绑定 and true shows 解绑; the label reflects the flag at bind time
            // and changes only after the row is rebound with an updated record.
            if(!deviceDetails.bindFlag){
                ((DeviceSpecificationViewHolder) holder).bindText.setText("绑定");
            }else {
                ((DeviceSpecificationViewHolder) holder).bindText.setText("解绑");
            }

            ((DeviceSpecificationViewHolder) holder).nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both taps do nothing without a listener, and both look up the item at the
                    // position captured when the row was bound, so list changes need a notify
                    // first.
                    if(listener!=null){
                        listener.onSpecificationClick(position,specifications.get(position));
                    }
                }
            });
            ((DeviceSpecificationViewHolder) holder).bindText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onBindClick(position,specifications.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return specifications.size();
    }

    public void setListener(OnSpecificationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type; any other value would make onCreateViewHolder return null.
        return 111;
    }

    public static class DeviceSpecificationViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private final TextView bindText;

        public DeviceSpecificationViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tv_name);
            this.bindText = view.findViewById(R.id.tv_bind);
        }
    }

    /**
     * onSpecificationClick passes the record typed as Object, so receivers must cast it to
     * MyDeviceDetails3, while onBindClick passes it already typed.
     */
    public interface OnSpecificationClickListener {
        public void onSpecificationClick(int index, Object obj);
        void onBindClick(int position, MyDeviceRes.MyDeviceDetails3 deviceDetails);
    }
}
