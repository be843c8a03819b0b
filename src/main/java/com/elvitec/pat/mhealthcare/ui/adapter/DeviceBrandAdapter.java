/*
 * Lists device brands, each row showing the brand name above a nested vertical RecyclerView of
 * that brand's specifications, driven by DeviceSpecificationAdapter. A tap on a specification's
 * bind control travels from the inner adapter through this one to the OnBrandDeviceClickListener,
 * carrying the index within that brand's list and the specification record. Taps on a
 * specification's name are not forwarded.
 */
package com.elvitec.pat.mhealthcare.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;

import java.util.ArrayList;

public class DeviceBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Assigned from the constructor argument without copying, so the caller's list and this
     * adapter share state.
     */
    private ArrayList<MyDeviceRes.MyDeviceDetails2> brands = new ArrayList<>();
    private OnBrandDeviceClickListener listener;
    private int selectedIndex = -1;
    public boolean visible = false;
    private Context context;
    Resources resources;

    public DeviceBrandAdapter(ArrayList<MyDeviceRes.MyDeviceDetails2> brands, Resources resources, Context context) {
        this.brands = brands;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Stores the flag and rebinds every row; onBindViewHolder does not read the flag itself.
     */
    public void setVisible(boolean visible){
        this.visible = visible;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_device_second, parent,
                    false);
            return new DeviceBrandViewHolder(inflate);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DeviceBrandViewHolder) {
            MyDeviceRes.MyDeviceDetails2 details2 = brands.get(position);
            String brandName = details2.getBrandName();
            // A null or empty brand name clears the text, so a recycled row never shows the
            // previous brand.
            if (!TextUtils.isEmpty(brandName)) {
                ((DeviceBrandViewHolder) holder).brandText.setText(brandName);
            } else
                ((DeviceBrandViewHolder) holder).brandText.setText("");

            // A fresh layout manager and inner adapter are built on every bind, so a rebind
            // rebuilds the nested list from the current specifications.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            ((DeviceBrandViewHolder) holder).detailsList.setLayoutManager(layoutManager);
            ArrayList<MyDeviceRes.MyDeviceDetails3> specifications = details2.getList();
            // A null or empty specification list hides the nested list; any adapter it held from
            // an earlier bind stays attached but unseen.
            if (specifications != null && specifications.size() > 0) {
                ((DeviceBrandViewHolder) holder).detailsList.setVisibility(View.VISIBLE);
                DeviceSpecificationAdapter specificationAdapter = new DeviceSpecificationAdapter
                        (specifications, resources, context);
                ((DeviceBrandViewHolder) holder).detailsList.setAdapter(specificationAdapter);

                specificationAdapter.setListener(new DeviceSpecificationAdapter
                        .OnSpecificationClickListener() {

                    // Name taps end here and reach no outer listener.
                    @Override
                    public void onSpecificationClick(int index, Object obj) {

                    }

                    // position here is the specification's index within this brand, not the brand
                    // row's position, so the listener identifies the brand only through
                    // deviceDetails.
                    @Override
                    public void onBindClick(int position, MyDeviceRes.MyDeviceDetails3 deviceDetails) {
                        if (listener != null) {
                            listener.onDeviceSelected(position, deviceDetails);
                        }
                    }
                });
            } else {
                ((DeviceBrandViewHolder) holder).detailsList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public void setListener(OnBrandDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 111, the only type onCreateViewHolder builds.
        return 111;
    }

    public static class DeviceBrandViewHolder extends RecyclerView.ViewHolder {

        private TextView brandText;
        private RecyclerView detailsList;

        public DeviceBrandViewHolder(View view) {
            super(view);
            this.brandText = view.findViewById(R.id.tv_title);
            this.detailsList = view.findViewById(R.id.rc_details);
        }
    }

    public interface OnBrandDeviceClickListener {
        void onDeviceSelected(int position, MyDeviceRes.MyDeviceDetails3 deviceDetails);
    }

}
