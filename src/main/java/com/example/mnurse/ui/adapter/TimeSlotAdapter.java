/*
 * Shows the hour slots of one schedule day as checkboxes and reports taps to an
 * OnSlotCheckedListener. Each slot is drawn in one of three states from its isAvaliable and
 * isSelected values: unavailable slots are unchecked, not clickable and colored color99; available
 * selected slots are checked with white text; available unselected slots are unchecked with
 * color33 text. Taps reach the listener with the row position and the box's new checked state,
 * posted through the supplied RecyclerView when it is computing a layout. The adapter only reads
 * the slot data and never changes isSelected itself.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.ArrangeRes;

import java.util.ArrayList;

/**
 * 护士排班-时间选择
 */
public class TimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private ArrayList<ArrangeRes.WeekList.dayList.timeList.timeDetail> timeSlots = new ArrayList<>();
    private Context context;
    private int selectedIndex = -1;
    /**
     * Used only by the click handler, to check isComputingLayout and to post the deferred
     * callback.
     */
    private RecyclerView recyclerView;

    public TimeSlotAdapter(ArrayList<ArrangeRes.WeekList.dayList.timeList.timeDetail> items, Resources resources, Context context, RecyclerView recyclerView) {
        this.timeSlots = items;
        this.context = context;
        this.resources = resources;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 111) {
            return new TimeSlotViewHolder(View.inflate(context, R.layout.item_nurse_date1_time, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimeSlotViewHolder) {
            ArrangeRes.WeekList.dayList.timeList.timeDetail hour = timeSlots.get(position);
            String hourName = hour.getHourName();
             ((TimeSlotViewHolder) holder).checkBox.setText(hourName);
            boolean available = hour.isAvaliable();
            boolean selected = hour.isSelected();

             // isSelected is consulted only for available slots, so an unavailable slot is drawn
             // unchecked even if its selected value is true. setOnClickListener below makes the
             // view clickable again, so clickability is set from available once more after the
             // listener is attached; without that second call, unavailable slots would accept
             // taps.
             if (available) {
                 ((TimeSlotViewHolder) holder).checkBox.setClickable(true);
                 if (selected) {
                     ((TimeSlotViewHolder) holder).checkBox.setChecked(true);
                     ((TimeSlotViewHolder) holder).checkBox.setTextColor(resources.getColor(R.color.white));
                 } else {
                     ((TimeSlotViewHolder) holder).checkBox.setChecked(false);
                     ((TimeSlotViewHolder) holder).checkBox.setTextColor(resources.getColor(R.color.color33));
                 }
             } else {
                 ((TimeSlotViewHolder) holder).checkBox.setChecked(false);
                 ((TimeSlotViewHolder) holder).checkBox.setClickable(false);
                 ((TimeSlotViewHolder) holder).checkBox.setTextColor(resources.getColor(R.color.color99));
             }

            // 设置文本和点击监听器
            ((TimeSlotViewHolder) holder).checkBox.setText(hourName);
            ((TimeSlotViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The box has already toggled when this runs, so isChecked gives the state
                        // after the tap; the post keeps a listener that notifies this adapter from
                        // doing so during a layout pass.
                        if (recyclerView.isComputingLayout()) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        // The checked state is read when the callback runs, and position
                                        // is the one captured at bind time.
                                        listener.onSlotChecked(position, ((TimeSlotViewHolder) holder).checkBox.isChecked());
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onSlotChecked(position, ((TimeSlotViewHolder) holder).checkBox.isChecked());
                            }
                        }
                }
            });
            ((TimeSlotViewHolder) holder).checkBox.setClickable(available);
        }
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }


    public static class TimeSlotViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        public TimeSlotViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_nurse_time);
        }
    }

    public interface OnSlotCheckedListener {
        void onSlotChecked(int position, boolean isChecked);
    }

    /**
     * Single listener slot: a new listener replaces the old one, and null turns reporting off.
     */
    private OnSlotCheckedListener listener;
    public void setOnSlotCheckedListener(OnSlotCheckedListener listener) {
        this.listener = listener;
    }
}
