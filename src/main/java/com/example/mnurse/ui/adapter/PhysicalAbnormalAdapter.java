/*
 * Lists the abnormal indicators of a physical examination, showing each indicator's name and value
 * in a single row type. Taps on a row are passed to an AbnormalClickListener with the row's
 * position.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;

import java.util.ArrayList;

public class PhysicalAbnormalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<PhysicalExaminationRes.AbnormalIndexsDetails> items = new ArrayList<>();
    /**
     * Not read or written by any method in this class.
     */
    private int lastPosition = -1;
    private AbnormalClickListener listener;
    Resources resources;
    private Context context;

    public interface AbnormalClickListener {
        void onAbnormalClick(int position);
    }

    public PhysicalAbnormalAdapter(ArrayList<PhysicalExaminationRes.AbnormalIndexsDetails> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 111) {
            return new AbnormalViewHolder(View.inflate(context, R.layout.item_physical_abnormal, null));
        }
        // getItemViewType always returns 111, so this null is not returned for rows this adapter
        // produces.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marks every bound holder as not recyclable, so RecyclerView does not reuse it for
        // another position.
        holder.setIsRecyclable(false);
        if(holder instanceof AbnormalViewHolder) {
            PhysicalExaminationRes.AbnormalIndexsDetails userDetail = items.get(position);
            String message = userDetail.getIndexName();
            ((AbnormalViewHolder) holder).nameText.setText(message);
            ((AbnormalViewHolder) holder).abnormalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is captured when the row is bound and is passed unchanged
                        // to the listener.
                        listener.onAbnormalClick(position);
                    }
                }
            });
            ((AbnormalViewHolder) holder).valueText.setText(userDetail.getIndexValue());
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type for all rows. It must match the value that onCreateViewHolder checks.
        return 111;
    }

    public void setListener(AbnormalClickListener listener) {
        this.listener = listener;
    }

    /**
     * List
     */
    public static class AbnormalViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final View abnormalLayout;
        private final TextView valueText;

        public AbnormalViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            valueText = itemView.findViewById(R.id.tv_number);
            abnormalLayout = itemView.findViewById(R.id.rl_abnormal);
        }
    }
}
