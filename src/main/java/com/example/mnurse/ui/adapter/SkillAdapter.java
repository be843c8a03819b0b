/*
 * Shows a nurse's skills as read-only tags: each skill's service name sits on a checkbox that is
 * always checked, not clickable and drawn with white text. There is a single view type, so
 * getItemCount is the list size and every row comes from the item_nurse_date1_time layout, which
 * the selection adapters also use.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.GetSkillRes;

import java.util.ArrayList;

public class SkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    /**
     * Holds the caller's list itself, not a copy; the constructor replaces the empty initial list.
     */
    private ArrayList<GetSkillRes.SkillDetails> skills = new ArrayList<>();
    private Context context;
    private int selectedIndex = -1;


    public SkillAdapter(ArrayList<GetSkillRes.SkillDetails> items, Resources resources, Context context) {
        this.skills = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 111) {
            return new SkillViewHolder(View.inflate(context, R.layout.item_nurse_date1_time, null));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SkillViewHolder) {
            GetSkillRes.SkillDetails skillDetails = skills.get(position);
            // setClickable(false), with no click listener attached, keeps taps from toggling the
            // box, so it stays in the checked state set on bind.
            String serviceName = skillDetails.getServiceName();
             ((SkillViewHolder) holder).checkBox.setText(serviceName);
            ((SkillViewHolder) holder).checkBox.setClickable(false);
            ((SkillViewHolder) holder).checkBox.setChecked(true);
            ((SkillViewHolder) holder).checkBox.setTextColor(resources.getColor(R.color.white));

            ((SkillViewHolder) holder).checkBox.setText(serviceName);

        }
    }

    @Override
    public int getItemCount() {
        return skills.size();
    }


    public static class SkillViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        public SkillViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_nurse_time);
        }
    }
}
