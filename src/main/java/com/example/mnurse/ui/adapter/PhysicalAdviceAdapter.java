/*
 * Lists examination advice, one row per entry. Each row's title and content lines are joined into
 * a single semicolon-separated text in one view.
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

public class PhysicalAdviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<PhysicalExaminationRes.ExminationAdviceDetails> items = new ArrayList<>();
    private int lastPosition = -1;
    Resources resources;
    private Context context;

    public PhysicalAdviceAdapter(ArrayList<PhysicalExaminationRes.ExminationAdviceDetails> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 111) {
            return new AdviceViewHolder(View.inflate(context, R.layout.item_physical_advice, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marks the holder as not recyclable once it is bound, so it is not reused for another
        // position.
        holder.setIsRecyclable(false);
        if(holder instanceof AdviceViewHolder) {
            PhysicalExaminationRes.ExminationAdviceDetails userDetail = items.get(position);
            ArrayList<String> messages = userDetail.getContents();
            // Starts from the title and appends each content line after a semicolon. For example,
            // title "Diet" with contents ["less salt", "more water"] gives "Diet;less salt;more
            // water". A null or empty contents list leaves just the title.
            String result = userDetail.getTitle();
            if (messages != null) {
                for (String message : messages) {
                    result = result +";"+ message;
                }
            }
            ((AdviceViewHolder) holder).contentText.setText(result);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * List
     */
    public static class AdviceViewHolder extends RecyclerView.ViewHolder {

        private final TextView contentText;

        public AdviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // The advice text goes into the view with id tv_number in the advice layout.
            contentText = itemView.findViewById(R.id.tv_number);

        }
    }
}
