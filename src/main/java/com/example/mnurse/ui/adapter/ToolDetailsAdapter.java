/*
 * Lists the items in a tool package, each row showing the item name and a "specification × amount"
 * line, with an extra view shown only on the last row. The list is held by reference from the
 * caller and every row uses view type 111.
 */
package com.example.mnurse.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.ToolDetailsRes;

import java.util.ArrayList;

public class ToolDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ToolDetailsRes.Details> details = new ArrayList<>();
    private int selectedPosition = -1; // 默认未选中任何项
    private Activity activity;
    Resources resources;



    /**
     * The list is kept as given, not copied, and must not be null since getItemCount reads its
     * size.
     */
    public ToolDetailsAdapter(ArrayList<ToolDetailsRes.Details> details, Resources resources, Activity activity) {
        this.details = details;
        this.activity = activity;
        this.resources = resources;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Matches getItemViewType, which returns 111 for every position, so the two must change
        // together.
        switch (viewType) {
            case 111:
                return new ToolDetailsViewHolder(View.inflate(activity, R.layout.item_nurse_tools_details,null));
        }

        return null;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ToolDetailsViewHolder) {

            ToolDetailsRes.Details item = details.get(position);
            int amount = item.getAmount();
            String detailName = item.getDetailName();
            // With specification "box" and amount 2 the second line reads "box × 2", the int
            // amount being turned into text by string concatenation.
            String specificationName = item.getSpecificationName();



            ((ToolDetailsViewHolder) holder).detailsName.setText(detailName);
            ((ToolDetailsViewHolder) holder).amount.setText(specificationName +" × "+ amount);
            // Both branches are needed because rows are recycled; with four items only position 3
            // shows the lips view.
            if (position == details.size() - 1){
                ((ToolDetailsViewHolder) holder).lips.setVisibility(View.VISIBLE);
            }else {
                ((ToolDetailsViewHolder) holder).lips.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class ToolDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView detailsName;
        private TextView amount;
        private TextView lips;


        public ToolDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            detailsName = itemView.findViewById(R.id.tv_tools_details);
            amount = itemView.findViewById(R.id.tv_tools_amount);
            lips = itemView.findViewById(R.id.tv_lips);

        }
    }


}
