/*
 * Lists device types in a RecyclerView, one item_device_type_authorize row each, and is nested by
 * DoctorListAdapter inside every person row. Each row shows the type name and a bind button styled
 * by grantFlag. "0" gives a clickable button with white text on blue and the layout's own text.
 * Any other value gives a non-clickable button with blue text on white that reads "已授权". A tap on
 * a clickable button passes only the bind-time position to the OnDeviceClickListener, which
 * DoctorListAdapter pairs with its own row position.
 */
package com.elvitec.pat.mhealthcare.ui.authorize.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.elvitec.pat.mhealthcare.R;
import modulebase.net.res.authorize.SearchPersonRes;

/**
 * 医生  设备类型
 */


public class DeviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Resources resources;
    /**
     * Replaced by the constructor with the caller's list, which is read directly on every bind and
     * count.
     */
    private ArrayList<SearchPersonRes.DeviceRes> devices = new ArrayList<>();
    private int selectedIndex = -1; // 默认不选择
    private OnDeviceClickListener listener;
    public boolean enabled = false;

    public DeviceTypeAdapter(ArrayList<SearchPersonRes.DeviceRes> devices, Resources resources, Context context) {
        this.devices = devices;
        this.context = context;
        this.resources = resources;
    }


    @Override
    public int getItemViewType(int position) {
        // One view type for every row, so onCreateViewHolder always reaches its inflate branch.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            // Inflating against parent without attaching lets the RecyclerView attach the row
            // itself, while the row keeps the layout parameters of its XML root.
            View view = LayoutInflater.from(context).inflate(R.layout.item_device_type_authorize, parent, false);
            holder = new DeviceViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DeviceViewHolder) {
            SearchPersonRes.DeviceRes res = devices.get(position);
            String typeName = res.typeName;

            // TextUtils.equals treats a null grantFlag as unequal to "0", so a missing flag gets
            // the authorized style.
            String grantFlag = res.grantFlag;
            // For grantFlag "0" the bind text is restored to the text the layout first gave it.
            if (TextUtils.equals(grantFlag, "0")) {
                ((DeviceViewHolder) holder).bindView.setClickable(true);
                ((DeviceViewHolder) holder).bindView.setText(((DeviceViewHolder) holder).bindText);
                ((DeviceViewHolder) holder).bindView.setTextColor(ContextCompat.getColor(context, R.color.white));
                ((DeviceViewHolder) holder).bindView.setBackgroundResource(R.color.blue0f);
            } else {
                ((DeviceViewHolder) holder).bindView.setClickable(false);
                ((DeviceViewHolder) holder).bindView.setText("已授权");
                ((DeviceViewHolder) holder).bindView.setTextColor(ContextCompat.getColor(context, R.color.blue0f));
                ((DeviceViewHolder) holder).bindView.setBackgroundResource(R.color.white);
            }


            // Null or empty names are written as an empty string, so a recycled row never keeps
            // the previous device's name.
            if (TextUtils.isEmpty(typeName)) {
                ((DeviceViewHolder) holder).nameView.setText("");
            } else {
                ((DeviceViewHolder) holder).nameView.setText(typeName);
            }


            ((DeviceViewHolder) holder).bindView.setOnClickListener(new View.OnClickListener() {
                // Attaching an OnClickListener makes the view clickable, which is why clickability
                // is set again from grantFlag right after; without that, authorized rows would
                // report taps too. The reported position is the one from this bind.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeviceClick(position);
                    }
                }
            });
            ((DeviceViewHolder) holder).bindView.setClickable(TextUtils.equals(grantFlag, "0"));


        }
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private final TextView bindView;
        /**
         * Captured from the freshly inflated layout before any bind changes it, so a row reused
         * for a "0" flag can be reset to the original button text.
         */
        private final CharSequence bindText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            bindView = itemView.findViewById(R.id.tv_bind);
            bindText = bindView.getText();
        }
    }

    /**
     * Gets only the row position; the caller maps it back to the device list it supplied.
     */
    public interface OnDeviceClickListener {
        void onDeviceClick(int position);
    }

    /**
     * The handler reads this field when tapped, so setting it after binding still takes effect.
     */
    public void setListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

}
