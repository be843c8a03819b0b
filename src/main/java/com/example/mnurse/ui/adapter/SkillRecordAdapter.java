/*
 * Lists skill records as simple rows, each showing the record's service name and its status text,
 * with no click handling. The list comes from the caller by reference, and every row uses view
 * type 111, the only type onCreateViewHolder builds.
 */
package com.example.mnurse.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.SkillRecordRes;

import java.util.ArrayList;

public class SkillRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SkillRecordRes.RecordDetails.RecordDetails2> skillRecords = new ArrayList<>();
    private int selectedPosition = -1; // 默认未选中任何项
    private Context context;
    Resources resources;
    private RecyclerView recyclerView;

    public SkillRecordAdapter(ArrayList<SkillRecordRes.RecordDetails.RecordDetails2> skillRecords, Resources resources, Context context, RecyclerView recyclerView) {
        // The caller's list is kept as given, not copied, and must not be null because
        // getItemCount reads its size directly.
        this.skillRecords = skillRecords;
        this.context = context;
        this.resources = resources;
        this.recyclerView = recyclerView;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Paired with getItemViewType, which returns 111 for every position; changing one without
        // the other stops rows from being created.
        switch (viewType) {
            case 111:
                return new SkillRecordViewHolder(View.inflate(context,R.layout.item_nurse_skill_record,null));
        }

        return null;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SkillRecordViewHolder) {

            // Both text views are set on every bind, so a recycled row never keeps the previous
            // record's name or status.
            SkillRecordRes.RecordDetails.RecordDetails2 skillRecord = skillRecords.get(position);
            String serviceName = skillRecord.getServiceName();
            String statusText = skillRecord.getStatusText();
            ((SkillRecordViewHolder)holder).name.setText(serviceName);
            ((SkillRecordViewHolder)holder).state.setText(statusText);

        }
    }


    @Override
    public int getItemCount() {
        return skillRecords.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class SkillRecordViewHolder extends RecyclerView.ViewHolder {
        TextView name, state;

        public SkillRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            state = itemView.findViewById(R.id.tv_state);

        }
    }


}
