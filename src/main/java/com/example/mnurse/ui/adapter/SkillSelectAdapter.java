/*
 * Lists the available skills as checkboxes and reports taps to an OnItemCheckedListener. The
 * checked state and text color come from each item's isChose value on every bind; the adapter
 * never writes isChose itself, so a rebind restores whatever the data holds. Clicks pass the row
 * position and the box's checked state to the listener, and the call is deferred with
 * recyclerView.post while the RecyclerView is computing a layout. The RecyclerView given to the
 * constructor is used only for that check and for posting.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.GetAllSkillRes;

import java.util.ArrayList;

/**
 * 技能选择
 */
public class SkillSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private ArrayList<GetAllSkillRes.AllSkillDetails> skills = new ArrayList<>();
    private Context context;
    private int selectedIndex = -1;
    /**
     * Needed by the click handler to test isComputingLayout and to post the deferred callback.
     */
    private RecyclerView recyclerView;

    public SkillSelectAdapter(ArrayList<GetAllSkillRes.AllSkillDetails> items, Resources resources, Context context, RecyclerView recyclerView) {
        this.skills = items;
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
            return new SkillSelectViewHolder(View.inflate(context, R.layout.item_nurse_date1_time, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SkillSelectViewHolder) {
            GetAllSkillRes.AllSkillDetails skillDetails = skills.get(position);
            String serviceName = skillDetails.getServiceName();

            // 设置选中状态和UI
            String isChose = skillDetails.getIsChose();
           // Only the exact string "1" counts as chosen; null or any other value renders unchecked
           // with the color33 text color.
           if ("1".equals(isChose)) {
               ((SkillSelectViewHolder) holder).checkBox.setChecked(true);
               ((SkillSelectViewHolder) holder).checkBox.setTextColor(resources.getColor(R.color.white));
           } else {
               ((SkillSelectViewHolder) holder).checkBox.setChecked(false);
               ((SkillSelectViewHolder) holder).checkBox.setTextColor(resources.getColor(R.color.color33));
           }

            // 设置文本和点击监听器
            ((SkillSelectViewHolder) holder).checkBox.setText(serviceName);
            ((SkillSelectViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // A CheckBox toggles itself before its click listener runs, so isChecked
                        // reports the state after the tap. During a layout pass the call is posted
                        // to run afterwards, so a listener that notifies this adapter does not do
                        // so during layout, which RecyclerView rejects.
                        if (recyclerView.isComputingLayout()) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        // The position is captured at bind time, so it is not
                                        // updated if items move without a rebind.
                                        listener.onItemChecked(position, ((SkillSelectViewHolder) holder).checkBox.isChecked());
                                    }
                                }
                            });
                        } else {
                            // With no listener set, the tap still toggles the box on screen, but
                            // nothing is reported and the text color stays as last bound.
                            if (listener != null) {
                                listener.onItemChecked(position, ((SkillSelectViewHolder) holder).checkBox.isChecked());
                            }
                        }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return skills.size();
    }


    public static class SkillSelectViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        public SkillSelectViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_nurse_time);
        }
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position, boolean isChecked);
    }

    /**
     * Single listener slot: setting a new one replaces the previous, and null turns reporting off.
     */
    private OnItemCheckedListener listener;
    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }
}
