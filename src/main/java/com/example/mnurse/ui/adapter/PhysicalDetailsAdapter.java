/*
 * Shows the individual results of an examination index group: name, value, and optionally the
 * reference range and unit. The constructor's list is held directly and drives getItemCount. Every
 * position reports view type 111, so onCreateViewHolder always builds a DetailsViewHolder from the
 * details layout. Binding colors the value by its abnormal flag and then decides which of the
 * range line, the unit line, their shared container and the divider are visible. Rows have no
 * click callbacks.
 */
package com.example.mnurse.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;

import java.util.ArrayList;

public class PhysicalDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PhysicalExaminationRes.AllIndexsContentDetails> details = new ArrayList<>();
    private int lastPosition = -1;

    private Context context;
    Resources resources;

    public PhysicalDetailsAdapter(ArrayList<PhysicalExaminationRes.AllIndexsContentDetails> details,
                    Resources resources, Context context) {
        this.details = details;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new DetailsViewHolder(
                    View.inflate(context, R.layout.item_physical_details, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are marked non-recyclable, so each holder is only ever bound for the row it was
        // created for.
        holder.setIsRecyclable(false);
        if (holder instanceof DetailsViewHolder) {
            // The local variable shadows the list field, so the list itself has to be reached
            // through this.details.
            PhysicalExaminationRes.AllIndexsContentDetails details = this.details.get(position);
            boolean abnormalFlag = details.isAbnormalFlag();
            // Abnormal values are drawn in the pink accent color and normal ones in dark gray;
            // both branches set a color so the text never keeps a default or earlier color.
            if (abnormalFlag) {
                ((DetailsViewHolder) holder).contentView.setTextColor(
                        Color.parseColor("#FF4081"));
            } else {
                ((DetailsViewHolder) holder).contentView.setTextColor(
                        Color.parseColor("#333333"));
            }

            String indexName = details.getIndexName();
            ((DetailsViewHolder) holder).nameView.setText(indexName);

            String indexValue = details.getIndexValue();
            ((DetailsViewHolder) holder).contentView.setText(indexValue);

            String referenceRange = details.getReferenceRange();
            String unit = details.getUnit();
            // TextUtils.isEmpty treats both null and "" as empty, so when the range and the unit
            // are both missing, the whole unit block and its divider are hidden.
            if (TextUtils.isEmpty(referenceRange) && TextUtils.isEmpty(unit)) {
                ((DetailsViewHolder) holder).unitLayout.setVisibility(View.GONE);
                ((DetailsViewHolder) holder).dividerView.setVisibility(View.GONE);
            } else {
                ((DetailsViewHolder) holder).unitLayout.setVisibility(View.VISIBLE);
                ((DetailsViewHolder) holder).dividerView.setVisibility(View.VISIBLE);

                // Inside the visible block each line is hidden or shown on its own; for example an
                // empty range with unit "mmol/L" hides the range line and shows "单位：mmol/L".
                if (TextUtils.isEmpty(referenceRange)) {
                    ((DetailsViewHolder) holder).referenceView.setVisibility(View.GONE);
                } else {
                    ((DetailsViewHolder) holder).referenceView.setVisibility(View.VISIBLE);
                    ((DetailsViewHolder) holder).referenceView.setText("参考范围：" + details.getReferenceRange());
                }

                if (TextUtils.isEmpty(unit)) {
                    ((DetailsViewHolder) holder).unitView.setVisibility(View.GONE);
                } else {
                    ((DetailsViewHolder) holder).unitView.setVisibility(View.VISIBLE);
                    ((DetailsViewHolder) holder).unitView.setText("单位：" + details.getUnit());
                }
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

    /**
     * Caches the row's views once at construction; the divider is looked up by the id "view" and
     * the container by "rl_unit".
     */
    public static class DetailsViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView contentView;
        private final TextView referenceView;
        private final TextView unitView;
        private final View unitLayout;
        private final View dividerView;

        public DetailsViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            contentView = view.findViewById(R.id.tv_content);
            referenceView = view.findViewById(R.id.tv_referance);
            unitView = view.findViewById(R.id.tv_unit);
            unitLayout = view.findViewById(R.id.rl_unit);
            dividerView = view.findViewById(R.id.view);
        }
    }
}
