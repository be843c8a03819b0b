/*
 * Shows a list of blood-pressure or pulse readings, one row per BloodPressureRes.BloodPressure,
 * and reports taps to an OnPressureClickListener. measureType picks the mode at bind time: "2"
 * shows the pulse value with its conclusion, and any other value shows both pressure values with
 * both conclusions. Each row's text colour follows the conclusion flags, and the row content is
 * stretched to the screen width. The list is held by reference, so the caller changes it and then
 * notifies the adapter.
 */
package com.elvitec.pat.mhealthcare.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.BloodPressureRes;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor argument without copying, so the empty list is only a
     * placeholder, and a null argument makes getItemCount throw NullPointerException.
     */
    private List<BloodPressureRes.BloodPressure> pressures = new ArrayList<>();
    private OnPressureClickListener listener;
    private int selectedIndex = 0;
    /**
     * Nothing in this class sets it to true, so by default the count and view type follow the full
     * list.
     */
    private boolean limited = false;
    /**
     * Public and changeable after construction; a new value shows only in rows bound afterwards.
     */
    public String measureType = "";
    private Activity activity;
    Resources resources;

    public BloodPressureAdapter(List<BloodPressureRes.BloodPressure> pressures, Resources resources, Activity activity,
                                String measureType) {
        this.pressures = pressures;
        this.activity = activity;
        this.resources = resources;
        this.measureType = measureType;
    }

    @Override
    public int getItemViewType(int position) {
        // 112 marks items past the first six when the list is limited
        if (limited) {
            // Position 5 is the sixth row, so positions 0 to 5 get type 111.
            if (position <= 5) return 111;
            else return 112;
        }
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // View.inflate with a null root returns the item unattached and without parent layout
            // params; RecyclerView attaches it when laying out the holder.
            View inflate = View.inflate(activity, R.layout.item_blood_pressure, null);
            return new BloodPressureViewHolder(inflate);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BloodPressureViewHolder) {
            // Reads the current display width in pixels on each bind, so rows pick up a new width
            // once they are rebound.
            WindowManager wm = activity.getWindowManager();

            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;

            ViewGroup.LayoutParams lp = ((BloodPressureViewHolder) holder).contentLayout
                    .getLayoutParams();
            // Forces the content width to the full screen width in pixels, for example 1080 on a
            // 1080-pixel-wide display, whatever the RecyclerView's own width.
            lp.width = screenWidth;
            ((BloodPressureViewHolder) holder).contentLayout.setLayoutParams(lp);

            // formatTime must contain a space: the part before the first space goes on line one
            // and the part after it on line two, and with no space the index 1 lookup throws
            // ArrayIndexOutOfBoundsException.
            BloodPressureRes.BloodPressure pressure = pressures.get(position);
            // diastolicPressureCon is read from sbpConslution and systolicPressureCon from
            // dbpConslution; because the description prints systolicPressureCon first, its first
            // line is the dbp conclusion, matching the dbp-first order of dataText.
            final BloodPressureRes.ConslutionFlag diastolicPressureCon = pressure.sbpConslution;
            final BloodPressureRes.ConslutionFlag systolicPressureCon = pressure.dbpConslution;

            // Both pressure conclusions are dereferenced here, before the mode check, so
            // sbpConslution and dbpConslution must be non-null even in pulse mode.
            String diastolicPressureConFlag = diastolicPressureCon.conclusionFlag;
            String systolicPressureConFlag = systolicPressureCon.conclusionFlag;


            ((BloodPressureViewHolder) holder).timeText.setText(pressure.formatTime.split(" ")[0] + "\r\n" + pressure.formatTime.split(" ")[1]);

            // Held as double, so concatenation prints a decimal point: dbp 80 and sbp 120 show as
            // "80.0" above "120.0".
            final double dbp = pressure.dbp;
            final double sbp = pressure.sbp;

            // TextUtils.equals is null-safe, so a null measureType falls into the pressure branch
            // like any value other than "2".
            if (TextUtils.equals("2", measureType)) {
                ((BloodPressureViewHolder) holder).dataText.setText("" + pressure.pul);
                BloodPressureRes.ConslutionFlag pulseCon = pressure.pulConslution;
                String pulseConFlag = pulseCon.conclusionFlag;

                ((BloodPressureViewHolder) holder).descText.setText(pulseCon.conclusion);
                // Flags "1" and "4" get colorRed_c8, "0" gets the black pair, and anything else,
                // null included, gets colorRed_f6. All three texts are coloured in every branch,
                // so a recycled row never keeps the previous item's colours.
                if (TextUtils.equals("1", pulseConFlag) || TextUtils.equals("4", pulseConFlag)) {
                    ((BloodPressureViewHolder) holder).descText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
                    ((BloodPressureViewHolder) holder).dataText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
                    ((BloodPressureViewHolder) holder).timeText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
                } else if (TextUtils.equals("0", pulseConFlag)){
                    ((BloodPressureViewHolder) holder).descText.setTextColor(ContextCompat.getColor(activity, R.color.black88));
                    ((BloodPressureViewHolder) holder).dataText.setTextColor(ContextCompat.getColor(activity, R.color.black33));
                    ((BloodPressureViewHolder) holder).timeText.setTextColor(ContextCompat.getColor(activity, R.color.black88));
                }else {
                    ((BloodPressureViewHolder) holder).descText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
                    ((BloodPressureViewHolder) holder).dataText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
                    ((BloodPressureViewHolder) holder).timeText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
                }
            } else {
                ((BloodPressureViewHolder) holder).dataText.setText(dbp + "\r\n" + sbp);
                ((BloodPressureViewHolder) holder).descText.setText(systolicPressureCon
                        .conclusion + "\n" + diastolicPressureCon.conclusion);

                // A "1" or "4" in either flag wins, while black needs both flags at "0". Example:
                // dbp flag "0" with sbp flag "2" gives colorRed_f6, and "3" with "4" gives
                // colorRed_c8.
                if (TextUtils.equals("1", diastolicPressureConFlag) || TextUtils.equals("4", diastolicPressureConFlag) || TextUtils.equals("4", systolicPressureConFlag) || TextUtils.equals("1", systolicPressureConFlag)) {
                    ((BloodPressureViewHolder) holder).descText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
                    ((BloodPressureViewHolder) holder).dataText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
                    ((BloodPressureViewHolder) holder).timeText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
                } else if (TextUtils.equals("0", diastolicPressureConFlag) && TextUtils.equals("0", systolicPressureConFlag)){
                    ((BloodPressureViewHolder) holder).descText.setTextColor(ContextCompat.getColor(activity, R.color.black88));
                    ((BloodPressureViewHolder) holder).dataText.setTextColor(ContextCompat.getColor(activity, R.color.black33));
                    ((BloodPressureViewHolder) holder).timeText.setTextColor(ContextCompat.getColor(activity, R.color.black88));
                }else {
                    ((BloodPressureViewHolder) holder).descText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
                    ((BloodPressureViewHolder) holder).dataText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
                    ((BloodPressureViewHolder) holder).timeText.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_f6));
                }
            }

            ((BloodPressureViewHolder) holder).clickText.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, so if the list changes without a
                    // notify, the tap reports whatever item now sits at that index.
                    if (listener != null) {
                        listener.onPressureClick(pressures.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With limited on, six or more items report a count of 7 and fewer report the real size:
        // 10 items give 7, and 4 give 4.
        if (limited) {
            int size = pressures.size();
            if (size >= 6) {
                return 7;
            } else
                return size;
        }
        return pressures.size();
    }

    /**
     * A null listener is allowed, and taps are then ignored.
     */
    public void setListener(OnPressureClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's views once at creation, so binding does no findViewById calls.
     */
    public static class BloodPressureViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final TextView dataText;
        private final TextView descText;
        private final TextView clickText;
        private final RelativeLayout contentLayout;

        public BloodPressureViewHolder(View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(R.id.tv_time);
            this.dataText = itemView.findViewById(R.id.tv_data_boss);
            this.descText = itemView.findViewById(R.id.tv_des);
            this.clickText = itemView.findViewById(R.id.click);
            this.contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

    /**
     * Receives the tapped reading object itself rather than its index.
     */
    public interface OnPressureClickListener {
        public void onPressureClick(BloodPressureRes.BloodPressure item);
    }
}
