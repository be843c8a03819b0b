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
    private RecyclerView recyclerView;

    public TimeSlotAdapter(ArrayList<ArrangeRes.WeekList.dayList.timeList.timeDetail> items, Resources resources, Context context, RecyclerView recyclerView) {
        this.timeSlots = items;
        this.context = context;
        this.resources = resources;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int viewType) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder w, int i) {
        if (w instanceof TimeSlotViewHolder) {
            ArrangeRes.WeekList.dayList.timeList.timeDetail hour = timeSlots.get(i);
            String hourName = hour.getHourName();
             ((TimeSlotViewHolder) w).checkBox.setText(hourName);
            boolean avaliable = hour.isAvaliable();
            boolean selected = hour.isSelected();

             // An unavailable slot is always unchecked, cannot be clicked and is shown in the
             // color99 color, whatever its selected field says.
             if (avaliable) {
                 ((TimeSlotViewHolder) w).checkBox.setClickable(true);
                 // Available slots reflect the selected field. The white text goes with the
                 // checked background, and color33 is used when unchecked.
                 if (selected) {
                     ((TimeSlotViewHolder) w).checkBox.setChecked(true);
                     ((TimeSlotViewHolder) w).checkBox.setTextColor(resources.getColor(R.color.white));
                 } else {
                     ((TimeSlotViewHolder) w).checkBox.setChecked(false);
                     ((TimeSlotViewHolder) w).checkBox.setTextColor(resources.getColor(R.color.color33));
                 }
             } else {
                 ((TimeSlotViewHolder) w).checkBox.setChecked(false);
                 ((TimeSlotViewHolder) w).checkBox.setClickable(false);
                 ((TimeSlotViewHolder) w).checkBox.setTextColor(resources.getColor(R.color.color99));
             }

            // 设置文本和点击监听器
            ((TimeSlotViewHolder) w).checkBox.setText(hourName);
            ((TimeSlotViewHolder) w).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // While a layout is being computed, the callback is posted to run after
                        // it, so a listener can safely call notify.
                        if (recyclerView.isComputingLayout()) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        // The checked state is read when the callback runs, and i
                                        // is the position captured at bind time.
                                        listener.onSlotChecked(i, ((TimeSlotViewHolder) w).checkBox.isChecked());
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onSlotChecked(i, ((TimeSlotViewHolder) w).checkBox.isChecked());
                            }
                        }
                }
            });
            ((TimeSlotViewHolder) w).checkBox.setClickable(avaliable);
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

    /**
     * Updating the slot's selected field is left to the listener. This adapter does not write it
     * back.
     */
    public interface OnSlotCheckedListener {
        void onSlotChecked(int position, boolean isChecked);
    }

    private OnSlotCheckedListener listener;
    public void setOnSlotCheckedListener(OnSlotCheckedListener listener) {
        this.listener = listener;
    }
}
