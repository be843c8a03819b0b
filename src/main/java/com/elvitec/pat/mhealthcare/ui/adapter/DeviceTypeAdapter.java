/*
 * Lists device types by name and highlights one selected row, white for the selected position and
 * gray_f0 for the rest. A tap records the new selected position and reports it to an
 * OnTypeSelectedListener, but the adapter does not rebind itself, so the highlight moves only once
 * the caller refreshes it. Counting and view types follow the same limited rule as
 * BloodPressureAdapter.
 */
package com.elvitec.pat.mhealthcare.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor argument without copying, so the caller's list is shared.
     */
    private List<MyDeviceRes.MyDeviceDetails1> types = new ArrayList<>();
    
    private OnTypeSelectedListener listener;
    /**
     * Starts at 0, so the first type is highlighted before any tap.
     */
    private int selectedPosition = 0;
    /**
     * Nothing in this class sets it to true, so by default every type is listed.
     */
    private boolean limited = false;
    private Activity activity;
    Resources resources;

    public DeviceTypeAdapter(List<MyDeviceRes.MyDeviceDetails1> types, Resources resources, Activity activity) {
        this.types = types;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // 112 marks items past the first six when the list is limited
        if (limited) {
            if (position <= 5) {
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
        if (viewType == 111) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_my_device1, parent, false);
            return new DeviceTypeViewHolder(inflate);
        }else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DeviceTypeViewHolder){
            // Both backgrounds are set explicitly, so a recycled row loses an earlier highlight.
            if (selectedPosition == position){
                ((DeviceTypeViewHolder) holder).contentLayout.setBackgroundResource(R.color.white);
            } else {
                ((DeviceTypeViewHolder) holder).contentLayout.setBackgroundResource(R.color.gray_f0);
            }
            MyDeviceRes.MyDeviceDetails1 type = types.get(position);
            ((DeviceTypeViewHolder) holder).nameText.setText(type.getTypeName());
            ((DeviceTypeViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap neither selects nor reports, so selection depends
                    // on setListener having been called first.
                    if (listener != null){
                        selectedPosition = position;
                        listener.onTypeSelected(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Same cap as the blood-pressure list: with limited on, 10 types give 7 rows and 3 give 3.
        if (limited){
            int size = types.size();
            if (size >= 6){
                return 7;
            } else {
                return size;
            }
        } else {
            return types.size();
        }
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public static class DeviceTypeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private final View contentLayout;

        public DeviceTypeViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tv_name);
            this.contentLayout = view.findViewById(R.id.ll_content);
        }
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int position);
    }
}
